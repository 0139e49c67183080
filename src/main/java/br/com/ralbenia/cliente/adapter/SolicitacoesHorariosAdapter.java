/*
 * Shows offered appointment times as cards in a RecyclerView, in a compact or a horizontal detail
 * layout, filterable by provider name, and lets the user select, accept, reject or get a route to
 * each one. mData is the full list and mDataFiltred the rows shown, one object until a filter
 * result replaces it. The isHorizontal flag picks the layout for newly created holders and which
 * texts get bound, and the details button flips it. Clicks go to an IHorariosCaller with the row's
 * position, while the selection helpers count and collect ids from the shown rows' selecao flags.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaHorarioEntity;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class SolicitacoesHorariosAdapter extends RecyclerView.Adapter<SolicitacoesHorariosAdapter.ViewHolder> implements Filterable {

    private List<SolicitacaoConsultaHorarioEntity> mData;
    private List<SolicitacaoConsultaHorarioEntity> mDataFiltred;
    private LayoutInflater mInflater;
    private IHorariosCaller mCaller;
    private Context mContext;

    /**
     * Read by onCreateViewHolder only when a holder is made, but by onBindViewHolder on every
     * bind.
     */
    private boolean isHorizontal = false;

    // data is passed into the constructor
    public SolicitacoesHorariosAdapter(Context context, List<SolicitacaoConsultaHorarioEntity> data, IHorariosCaller caller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mDataFiltred = mData;
        this.mCaller = caller;
        this.mContext = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is fixed when a holder is created, so holders made before isHorizontal flips
        // keep their earlier layout when recycled.
        View view = mInflater.inflate(isHorizontal ? R.layout.layout_list_row_solicitacao_horario_horizontal : R.layout.layout_list_row_solicitacao_horario, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the text views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SolicitacaoConsultaHorarioEntity item = mDataFiltred.get(position);
        holder.cardSolicitacaoHorario.setTag(item);
        holder.tvTitulo.setText(item.nomeCooperado);
        // The first space-separated part is the date and the second the time; with no space the
        // time is blank.
        String[] dataHora = item.dataHorario.split(" ");
        holder.tvData.setText(dataHora[0]);
        holder.tvHorario.setText(dataHora.length > 1 ? dataHora[1] : "");
        // Horizontal rows show address, specialty and provider, each as a bold resource label
        // followed by the value; the compact row shows only "cidade, bairro".
        if (isHorizontal) {
            Spanned sp = Html.fromHtml("<b>" + mContext.getResources().getString(R.string.endereco) + "</b> " + item.descricaoEndereco);
            holder.tvEndereco.setText(sp);
            sp = Html.fromHtml("<b>" + mContext.getResources().getString(R.string.especialidade_s) + "</b> " + item.nomeEspecialidade);
            holder.tvEspecialidade.setText(sp);
            sp = Html.fromHtml("<b>" + mContext.getResources().getString(R.string.prestador_dois_pontos) + "</b> " + item.nomePrestador);
            holder.tvPrestador.setText(sp);
        } else {
            holder.tvEndereco.setText(String.format("%s, %s", item.cidade, item.bairro));
        }

        // These views are found by id and may be absent from the inflated layout, so each listener
        // is attached only when its view exists.
        if (holder.mCheckSelecao != null) {
            holder.mCheckSelecao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reports the position; this adapter reads selecao but never sets it, so
                    // the caller must update the item.
                    mCaller.onClickSelecao(position);
                }
            });
            // Set on every bind so a recycled holder shows this item's state; setChecked does not
            // fire the OnClickListener.
            holder.mCheckSelecao.setChecked(item.selecao);
        }

        if (holder.btnDetalhe != null) {
            holder.btnDetalhe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the layout choice before the caller is told, so holders created after
                    // this click use the other layout.
                    isHorizontal = !isHorizontal;
                    SolicitacaoConsultaHorarioEntity item;
                    item = (SolicitacaoConsultaHorarioEntity) holder.cardSolicitacaoHorario.getTag();
                    if (item != null) {
                        // position is the one captured when this row was bound.
                        mCaller.onClickDetalhes(item, position);
                    }
                }
            });
        }

        if (holder.btnAceitar != null) {
            holder.btnAceitar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SolicitacaoConsultaHorarioEntity item;
                    item = (SolicitacaoConsultaHorarioEntity) holder.cardSolicitacaoHorario.getTag();
                    if (item != null) {
                        mCaller.onClickAceitar(item, position);
                    }
                }
            });
        }

        if (holder.btnRejeitar != null) {
            holder.btnRejeitar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SolicitacaoConsultaHorarioEntity item;
                    item = (SolicitacaoConsultaHorarioEntity) holder.cardSolicitacaoHorario.getTag();
                    if (item != null) {
                        mCaller.onClickRejeitar(item, position);
                    }
                }
            });
        }

        if (holder.ivMapa != null) {
            holder.ivMapa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String paramenters;
                    String parameters;
                    String latitude, longitude;

                    // A comma decimal separator becomes a dot, e.g. "-23,5" turns into "-23.5",
                    // before the coordinates go into the URIs.
                    latitude = item.latitude.replace(",", ".");
                    longitude = item.longitude.replace(",", ".");

                    // Navigation intent aimed at the Google Maps package, with the destination
                    // given as latitude,longitude.
                    paramenters = "google.navigation:q=" + latitude + "," + longitude;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paramenters));
                    intent.setPackage("com.google.android.apps.maps");

                    PackageManager packageManager = mContext.getPackageManager();

                    // offer Waze alongside Google Maps when it is installed
                    Intent wazePackage = packageManager.getLaunchIntentForPackage("com.waze");
                    // With Waze installed, a chooser offers Google Maps plus Waze as an extra
                    // initial option; otherwise Google Maps starts directly.
                    if (wazePackage != null) {
                        parameters = "waze://?ll=" + latitude + ", " + longitude + "&navigate=yes";
                        Intent waze = new Intent(Intent.ACTION_VIEW, Uri.parse(parameters));
                        waze.setPackage("com.waze");
                        Intent chooser = Intent.createChooser(intent, mContext.getString(R.string.deseja_tracar_rota_com));
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{waze});
                        mContext.startActivity(chooser);
                    } else {
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        // A row with neither provider nor address is hidden but keeps its space, since INVISIBLE
        // is used rather than GONE; both branches set visibility because holders are recycled.
        if (item.nomePrestador.isEmpty() && item.descricaoEndereco.isEmpty()) {
            holder.cardSolicitacaoHorario.setVisibility(View.INVISIBLE);
        } else {
            holder.cardSolicitacaoHorario.setVisibility(View.VISIBLE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mDataFiltred.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardSolicitacaoHorario;
        ConstraintLayout clCard;
        TextViewCustom tvTitulo, tvHorario, tvData, tvEndereco, tvPrestador, tvEspecialidade;
        ButtonCustom btnDetalhe;
        AppCompatCheckBox mCheckSelecao;
        AppCompatImageButton btnAceitar, btnRejeitar;
        ImageView ivMapa;

        ViewHolder(View itemView) {
            super(itemView);
            cardSolicitacaoHorario = itemView.findViewById(R.id.card_solicitacao_confirmado);
            clCard = itemView.findViewById(R.id.cl_card);
            tvTitulo = itemView.findViewById(R.id.tv_titulo);
            tvHorario = itemView.findViewById(R.id.tv_horario);
            tvData = itemView.findViewById(R.id.tv_data);
            tvEndereco = itemView.findViewById(R.id.tv_endereco);
            tvEspecialidade = itemView.findViewById(R.id.tv_especialidades);
            tvPrestador = itemView.findViewById(R.id.tv_prestador);
            btnDetalhe = itemView.findViewById(R.id.button_detalhes);
            mCheckSelecao = itemView.findViewById(R.id.checkbox_selecao);
            btnAceitar = itemView.findViewById(R.id.button_marcar);
            btnRejeitar = itemView.findViewById(R.id.button_rejeitar);
            ivMapa = itemView.findViewById(R.id.iv_mapa);
        }
    }

    // convenience method for getting data at click position
    public SolicitacaoConsultaHorarioEntity getItem(int id) {
        return mDataFiltred.get(id);
    }

    /**
     * Null is ignored. Unfiltered, both fields are one list, so the data ends up there once; after
     * a filter, mDataFiltred is a separate list and is refilled with all rows.
     */
    public void setData(List<SolicitacaoConsultaHorarioEntity> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            mDataFiltred.clear();
            mDataFiltred.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<SolicitacaoConsultaHorarioEntity> resultado;
                // An empty constraint restores the full list, making both fields one object again.
                if (charString.isEmpty()) {
                    resultado = mData;
                } else {
                    List<SolicitacaoConsultaHorarioEntity> filteredList = new ArrayList<>();
                    for (SolicitacaoConsultaHorarioEntity row : mData) {
                        // Case-insensitive substring match on nomePrestador, e.g. "abc" keeps a
                        // row whose provider is "xABCy".
                        if (row.nomePrestador.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    resultado = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, swapping the shown list and then refreshing.
                mDataFiltred = (ArrayList<SolicitacaoConsultaHorarioEntity>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Counts only rows currently shown, so selected rows hidden by the filter are left out;
     * returns 0 when none is selected.
     */
    public int getNumSelecionados() {
        int result = 0;
        for (SolicitacaoConsultaHorarioEntity horario : mDataFiltred) {
            if (horario.selecao) {
                result++;
            }
        }
        return result;
    }

    /**
     * Ids of the selected shown rows in display order, or an empty list when none is selected.
     */
    public List<Integer> getIdSelecionados() {
        List<Integer> result = new ArrayList<>();
        for (SolicitacaoConsultaHorarioEntity horario : mDataFiltred) {
            if (horario.selecao) {
                result.add(horario.id);
            }
        }
        return result;
    }

    /**
     * Ids of all shown rows in display order, selected or not.
     */
    public List<Integer> getIds() {
        List<Integer> result = new ArrayList<>();
        for (SolicitacaoConsultaHorarioEntity horario : mDataFiltred) {
            result.add(horario.id);
        }
        return result;
    }

    /**
     * Callbacks receive the position captured at bind time; onClickSelecao gets only that
     * position, while the others also get the item from the card's tag.
     */
    public interface IHorariosCaller {
        void onClickSelecao(int position);

        void onClickDetalhes(SolicitacaoConsultaHorarioEntity item, int position);

        void onClickAceitar(SolicitacaoConsultaHorarioEntity item, int position);

        void onClickRejeitar(SolicitacaoConsultaHorarioEntity item, int position);
    }
}

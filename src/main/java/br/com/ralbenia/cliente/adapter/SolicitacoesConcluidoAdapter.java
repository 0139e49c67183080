/*
 * Shows finished appointment requests as cards in a RecyclerView and lets the list be narrowed by
 * a text filter on the doctor field. The full list mData and the shown list mDataFiltred start as
 * the same object. The filter swaps mDataFiltred for its result, setData refills both, and
 * binding, counting and getItem read only mDataFiltred. Clicks on a card or on its rating button
 * go to the IConcluidoCaller with the bound item, and each row's status and rating decide whether
 * the rating button, the status button or the rating bar shows.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RatingBar;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class SolicitacoesConcluidoAdapter extends RecyclerView.Adapter<SolicitacoesConcluidoAdapter.ViewHolder> implements Filterable {

    /**
     * Complete list as last given, held by reference, so setData changes the caller's own list; it
     * is also the lock shared with the filter's background work.
     */
    private List<SolicitacaoConsultaKanbanEntity.Concluida> mData;
    /**
     * Rows actually shown and indexed by position; the same object as mData until a non-empty
     * filter result replaces it.
     */
    private List<SolicitacaoConsultaKanbanEntity.Concluida> mDataFiltred;
    private LayoutInflater mInflater;
    private IConcluidoCaller mCaller;
    private Context mContext;

    // data is passed into the constructor
    public SolicitacoesConcluidoAdapter(Context context, List<SolicitacaoConsultaKanbanEntity.Concluida> data, IConcluidoCaller caller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mDataFiltred = mData;
        this.mCaller = caller;
        this.mContext = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_row_solicitacao_concluido, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the text views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Positions index the filtered list, not mData.
        final SolicitacaoConsultaKanbanEntity.Concluida item = mDataFiltred.get(position);
        holder.cardSolicitacaoConfirmado.setTag(item);
        holder.tvTitulo.setText(item.medico);
        holder.tvEndereco.setText(String.format("%s, %s", item.cidade, item.bairro));
        // The first space-separated part is shown as the date and the second, if any, as the time;
        // a value with no space leaves the time blank.
        String[] dataHora = item.horario.split(" ");
        holder.tvData.setText(dataHora[0]);
        holder.tvHorario.setText(dataHora.length > 1 ? dataHora[1] : "");

        // Both listeners read the item back from the card's tag, so they act on whatever item this
        // holder was last bound to.
        holder.cardSolicitacaoConfirmado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolicitacaoConsultaKanbanEntity.Concluida item;
                item = (SolicitacaoConsultaKanbanEntity.Concluida) holder.cardSolicitacaoConfirmado.getTag();
                if (item != null) {
                    mCaller.onClickSolicitacaoConcluido(item);
                }
            }
        });

        holder.btnAvaliar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolicitacaoConsultaKanbanEntity.Concluida item;
                item = (SolicitacaoConsultaKanbanEntity.Concluida) holder.cardSolicitacaoConfirmado.getTag();
                if (item != null) {
                    mCaller.onClickAvaliar(item);
                }
            }
        });

        // Every branch sets all three views because holders are recycled and would otherwise keep
        // the previous row's visibility. Only a status equal to "Realizada", ignoring case, can be
        // rated: with a rating the stars show, without one the rating button shows, and other
        // statuses show the status button.
        if (item.status.equalsIgnoreCase("Realizada")) {
            if (item.avaliacao != null) {
                holder.btnAvaliar.setVisibility(View.GONE);
                holder.btnStatus.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.VISIBLE);
                // intValue drops any fraction, so the bar shows whole stars.
                holder.ratingBar.setRating(item.avaliacao.intValue());
            } else {
                holder.btnAvaliar.setVisibility(View.VISIBLE);
                holder.btnStatus.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.GONE);
            }
        } else {
            holder.btnAvaliar.setVisibility(View.GONE);
            holder.btnStatus.setVisibility(View.VISIBLE);
            holder.ratingBar.setVisibility(View.GONE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mDataFiltred.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardSolicitacaoConfirmado;
        ConstraintLayout clCard;
        TextViewCustom tvTitulo, tvHorario, tvData, tvEndereco;
        ButtonCustom btnStatus, btnAvaliar;
        RatingBar ratingBar;

        ViewHolder(View itemView) {
            super(itemView);
            cardSolicitacaoConfirmado = itemView.findViewById(R.id.card_solicitacao_confirmado);
            clCard = itemView.findViewById(R.id.cl_card);
            tvTitulo = itemView.findViewById(R.id.tv_titulo);
            tvHorario = itemView.findViewById(R.id.tv_horario);
            tvData = itemView.findViewById(R.id.tv_data);
            tvEndereco = itemView.findViewById(R.id.tv_endereco);
            btnAvaliar = itemView.findViewById(R.id.button_avaliar);
            btnStatus = itemView.findViewById(R.id.button_status);
            ratingBar = itemView.findViewById(R.id.rating_bar);
        }
    }

    // convenience method for getting data at click position
    SolicitacaoConsultaKanbanEntity.Concluida getItem(int id) {
        return mDataFiltred.get(id);
    }

    /**
     * Null is ignored. Unfiltered, both fields are one list, so clearing mDataFiltred empties it
     * and the second addAll puts the data back once; after a filter, mDataFiltred is a separate
     * list and is refilled with every row.
     */
    public void setData(List<SolicitacaoConsultaKanbanEntity.Concluida> data) {
        if (data != null) {
            // Locks on mData so the filter's loop, which runs off the UI thread, does not walk the
            // list while it is being refilled.
            synchronized (mData) {
                mData.clear();
                mData.addAll(data);
                mDataFiltred.clear();
                mDataFiltred.addAll(data);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<SolicitacaoConsultaKanbanEntity.Concluida> result;
                if (charString.isEmpty()) {
                    // After publishResults the two fields are the same object again, which is
                    // what setData relies on.
                    result = mData;
                } else {
                    List<SolicitacaoConsultaKanbanEntity.Concluida> filteredList = new ArrayList<>();
                    synchronized (mData) {
                        for (SolicitacaoConsultaKanbanEntity.Concluida row : mData) {
                            // Case-insensitive substring match on medico, e.g. "abc" keeps a row
                            // whose medico is "xABCy".
                            if (row.medico.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                    }
                    // mDataFiltred is replaced only in publishResults, on the UI thread, just
                    // before notifyDataSetChanged runs.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, so the swap and the refresh happen before the next bind
                // reads mDataFiltred.
                mDataFiltred = (ArrayList<SolicitacaoConsultaKanbanEntity.Concluida>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Receives row clicks; the item passed is the one bound to the clicked row.
     */
    public interface IConcluidoCaller {
        void onClickSolicitacaoConcluido(SolicitacaoConsultaKanbanEntity.Concluida item);

        void onClickAvaliar(SolicitacaoConsultaKanbanEntity.Concluida item);
    }
}

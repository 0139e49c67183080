/*
 * Shows waiting consultation requests as cards and filters them by specialty text. mData holds the
 * full set and mDataFiltred holds the rows on screen, and both start as the same list. Binding,
 * counting and getItem all read mDataFiltred. The filter scans mData and publishResults swaps
 * which list mDataFiltred points to. Taps on a card, its cancel label or its view label are
 * reported to the caller with the entity read back from the card's tag. How the card looks depends
 * on how many proposals are waiting.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class SolicitacoesAguardandoAdapter extends RecyclerView.Adapter<SolicitacoesAguardandoAdapter.ViewHolder>
        implements Filterable {

    /**
     * Full unfiltered set; the filter always searches this list, never the filtered one.
     */
    private List<SolicitacaoConsultaKanbanEntity.Aguardando> mData;
    /**
     * Rows currently shown. It is either the same object as mData or a new list built by the
     * filter.
     */
    private List<SolicitacaoConsultaKanbanEntity.Aguardando> mDataFiltred;
    private LayoutInflater mInflater;
    private Context mContext;
    private IAguardandoCaller mCaller;

    public class ViewHolder extends RecyclerView.ViewHolder{
        CardView cardSolicitacaoAguardando;
        ConstraintLayout clCard;
        TextViewCustom tvTitulo;
        TextViewCustom tvEndereco;
        TextViewCustom tvPeriodo;
        TextViewCustom tvEmissao; // não está sendo usado
        TextViewCustom tvCancelar;
        TextViewCustom tvVer;
        TextViewCustom tvNumeroHorarios;
        TextViewCustom tvAguardando;

        ViewHolder(View view) {
            super(view);

            cardSolicitacaoAguardando = view.findViewById(R.id.card_solicitacao_aguardando);
            clCard = view.findViewById(R.id.cl_card);
            tvTitulo = view.findViewById(R.id.tv_titulo);
            tvEndereco = view.findViewById(R.id.tv_endereco);
            tvPeriodo = view.findViewById(R.id.tv_periodo);
            tvEmissao = view.findViewById(R.id.tv_emissao);
            tvCancelar = view.findViewById(R.id.tv_cancelar);
            tvVer = view.findViewById(R.id.tv_ver);
            tvNumeroHorarios = view.findViewById(R.id.tv_numero_horarios);
            tvAguardando = view.findViewById(R.id.tv_aguardando);
        }
    }

    // data is passed into the constructor
    public SolicitacoesAguardandoAdapter(Context context,
                                         List<SolicitacaoConsultaKanbanEntity.Aguardando> data,
                                         IAguardandoCaller caller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        // Both fields refer to one list until a non-empty query publishes a separate filtered
        // list.
        this.mDataFiltred = data;
        this.mCaller = caller;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_row_solicitacao_aguardando, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        //fill the view with the example of beans
        final SolicitacaoConsultaKanbanEntity.Aguardando solicitacoesAguardando = mDataFiltred.get(position);

        // All three click listeners read the entity from this tag, so they act on the item bound
        // now, not on one captured earlier.
        holder.cardSolicitacaoAguardando.setTag(solicitacoesAguardando);
        holder.tvTitulo.setText(solicitacoesAguardando.especialidade);
        holder.tvEndereco.setText(solicitacoesAguardando.cidade);
        holder.tvPeriodo.setText(solicitacoesAguardando.periodo);
        // The count is turned into text with String.valueOf; it is an int, so passing it to
        // setText directly would be read as a resource id.
        holder.tvNumeroHorarios.setText(String.valueOf(solicitacoesAguardando.qtdePropostasAguardando));

        //Action of buttons and icons
        holder.cardSolicitacaoAguardando.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolicitacaoConsultaKanbanEntity.Aguardando data;
                data = (SolicitacaoConsultaKanbanEntity.Aguardando)holder.cardSolicitacaoAguardando.getTag();
                if (data != null)
                    mCaller.onClickSolicitacaoAguardando(data);
            }
        });

        holder.tvCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolicitacaoConsultaKanbanEntity.Aguardando data;
                data = (SolicitacaoConsultaKanbanEntity.Aguardando)holder.cardSolicitacaoAguardando.getTag();
                if (data != null)
                    mCaller.onClickCancelar(data);
            }
        });

        holder.tvVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolicitacaoConsultaKanbanEntity.Aguardando data;
                data = (SolicitacaoConsultaKanbanEntity.Aguardando)holder.cardSolicitacaoAguardando.getTag();
                if (data != null)
                    mCaller.onClickVer(data);
            }
        });

        //Select state of row
        if(solicitacoesAguardando.qtdePropostasAguardando <= 0) {
            holder.clCard.setBackgroundColor(mContext.getResources().getColor(R.color.background_main_titulo));
            holder.tvVer.setVisibility(View.GONE);
            holder.tvNumeroHorarios.setVisibility(View.GONE);
            holder.tvAguardando.setText(R.string.aguardando_horarios);
        } else if(solicitacoesAguardando.qtdePropostasAguardando == 1){
            holder.clCard.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_white));
            holder.tvVer.setVisibility(View.VISIBLE);
            holder.tvNumeroHorarios.setVisibility(View.VISIBLE);
            holder.tvAguardando.setText(R.string.horario_disponivel);
        } else {
            holder.clCard.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_white));
            holder.tvVer.setVisibility(View.VISIBLE);
            holder.tvNumeroHorarios.setVisibility(View.VISIBLE);
            holder.tvAguardando.setText(R.string.horarios_disponiveis);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered rows, so while a query is active only matching cards exist for
        // RecyclerView.
        return mDataFiltred.size();
    }

    /**
     * Indexes the filtered list, matching what is on screen rather than the full set.
     */
    SolicitacaoConsultaKanbanEntity.Aguardando getItem(int id) {
        return mDataFiltred.get(id);
    }

    //set new data to adapter
    public void setData(List<SolicitacaoConsultaKanbanEntity.Aguardando> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);

            mDataFiltred.clear();
            mDataFiltred.addAll(data);

            notifyDataSetChanged();
        }
    }

    public interface IAguardandoCaller {
        void onClickSolicitacaoAguardando(SolicitacaoConsultaKanbanEntity.Aguardando data);
        void onClickCancelar(SolicitacaoConsultaKanbanEntity.Aguardando data);
        void onClickVer(SolicitacaoConsultaKanbanEntity.Aguardando data);
    }

    //filter the lista de solicitacao
    @Override
    public Filter getFilter() {
        // Builds a new Filter on each call; it holds no state of its own and reads the adapter's
        // fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<SolicitacaoConsultaKanbanEntity.Aguardando> resultList;
                // An empty query hands back mData itself, so after clearing a search both fields
                // point to the same list again.
                if (charString.isEmpty()) {

                    // This runs on the filter's worker thread and only picks the result list;
                    // publishResults assigns it on the main thread.
                    resultList = mData;
                } else {
                    List<SolicitacaoConsultaKanbanEntity.Aguardando> filteredList = new ArrayList<>();
                    for (SolicitacaoConsultaKanbanEntity.Aguardando row : mData) {

                        // Case-insensitive substring match on the specialty only. For example, the
                        // query "abc" keeps a row whose specialty is "XABCX".
                        if (row.especialidade.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the list reference rather than copying into it, so mData keeps the full
                // set for the next query.
                mDataFiltred = (ArrayList<SolicitacaoConsultaKanbanEntity.Aguardando>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}

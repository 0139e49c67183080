/*
 * Shows confirmed appointment requests as cards in a RecyclerView, filterable by a text match on
 * the doctor field. mData holds the full list and mDataFiltred the shown rows; they start as one
 * object, the filter replaces mDataFiltred with its result and setData refills both. Clicking a
 * card or its cancel button hands the row's item to the IConfirmadoCaller.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class SolicitacoesConfirmadoAdapter extends RecyclerView.Adapter<SolicitacoesConfirmadoAdapter.ViewHolder> implements Filterable {

    /**
     * Full list, kept by reference from the caller and used as the lock between setData and the
     * filter's background work.
     */
    private List<SolicitacaoConsultaKanbanEntity.Confirmada> mData;
    /**
     * Rows shown and indexed by position; the same object as mData until a non-empty filter
     * replaces it.
     */
    private List<SolicitacaoConsultaKanbanEntity.Confirmada> mDataFiltred;
    private LayoutInflater mInflater;
    private IConfirmadoCaller mCaller;
    private Context mContext;

    // data is passed into the constructor
    public SolicitacoesConfirmadoAdapter(Context context, List<SolicitacaoConsultaKanbanEntity.Confirmada> data, IConfirmadoCaller caller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mDataFiltred = mData;
        this.mCaller = caller;
        this.mContext = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_row_solicitacao_confirmado, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the text views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Positions index the filtered list, so getItem and binding agree on which row is which.
        final SolicitacaoConsultaKanbanEntity.Confirmada item = mDataFiltred.get(position);
        holder.cardSolicitacaoConfirmado.setTag(item);
        holder.tvTitulo.setText(item.medico);
        holder.tvEndereco.setText(String.format("%s, %s", item.cidade, item.bairro));
        // The first space-separated part is the date and the second the time; with no space the
        // time is left blank.
        String[] dataHora = item.horario.split(" ");
        holder.tvData.setText(dataHora[0]);
        holder.tvHorario.setText(dataHora.length > 1 ? dataHora[1] : "");

        // Listeners read the item from the card's tag, so they act on the item this holder was
        // last bound to.
        holder.cardSolicitacaoConfirmado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolicitacaoConsultaKanbanEntity.Confirmada item;
                item = (SolicitacaoConsultaKanbanEntity.Confirmada) holder.cardSolicitacaoConfirmado.getTag();
                if (item != null) {
                    mCaller.onClickSolicitacaoConfirmado(item);
                }
            }
        });

        holder.btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolicitacaoConsultaKanbanEntity.Confirmada item;
                item = (SolicitacaoConsultaKanbanEntity.Confirmada) holder.cardSolicitacaoConfirmado.getTag();
                if (item != null) {
                    mCaller.onClickCancelar(item);
                }
            }
        });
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
        ButtonCustom btnCancelar;

        ViewHolder(View itemView) {
            super(itemView);
            cardSolicitacaoConfirmado = itemView.findViewById(R.id.card_solicitacao_confirmado);
            clCard = itemView.findViewById(R.id.cl_card);
            tvTitulo = itemView.findViewById(R.id.tv_titulo);
            tvHorario = itemView.findViewById(R.id.tv_horario);
            tvData = itemView.findViewById(R.id.tv_data);
            tvEndereco = itemView.findViewById(R.id.tv_endereco);
            btnCancelar = itemView.findViewById(R.id.button_cancelar);
        }
    }

    // convenience method for getting data at click position
    SolicitacaoConsultaKanbanEntity.Confirmada getItem(int id) {
        return mDataFiltred.get(id);
    }

    /**
     * Null is ignored. Unfiltered, both fields are one list, so the second clear and addAll leave
     * the data there once; after a filter, mDataFiltred is a separate list and is refilled with
     * all rows.
     */
    public void setData(List<SolicitacaoConsultaKanbanEntity.Confirmada> data) {
        if (data != null) {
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
                List<SolicitacaoConsultaKanbanEntity.Confirmada> result;
                // An empty constraint shows the full list again, making mDataFiltred the same
                // object as mData.
                if (charString.isEmpty()) {
                    result = mData;
                } else {
                    List<SolicitacaoConsultaKanbanEntity.Confirmada> source;
                    // Only the copy is taken under the lock; matching then runs on the snapshot,
                    // so setData waits for the copy and not for the whole loop.
                    synchronized (mData) {
                        source = new ArrayList<>(mData);
                    }
                    List<SolicitacaoConsultaKanbanEntity.Confirmada> filteredList = new ArrayList<>();
                    for (SolicitacaoConsultaKanbanEntity.Confirmada row : source) {
                        // Case-insensitive substring match on medico, e.g. "abc" matches "xABCy".
                        if (row.medico.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, so the swap and the refresh happen together before the
                // next bind.
                mDataFiltred = (ArrayList<SolicitacaoConsultaKanbanEntity.Confirmada>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Click callbacks; both receive the item bound to the clicked row.
     */
    public interface IConfirmadoCaller {
        void onClickCancelar(SolicitacaoConsultaKanbanEntity.Confirmada item);

        void onClickSolicitacaoConfirmado(SolicitacaoConsultaKanbanEntity.Confirmada item);
    }
}

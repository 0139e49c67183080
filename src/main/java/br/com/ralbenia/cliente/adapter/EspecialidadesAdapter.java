/*
 * Shows SolicitacaoConsultaEspecialidadeEntity rows as cards in a RecyclerView and narrows them by
 * nome through its Filter. mData holds the full list and mDataFiltred holds the rows on screen;
 * both start as the same list object. Every position-based method reads mDataFiltred. A card click
 * hands the bound entity to the caller, and onFilter is called after each filter result is
 * published.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaEspecialidadeEntity;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class EspecialidadesAdapter extends RecyclerView.Adapter<EspecialidadesAdapter.ViewHolder> implements Filterable {

    private LayoutInflater mInflater;
    private List<SolicitacaoConsultaEspecialidadeEntity> mData;
    private List<SolicitacaoConsultaEspecialidadeEntity> mDataFiltred;
    private IEspecialidadeCaller mCaller;
    private Context mContext;

    public EspecialidadesAdapter(Context context, List<SolicitacaoConsultaEspecialidadeEntity> data, IEspecialidadeCaller caller) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mDataFiltred = data;
        mCaller = caller;
        mContext = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_row_especialidade, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions index the filtered list, matching getItemCount.
        SolicitacaoConsultaEspecialidadeEntity row = mDataFiltred.get(position);

        holder.cardEspecialidade.setTag(row);
        holder.tvEspecialidade.setText(row.nome);
        // A new listener is set on each bind and reads the row back from the card's tag at click
        // time, so a recycled card reports the entity it now shows.
        holder.cardEspecialidade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolicitacaoConsultaEspecialidadeEntity row = (SolicitacaoConsultaEspecialidadeEntity) holder.cardEspecialidade.getTag();
                if (row != null){
                    mCaller.onClickEspecialidade(row);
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

        CardView cardEspecialidade;
        TextViewCustom tvEspecialidade;

        ViewHolder(View itemView) {
            super(itemView);
            cardEspecialidade = (CardView) itemView.findViewById(R.id.card_especialicade);
            tvEspecialidade   = (TextViewCustom) itemView.findViewById(R.id.tv_titulo);
        }
    }

    /**
     * Looks up a position in the filtered list, not the full one.
     */
    SolicitacaoConsultaEspecialidadeEntity getItem(int id) {
        return mDataFiltred.get(id);
    }

    public void setData(List<SolicitacaoConsultaEspecialidadeEntity> data) {
        // A null list is ignored and causes no refresh.
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            mDataFiltred.clear();
            mDataFiltred.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * onFilter runs after the filtered rows are published and the list has been notified, so the
     * caller sees the new item count.
     */
    public interface IEspecialidadeCaller {
        void onClickEspecialidade(SolicitacaoConsultaEspecialidadeEntity row);
        void onFilter();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring test on nome. With rows "Cardiologia"
                // and "Dermatologia", the text "LOGIA" keeps both and "derm" keeps only the
                // second. An empty text returns the mData object itself, not a copy.
                String charString = constraint.toString();
                List<SolicitacaoConsultaEspecialidadeEntity> result;
                if (charString.isEmpty()) {
                    result = mData;
                } else {
                    List<SolicitacaoConsultaEspecialidadeEntity> filteredList = new ArrayList<>();
                    for (SolicitacaoConsultaEspecialidadeEntity row : mData) {
                        if (row.nome.toLowerCase().contains(charString.toLowerCase())) {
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
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The reference is replaced, not copied into, so after an empty query mDataFiltred
                // is again the same object as mData.
                mDataFiltred = (ArrayList<SolicitacaoConsultaEspecialidadeEntity>) results.values;
                notifyDataSetChanged();

                mCaller.onFilter();
            }
        };
    }
}

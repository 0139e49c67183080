/*
 * Feeds a searchable RecyclerView of medical guide entries, showing a name, optional descriptions
 * and a selection marker per row. mData is what is displayed, while mClone keeps a shallow copy of
 * the full list as the base every filter pass searches. The filter matches names against the
 * lowercased query, swaps mData for the result and reports the new count to the caller. Tapping a
 * row clears selection on every displayed entry, marks the tapped one and hands it to the caller.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class SearchRecyclerViewAdapter extends RecyclerView.Adapter<SearchRecyclerViewAdapter.ViewHolder> implements Filterable {

    private List<GuiaMedicoEntity.Data> mData;
    /**
     * Full unfiltered list; filtering always reads from here, so widening a query after narrowing
     * it can bring back dropped entries.
     */
    private List<GuiaMedicoEntity.Data> mClone;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Gets the result count after filtering or setData, and the entry picked by a tap.
     */
    private ISearchCaller mCaller;

    // data is passed into the constructor
    public SearchRecyclerViewAdapter(Context context, List<GuiaMedicoEntity.Data> data, ISearchCaller prmCaller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext = context;
        this.mCaller = prmCaller;
        // The cast requires the given list to be an ArrayList; clone copies the list but shares
        // the entry objects, so selection flags set through mData are seen through mClone too.
        this.mClone = (ArrayList<GuiaMedicoEntity.Data>) ((ArrayList<GuiaMedicoEntity.Data>) mData).clone();
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_search, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GuiaMedicoEntity.Data data = mData.get(position);

        holder.tv_nome.setTag(data);
        holder.tv_nome.setText(data.nome);
        // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not they
        // are selected.
        holder.vw_selecionado.setVisibility((data.selecionado ? View.VISIBLE : View.INVISIBLE));
        // Each bind recolors a freshly loaded circle shape with the primary color.
        setColorStatus(holder.vw_selecionado, mContext.getResources().getColor(R.color.color_primary), R.drawable.shape_circle_grey);

        // Each description is hidden with GONE when empty, so a recycled row never shows text left
        // from a previous entry.
        if(!TextUtils.isEmpty(data.descricao)) {
            holder.tv_descricao.setText(data.descricao);
            holder.tv_descricao.setVisibility(View.VISIBLE);
        }
        else {
            holder.tv_descricao.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(data.descricaoAux)) {
            holder.tv_descricao_aux.setText(data.descricaoAux);
            holder.tv_descricao_aux.setVisibility(View.VISIBLE);
        }
        else {
            holder.tv_descricao_aux.setVisibility(View.GONE);
        }
    }

    private void setColorStatus(View view, int cor, int shape) {
        GradientDrawable gradientDrawable = (GradientDrawable) mContext.getResources().getDrawable(shape);
        // mutate gives this drawable its own state, so setting its color does not change other
        // drawables loaded from the same resource.
        gradientDrawable.mutate();
        gradientDrawable.setColor(cor);
        view.setBackground(gradientDrawable);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public GuiaMedicoEntity.Data getItem(int position) {
        return mData.get(position);
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {

                // Results with null values are skipped; otherwise mData becomes the filtered list
                // or, for an empty query, mClone itself.
                if (filterResults.values != null) {
                    mData = (ArrayList<GuiaMedicoEntity.Data>) filterResults.values;
                    mCaller.setResultados(mData.size());
                    notifyDataSetChanged();
                }
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {

                // A null query becomes empty; for example "  " trims to empty and returns the
                // whole clone, while "Ana" becomes "ana" and keeps the entries whose name
                // Validacao.contains accepts.
                String filterString = charSequence == null ? "" : charSequence.toString().toLowerCase();
                FilterResults results = new FilterResults();

                if (!TextUtils.isEmpty(filterString.trim())) {
                    ArrayList<GuiaMedicoEntity.Data> cloneList = new ArrayList<GuiaMedicoEntity.Data>();
                    for (GuiaMedicoEntity.Data entity : mClone) {
                        if (Validacao.contains(entity.nome, filterString)) {
                            cloneList.add(entity);
                        }
                    }
                    results.values = cloneList;
                    results.count = cloneList.size();
                } else {
                    results.values = mClone;
                    results.count = mClone.size();
                }
                return results;
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                GuiaMedicoEntity.Data entity = (GuiaMedicoEntity.Data) resultValue;
                return entity.nome;
            }
        };
        return filter;
    }

    public List<GuiaMedicoEntity.Data> getData() {
        return mData;
    }

    public void setData(List<GuiaMedicoEntity.Data> prmData) {

        if (prmData != null) {
            // Clears and fills whatever list mData currently points to, which after a filter may
            // be a filter result or mClone itself; the clone is then rebuilt from the new
            // contents.
            mData.clear();
            mData.addAll(prmData);
            mClone = (ArrayList<GuiaMedicoEntity.Data>) ((ArrayList<GuiaMedicoEntity.Data>) mData).clone();
            mCaller.setResultados(mData.size());
            notifyDataSetChanged();
        }
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextViewCustom tv_nome;
        TextViewCustom tv_descricao;
        TextViewCustom tv_descricao_aux;
        View vw_selecionado;

        ViewHolder(View itemView) {
            super(itemView);
            vw_selecionado = itemView.findViewById(R.id.view_selecionado);
            tv_nome = (TextViewCustom) itemView.findViewById(R.id.tv_nome);
            tv_descricao = (TextViewCustom) itemView.findViewById(R.id.tv_descricao);
            tv_descricao_aux = (TextViewCustom) itemView.findViewById(R.id.tv_descricao_aux);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag set in onBindViewHolder holds the entry, so the click does not depend on the
            // adapter position.
            TextViewCustom tv = (TextViewCustom) v.findViewById(R.id.tv_nome);

            if (tv != null) {
                // Only entries in the displayed list are unselected, and no notify call is made
                // here.
                for (GuiaMedicoEntity.Data data : mData) {
                    data.selecionado = false;
                }
                GuiaMedicoEntity.Data obj = (GuiaMedicoEntity.Data) tv.getTag();
                obj.selecionado = true;
                mCaller.onClick(obj);
            }
        }

    }

    public interface ISearchCaller {
        void setResultados(int prmResultado);

        void onClick(GuiaMedicoEntity.Data prmData);
    }
}

/*
 * Renders IRPFEntity items in a PinnedSectionListView: rows of type 1 show a category header that
 * pins while scrolling, other rows show a card with one inflated sub-row per detail plus an
 * optional formatted value. getView reuses recycled rows through a RecordHolder kept in the view's
 * tag, while getItemViewType, getViewTypeCount and isItemViewTypePinned tell the list which rows
 * are headers. setData replaces the contents of the list shared with the ArrayAdapter base and
 * triggers a redraw.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.IRPFEntity;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class IRPFAdapter extends ArrayAdapter<IRPFEntity.Data.ItensEntity> implements PinnedSectionListView.PinnedSectionListAdapter {

    protected Context mContext;
    private LayoutInflater mInflater;
    private List<IRPFEntity.Data.ItensEntity> mData;

    /**
     * The same list is handed to ArrayAdapter and kept in mData, so changes made by setData are
     * seen by both.
     */
    public IRPFAdapter(Context context, List<IRPFEntity.Data.ItensEntity> valores) {
        super(context, R.layout.layout_list_irpf, valores);
        mData = valores;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return mData.size();
    }

    public IRPFEntity.Data.ItensEntity getItem(int position) {
        if (mData != null) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecordHolder holder;
        IRPFEntity.Data.ItensEntity item = getItem(position);

        // Only a fresh row inflates and looks up its views; a recycled row reuses the RecordHolder
        // stored in its tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.layout_list_irpf, parent, false);
            holder = new RecordHolder();

            holder.rl_categoria = (RelativeLayout) convertView.findViewById(R.id.rl_categoria);
            holder.categoria = (TextView) convertView.findViewById(R.id.txt_categoria);

            holder.cv_campos = (CardView) convertView.findViewById(R.id.card);
            holder.ll_itens = (LinearLayout) convertView.findViewById(R.id.ll_itens);
            holder.label_valor = (TextView) convertView.findViewById(R.id.txt_label_valor);
            holder.valor = (TextView) convertView.findViewById(R.id.txt_valor);

            holder.ll_total = (LinearLayout) convertView.findViewById(R.id.ll_total);
            holder.total = (TextView) convertView.findViewById(R.id.txt_total);

            convertView.setTag(holder);

        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        // Each branch sets the visibility of every section it relies on, so a recycled row shows
        // nothing left over from its previous item.
        if (item.type == 1) {
            holder.cv_campos.setVisibility(View.GONE);
            holder.ll_total.setVisibility(View.GONE);
            holder.rl_categoria.setVisibility(View.VISIBLE);
            holder.categoria.setText(item.categoria);
        } else {
            // Detail rows rebuild their sub-rows on every bind, because the recycled ll_itens may
            // still hold another item's details.
            irpfItens(holder.ll_itens, item.detalhes);
            holder.rl_categoria.setVisibility(View.GONE);
            holder.ll_total.setVisibility(View.GONE);
            holder.ll_itens.setVisibility(View.VISIBLE);
            holder.cv_campos.setVisibility(View.VISIBLE);

            // TextUtils.isEmpty treats null and "" alike, so either one hides both the label and
            // the value.
            if (!TextUtils.isEmpty(item.valorFormatado)) {
                holder.label_valor.setVisibility(View.VISIBLE);
                holder.valor.setVisibility(View.VISIBLE);
                holder.valor.setText(item.valorFormatado);
            } else {
                holder.label_valor.setVisibility(View.GONE);
                holder.valor.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    static class RecordHolder {
        public RelativeLayout rl_categoria;
        public TextView categoria;
        public CardView cv_campos;
        public LinearLayout ll_itens;
        public TextView label_valor;
        public TextView valor;
        public LinearLayout ll_total;
        public TextView total;
    }

    /**
     * Clears the container first so rebinding never appends to old sub-rows; a null list leaves it
     * empty, and each DetalhesEntity adds one row with Titulo as label and Campo as description.
     */
    private void irpfItens(LinearLayout ll_itens, List<IRPFEntity.Data.ItensEntity.DetalhesEntity> itens) {
        View view;
        ll_itens.removeAllViews();

        if(itens != null){
            for (IRPFEntity.Data.ItensEntity.DetalhesEntity item : itens) {
                view = mInflater.inflate(R.layout.layout_list_irpf_item, null, false);

                TextView titulo = (TextView) view.findViewById(R.id.txt_label);
                TextView valor = (TextView) view.findViewById(R.id.txt_descricao);

                titulo.setText(item.Titulo);
                valor.setText(item.Campo);

                ll_itens.addView(view);
            }
        }
    }

    /**
     * Must return 0 or 1 to stay within getViewTypeCount; ListView only hands getView a recycled
     * row of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        IRPFEntity.Data.ItensEntity item = getItem(position);
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 1 category headers stick to the top of the PinnedSectionListView while their section
     * scrolls.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    /**
     * A null list is ignored without a redraw; passing the very list the adapter already holds
     * would clear it before addAll copies it, leaving the adapter empty.
     */
    public void setData(List<IRPFEntity.Data.ItensEntity> itens) {
        if (itens != null)
        {
            mData.clear();
            mData.addAll(itens);
            notifyDataSetChanged();
        }
    }
}

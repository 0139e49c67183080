/*
 * Supplies ListView rows for plan sections. Each row has a title and a container filled with one
 * inflated label/value view per attribute of the section. Rows are recycled through a RecordHolder
 * kept in the row's tag, so views are looked up only when a row is first inflated. setData
 * replaces the contents of the list passed to the constructor and asks the list to redraw.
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

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity.Data;
import br.com.ralbenia.cliente.entity.PlanoEntity.Data.atributos;

import java.util.List;

public class PlanoAdapter extends ArrayAdapter<atributos> {

    private List<atributos> mData;
    private LayoutInflater mInflater;

    /**
     * Caches the lookups of one row. It is stored with setTag on the row view and read back
     * whenever the row is recycled.
     */
    static class RecordHolder {
        public TextView titulo;
        public RelativeLayout container_header;
        public LinearLayout container;  // Coontem a lista de attrName/attrValue do Plano
    }


    // Contrutor
    public PlanoAdapter(Context context, List<atributos> data) {
        super(context, R.layout.layout_list_plano, data);
        mData = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes from mData, so it matches what setData last put into the list.
        return mData.size();
    }

    @Override
    public atributos getItem(int position) {
        if (mData != null) return mData.get(position);
        return null;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        View vi = rowView;
        RecordHolder holder;
        atributos data = getItem(position);

        // A null rowView means there is no row to recycle, so a new one is inflated and its holder
        // is built once.
        if (rowView == null) {
            vi = mInflater.inflate(R.layout.layout_list_plano, parent, false);
            holder = new RecordHolder();
            holder.titulo = (TextView) vi.findViewById(R.id.titulo_plano);
            holder.container_header = (RelativeLayout) vi.findViewById(R.id.container_header);
            holder.container = (LinearLayout) vi.findViewById(R.id.container_valor);
            vi.setTag(holder);
        } else {
            holder = (RecordHolder) vi.getTag();
        }

        // Sections without a name hide the value container and clear the title; the attributes
        // are not refilled for them.
        if (!TextUtils.isEmpty(data.sectionName)) {
            // VISIBLE is set again because a recycled row may have been hidden by an earlier
            // unnamed section.
            holder.container.setVisibility(View.VISIBLE);
            holder.titulo.setText(data.sectionName);
            fillLayout(holder.container, data.attrs);
        } else {
            holder.container.setVisibility(View.GONE);
            holder.titulo.setText("");
        }

        return vi;
    }

    private void fillLayout(LinearLayout container, List<Data.attrs> attrs) {
        // A recycled row's container still holds the previous section's attribute views. Without
        // this call, the new views would be added below the old ones.
        container.removeAllViews();

        View v;
        for (Data.attrs attr : attrs) {
            // With a null parent, the root layout params from the XML are not applied. The view
            // gets the container's default LinearLayout params when it is added.
            v = mInflater.inflate(R.layout.layout_list_plano_valor, null, false);
            ((TextView) v.findViewById(R.id.label)).setText(attr.attrName);
            ((TextView) v.findViewById(R.id.valor)).setText(attr.attrValue);
            container.addView(v);
        }
    }

    /**
     * Ignores null. Otherwise it empties and refills the shared list before notifying the
     * ListView.
     */
    public void setData(List<atributos> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            this.notifyDataSetChanged();
        }
    }
}

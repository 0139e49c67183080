/*
 * Supplies ListView rows showing the name, code and value of each procedure. Rows are reused
 * through a RecordHolder stored in the row's tag. getData exposes the same list the adapter draws
 * from, and setData refills that list in place and triggers a redraw.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.ProcedimentoEntity.Data;

import java.text.SimpleDateFormat;
import java.util.List;

public class ProcedimentosAdapter extends ArrayAdapter<Data> {

    private List<Data> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private SimpleDateFormat mFormatDate;

    /**
     * Holds the three text views of a row, so a recycled row skips findViewById.
     */
    static class RecordHolder {
        public TextView nome, codigo, valor;
    }


    // Contrutor
    public ProcedimentosAdapter(Context context, List<Data> data) {
        super(context, R.layout.layout_list_procedimento, data);
        mData = data;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Data getItem(int position) {
        if (mData != null) return mData.get(position);
        return null;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        View vi = rowView;
        RecordHolder holder;

        Data data = getItem(position);
        // A null rowView means no row can be reused, so a new row is inflated and its holder is
        // attached with setTag.
        if (rowView == null) {
            vi = mInflater.inflate(R.layout.layout_list_procedimento, parent, false);
            holder = new RecordHolder();
            holder.codigo = (TextView) vi.findViewById(R.id.txt_codigo);
            holder.nome = (TextView) vi.findViewById(R.id.txt_nome);
            holder.valor = (TextView) vi.findViewById(R.id.txt_valor);
            vi.setTag(holder);
        } else {
            holder = (RecordHolder) vi.getTag();
        }

        // All three texts are set on every call, so a recycled row never shows values from its
        // previous item.
        holder.nome.setText(data.procedimento);
        holder.codigo.setText(data.codigo);
        holder.valor.setText(data.valor);

        return vi;
    }

    /**
     * Returns the live list, not a copy. Changes made through it are shown only after
     * notifyDataSetChanged.
     */
    public List<Data> getData() {
        return mData;
    }

    /**
     * A null argument is ignored; an empty one clears the list.
     */
    public void setData(List<Data> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            this.notifyDataSetChanged();
        }
    }
}

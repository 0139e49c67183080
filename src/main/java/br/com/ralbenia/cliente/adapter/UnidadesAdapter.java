/*
 * Fills a ListView with LocaisAtendimentoEntity.Data entries, showing for each its name, its
 * address and its phone list joined into one line. getView reuses recycled rows through a
 * RecordHolder kept as the row tag, and the entry being shown is stored as the tag of the name
 * view. A tap on the whole row follows the row tag to the holder, then the name tag to the current
 * entry, and passes that entry to IUnidadeCaller.onClick.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.LocaisAtendimentoEntity;

import java.util.List;

public class UnidadesAdapter extends ArrayAdapter<LocaisAtendimentoEntity.Data> {

    private List<LocaisAtendimentoEntity.Data> mData = null;
    private LayoutInflater mInflater = null;
    private IUnidadeCaller mCaller = null;
    private Context mContext = null;

    public UnidadesAdapter(Context context, List<LocaisAtendimentoEntity.Data> data, IUnidadeCaller caller) {
        super(context, R.layout.layout_list_unidade, data);

        mData = data;
        mCaller = caller;
        mContext = context;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public LocaisAtendimentoEntity.Data getItem(int position) {
        if (mData != null) {
            return mData.get(position);
        }
        else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LocaisAtendimentoEntity.Data item = getItem(position);
        View row = convertView;
        RecordHolder holder = null;
        if(row == null) {

            row = mInflater.inflate(R.layout.layout_list_unidade, parent, false);
            holder = new RecordHolder();

            holder.nome = (TextView) row.findViewById(R.id.tv_nome);
            holder.endereco = (TextView) row.findViewById(R.id.tv_endereco);
            holder.telefone = (TextView) row.findViewById(R.id.tv_telefone);

            // Attached once per inflated row. It looks the item up through the tags at click time,
            // so a recycled row reports the entry it displays now.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecordHolder rowHolder = (RecordHolder)view.getTag();
                    if (rowHolder != null) {
                        LocaisAtendimentoEntity.Data item = (LocaisAtendimentoEntity.Data)rowHolder.nome.getTag();
                        mCaller.onClick(item);
                    }
                }
            });

            row.setTag(holder);
        }
        else
        {
            holder = (RecordHolder)row.getTag();
        }

        // The row's click listener reads this tag, so it must be set on every call, recycled rows
        // included.
        holder.nome.setTag(item);
        holder.nome.setText(item.nome);
        holder.endereco.setText(item.endereco);
        holder.telefone.setText(getTelefones(item.telefones));

        return row;
    }

    /**
     * Joins the numbers with " / ", adding the separator only once the text is non-empty. For
     * example, ["111", "222"] gives "111 / 222", and a null or empty list gives an empty string.
     */
    private String getTelefones(List<String> telefones) {
        String telefone = "";
        if (telefones != null) {
            for (String item : telefones) {
                telefone += (TextUtils.isEmpty(telefone) ? "" : " / ") + item;
            }
        }
        return telefone;
    }
    /**
     * Null is ignored. Otherwise the held list is refilled in place and the ListView is told to
     * redraw.
     */
    public void setData(List<LocaisAtendimentoEntity.Data> data) {

        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    static class RecordHolder
    {
        public TextView nome;
        public TextView endereco;
        public TextView telefone;
    }
}

/*
 * Lists ExamesGuiaEntity.Data.Exames rows, each with a description and a details button. The list
 * given to the constructor is kept as mData, and count, lookup and setData all work on it
 * directly. Rows are recycled through a holder kept in each view's tag. Pressing a row's button
 * passes that row's exam to the caller's onClick.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.ExamesGuiaEntity;

import java.util.List;

public class ExameGuiaAdapter extends ArrayAdapter<ExamesGuiaEntity.Data.Exames> {

    private List<ExamesGuiaEntity.Data.Exames> mData;
    private LayoutInflater mInflater;
    private IExameGuiaCaller mCaller;

    public ExameGuiaAdapter(Context context, List<ExamesGuiaEntity.Data.Exames> data, IExameGuiaCaller caller) {
        super(context, R.layout.layout_list_exames, data);
        mData = data;
        mCaller = caller;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ExamesGuiaEntity.Data.Exames getItem(int position) {
        // Returns null only when no list is held; a position outside the list still throws from
        // List.get.
        if (mData != null) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExamesGuiaEntity.Data.Exames row = getItem(position);
        RecordHolder holder;

        // View lookups happen only for newly inflated rows; recycled rows take the holder from
        // their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_exames, parent, false);
            holder = new RecordHolder();
            holder.descricao = (TextView) convertView.findViewById(R.id.tv_exame);
            holder.resultado = (Button)convertView.findViewById(R.id.btn_detalhes);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        holder.descricao.setText(row.descricao);
        // The button is retagged on every bind and the listener reads the tag at click time, so a
        // recycled row reports the exam it now shows.
        holder.resultado.setTag(row);
        holder.resultado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamesGuiaEntity.Data.Exames row = (ExamesGuiaEntity.Data.Exames) v.getTag();
                if (row != null){
                    mCaller.onClick(row);
                }
            }
        });

        return convertView;
    }

    static class RecordHolder {
        public TextView descricao;
        public Button resultado;
    }

    /**
     * Refills the held list in place; a null argument is ignored and causes no refresh.
     */
    public void setData(List<ExamesGuiaEntity.Data.Exames> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public interface IExameGuiaCaller {
        void onClick(ExamesGuiaEntity.Data.Exames  row);
    }
}

/*
 * Shows a read-only history of ExamesGuiaEntity.Data.Exames rows with date, place, description,
 * result and an optional reference line. Rows are recycled through a holder kept in each view's
 * tag. setData refills the list given to the constructor in place.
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
import br.com.ralbenia.cliente.entity.ExamesGuiaEntity;

import java.util.List;

public class ExameHistoricoAdapter extends ArrayAdapter<ExamesGuiaEntity.Data.Exames> {

    private List<ExamesGuiaEntity.Data.Exames> mData;
    private LayoutInflater mInflater;

    public ExameHistoricoAdapter(Context context, List<ExamesGuiaEntity.Data.Exames> data) {
        super(context, R.layout.layout_list_exame_historico, data);
        mData = data;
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
            convertView = mInflater.inflate(R.layout.layout_list_exame_historico, parent, false);
            holder = new RecordHolder();
            holder.data          = (TextView) convertView.findViewById(R.id.data);
            holder.local         = (TextView) convertView.findViewById(R.id.local);
            holder.descricao     = (TextView) convertView.findViewById(R.id.descricao);
            holder.resultado     = (TextView) convertView.findViewById(R.id.resultado);
            holder.referencia    = (TextView) convertView.findViewById(R.id.referencia);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        holder.data.setText(row.dtAtendimento);
        holder.local.setText(row.localExecucao);
        holder.descricao.setText(row.descricao);
        // Every carriage return gains a following line feed: "A\rB" becomes "A\r\nB". Text that
        // already has "\r\n" becomes "\r\n\n", which adds an extra line feed.
        String str = row.resultado.replace("\r", "\r\n");
        holder.resultado.setText(str);
        holder.referencia.setText(row.referencia);
        // An empty or null reference hides the line from the layout, and a recycled row that gets
        // a non-empty reference shows it again.
        holder.referencia.setVisibility(TextUtils.isEmpty(row.referencia) ? View.GONE : View.VISIBLE);

        return convertView;
    }

    static class RecordHolder {
        public TextView data;
        public TextView local;
        public TextView descricao;
        public TextView resultado;
        public TextView referencia;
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
}

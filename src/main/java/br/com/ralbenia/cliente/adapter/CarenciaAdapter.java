/*
 * Lists a plan's carência entries in a ListView, one recycled row per entry showing its module and
 * description. Whether diasCarencia holds a positive number sets the row's style. A positive value
 * gives a red description, a visible day count and the carencia_dias_ label. Otherwise the
 * description is green, the day count is hidden and the sem_carencia label is shown.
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
import br.com.ralbenia.cliente.entity.PlanoEntity;

import java.util.List;

public class CarenciaAdapter extends ArrayAdapter<PlanoEntity.Data.Carencias> {

    private List<PlanoEntity.Data.Carencias> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    public CarenciaAdapter(Context context, List<PlanoEntity.Data.Carencias> data) {
        super(context, R.layout.layout_list_carencia, data);
        this.mData = data;
        this.mContext = context;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PlanoEntity.Data.Carencias getItem(int position) {
        if (this.mData != null) {
            return this.mData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        final PlanoEntity.Data.Carencias item = getItem(position);
        RecordHolder holder;
        if (rowView == null) {
            rowView = this.mInflater.inflate(R.layout.layout_list_carencia, parent, false);
            holder = new RecordHolder();
            holder.modulo = (TextView) rowView.findViewById(R.id.modulo_label);
            holder.dias = (TextView) rowView.findViewById(R.id.dias);
            holder.descricao = (TextView) rowView.findViewById(R.id.descricao_carencia);
            holder.lbl_carencia = (TextView) rowView.findViewById(R.id.lbl_carencia);
            rowView.setTag(holder);
        } else {
            holder = (RecordHolder) rowView.getTag();
        }

        // Computed once per bind; it drives the color, the visibility of the day count and the
        // label text together.
        boolean isCarencia = isCarencia(item.diasCarencia);

        holder.descricao.setTextColor(this.mContext.getResources().getColor(isCarencia ?
                R.color.text_color_red : R.color.text_color_green));
        holder.descricao.setText(item.descricaoCarencia);
        holder.modulo.setText(item.modulo);

        // Both branches set visibility and the label, so a recycled row coming from the other
        // state is fully reset.
        if (isCarencia) {
            holder.dias.setVisibility(View.VISIBLE);
            // For example, diasCarencia "30" is shown as "30 " followed by the dias string.
            holder.dias.setText(item.diasCarencia + " " + this.mContext.getString(R.string.dias));
            holder.lbl_carencia.setText(this.mContext.getString(R.string.carencia_dias_));
        } else {
            holder.dias.setVisibility(View.GONE);
            holder.lbl_carencia.setText(this.mContext.getString(R.string.sem_carencia));
        }

        return rowView;
    }

    //Verifica se o paciente tem carencia.
    private boolean isCarencia(String dias) {
        // Null or empty gives false without parsing, "0" gives false and "15" gives true. Any
        // other value must be a decimal integer string or Integer.valueOf throws
        // NumberFormatException.
        return !TextUtils.isEmpty(dias) && (Integer.valueOf(dias) > 0 ? true : false);
    }

    /**
     * A null list is ignored; otherwise the shared list's contents are replaced in place and the
     * ListView is told to redraw.
     */
    public void setData(List<PlanoEntity.Data.Carencias> data) {
        if (data != null) {
            this.mData.clear();
            this.mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    static class RecordHolder {
        public TextView modulo;
        public TextView dias;
        public TextView descricao;
        public TextView lbl_carencia;

    }

}

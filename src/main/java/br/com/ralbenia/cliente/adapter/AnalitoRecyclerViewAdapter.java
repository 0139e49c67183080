/*
 * Binds a list of exam analytes to rows showing a bulleted description, the result value and the
 * reference value. onBindViewHolder reads the analyte at each position and fills the three text
 * views held by MyViewHolder. setData replaces the list contents in place, and getItem gives a
 * bounds-checked lookup.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.ExamesGuiaEntity;

import java.util.List;

public class AnalitoRecyclerViewAdapter extends RecyclerView.Adapter<AnalitoRecyclerViewAdapter.MyViewHolder> {

    private List<ExamesGuiaEntity.Data.Exames.Analito> mData;

    private Context mContext;
    private LayoutInflater mInflater;

    public AnalitoRecyclerViewAdapter(Context context, List<ExamesGuiaEntity.Data.Exames.Analito> data) {
        mData = data;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_analito, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ExamesGuiaEntity.Data.Exames.Analito analito = mData.get(position);

        holder.tv_descricao.setTag(analito);
        // An empty description hides the line; otherwise it is prefixed with a bullet and a space.
        if(!TextUtils.isEmpty(analito.descricaoAnalito)) {
            holder.tv_descricao.setText("\u2022 " + analito.descricaoAnalito);
            holder.tv_descricao.setVisibility(View.VISIBLE);
        }
        else
            holder.tv_descricao.setVisibility(View.GONE);
        // Result and reference are set unconditionally, so empty values still occupy their views.
        holder.tv_resultado.setText(analito.resultadoAnalito);
        holder.tv_referencia.setText(analito.referenciaAnalito);

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_descricao;
        public TextView tv_resultado;
        public TextView tv_referencia;

        public MyViewHolder(View view) {
            super(view);
            tv_descricao = (TextView) view.findViewById(R.id.tv_descricao);
            tv_resultado = (TextView) view.findViewById(R.id.tv_vlr_resultado);
            tv_referencia = (TextView) view.findViewById(R.id.tv_vlr_referencia);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Ignores null, otherwise clears and refills the original list instance and redraws every row.
     */
    public void setData(List<ExamesGuiaEntity.Data.Exames.Analito> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null instead of throwing for positions outside 0..size-1.
     */
    public ExamesGuiaEntity.Data.Exames.Analito getItem(int pos) {
        if (pos >= 0 && pos < mData.size())
            return mData.get(pos);

        return null;
    }
}

/*
 * Shows a list of guias with number, service date and requester, and forwards taps on each row's
 * details button to the caller. Rows are recycled through a RecordHolder kept as the row's tag.
 * The current item is stored as the button's tag, so the single listener made for each view
 * reports the item bound last. setData refills the shared list in place.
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
import br.com.ralbenia.cliente.entity.ExamesEntity;

import java.util.List;

public class GuiasAdapter extends ArrayAdapter<ExamesEntity.Data.Guias> {

    private IGuiasCaller mCaller;
    private LayoutInflater mInflater;
    private List<ExamesEntity.Data.Guias> mData;


    public GuiasAdapter(Context context, List<ExamesEntity.Data.Guias> data, IGuiasCaller caller) {
        // ArrayAdapter and mData hold the same list object.
        super(context, R.layout.layout_list_guias, data);
        this.mData = data;
        this.mCaller = caller;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ExamesEntity.Data.Guias getItem(int position) {
        if (mData != null) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        RecordHolder holder;

        ExamesEntity.Data.Guias item = getItem(position);

        if (itemView == null) {

            itemView = mInflater.inflate(R.layout.layout_list_guias, parent, false);

            holder = new RecordHolder();

            holder.numero = (TextView) itemView.findViewById(R.id.numero_guia);
            holder.data = (TextView) itemView.findViewById(R.id.data_guia);
            holder.nome = (TextView) itemView.findViewById(R.id.txt_nome_medico);
            holder.detalhes = (Button) itemView.findViewById(R.id.button_detalhes);

            // Created once per inflated view; the item comes from the button tag at tap time, not
            // from this bind.
            holder.detalhes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    ExamesEntity.Data.Guias exame = (ExamesEntity.Data.Guias) view.getTag();
                    // A button with no item tag ignores the tap.
                    if(exame != null)
                        mCaller.onClick(exame);
                }
            });

            itemView.setTag(holder);

        } else {
            holder = (RecordHolder) itemView.getTag();
        }

        holder.numero.setText(item.guia);

        holder.data.setText(item.dtAtendimento);

        // Re-tagged on every bind so a recycled button points at its current item.
        holder.detalhes.setTag(item);

        holder.nome.setText(item.solicitante);

        return itemView;
    }

    static class RecordHolder {
        public TextView numero;
        public TextView data;
        public TextView nome;
        public Button detalhes;
    }

    /**
     * A null list leaves the data untouched; otherwise the same list object is cleared and
     * refilled, so ArrayAdapter keeps seeing it.
     */
    public void setData(List<ExamesEntity.Data.Guias> modelList) {
        if (modelList != null) {
            this.mData.clear();
            this.mData.addAll(modelList);
            notifyDataSetChanged();
        }
    }
}

/*
 * Feeds title rows to a ListView through an ArrayAdapter, reusing row views with a holder kept in
 * the view's tag. Rows with a tituloId show the number, due date, formatted value and a status
 * badge colored by statusId. Rows with a null tituloId show the open-total line with no badge. A
 * click listener attached once per inflated view reads the entry that the last getView stored on
 * the due-date view and passes it to the caller. The liquidados mode removes the value's compound
 * drawables.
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
import br.com.ralbenia.cliente.entity.TituloEntity;

import java.util.List;

public class TitulosAdapter extends ArrayAdapter<TituloEntity.Data.Titulo> {

    private Context mContext;
    private List<TituloEntity.Data.Titulo> mData;
    private LayoutInflater mInflater;
    private ITitulosCaller mCaller;
    /**
     * Set only by the second constructor, and fixed for the adapter's life.
     */
    private boolean mLiquidados;

    public TitulosAdapter(Context context, List<TituloEntity.Data.Titulo> resource, ITitulosCaller caller) {
        super(context, R.layout.layout_list_titulos, resource);
        mData = resource;
        mCaller = caller;
        mContext = context;
        mLiquidados = false;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public TitulosAdapter(Context context, List<TituloEntity.Data.Titulo> resource, boolean liquidados, ITitulosCaller caller) {
        super(context, R.layout.layout_list_titulos, resource);
        mData = resource;
        mCaller = caller;
        mContext = context;
        mLiquidados = liquidados;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Counts the same list that was passed to the ArrayAdapter constructor, which setData
        // refills in place.
        return mData.size();
    }

    @Override
    public TituloEntity.Data.Titulo getItem(int position) {
        // Positions are not range-checked here, so an out-of-range index throws from the list.
        if (mData != null) {
            return mData.get(position);
        } else
            return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        TituloEntity.Data.Titulo item = getItem(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_titulos, parent, false);
            holder = new RecordHolder();
            holder.titulos_numero = convertView.findViewById(R.id.titulos_numero);
            holder.titulos_data_vencimento = convertView.findViewById(R.id.titulos_data_vencimento);
            holder.titulos_valor = convertView.findViewById(R.id.titulos_valor);
            holder.titulo_total_aberto = convertView.findViewById(R.id.titulo_total_aberto);
            holder.titulos_status = convertView.findViewById(R.id.titulos_situacao);
            // The listener is created once per inflated view. It reads the holder from the view
            // tag set below, so after recycling it reports whichever entry the most recent getView
            // stored.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    RecordHolder recordHolder = (RecordHolder)view.getTag();
                    if (recordHolder != null) {
                        TituloEntity.Data.Titulo item = (TituloEntity.Data.Titulo)recordHolder.titulos_data_vencimento.getTag();
                        mCaller.onClick(item);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder)convertView.getTag();
        }

        // A null tituloId marks a total row. The else branch shows the open total instead of a
        // status badge.
        if (item.tituloId != null) {
            // The total line is hidden because a recycled view may have last shown a total row.
            holder.titulo_total_aberto.setVisibility(View.GONE);
            holder.titulos_numero.setText(item.tituloId);
            holder.titulos_data_vencimento.setTag(item);
            holder.titulos_data_vencimento.setText(item.dtVencimento);
            holder.titulos_valor.setText(item.valorFormatado);

            // Only removes the drawables. Because the mode is fixed per adapter, recycled rows
            // never need them restored.
            if (mLiquidados) {
                holder.titulos_valor.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }

            // The badge is made visible again because statusId 0 or a total row may have hidden it
            // on this recycled view.
            holder.titulos_status.setVisibility(View.VISIBLE);
            holder.titulos_status.setText(item.status);
            // statusId 3 gives a red badge and 1 a green one, 2 and any other unlisted value give
            // grey, and 0 hides the badge.
            if(item.statusId == 3) {
                holder.titulos_status.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_red));
            } else if(item.statusId == 1) {
                holder.titulos_status.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_green));
            } else if(item.statusId == 2) {
                holder.titulos_status.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_grey));
            } else if(item.statusId == 0) {
                holder.titulos_status.setVisibility(View.GONE);
            } else {
                holder.titulos_status.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_grey));
            }
        } else {
            // tituloId is null here, so the number view is cleared rather than keeping a recycled
            // row's text.
            holder.titulos_numero.setText(item.tituloId);
            holder.titulos_data_vencimento.setTag(item);
            holder.titulos_data_vencimento.setText(item.dtVencimento);
            holder.titulos_status.setVisibility(View.GONE);

            holder.titulo_total_aberto.setVisibility(View.VISIBLE);
            // The total line joins the localized label and valorTotal with a single space.
            holder.titulo_total_aberto.setText(mContext.getString(R.string.total_aberto) + " " + item.valorTotal);
            holder.titulos_valor.setText(item.valorFormatado);

            if (mLiquidados) {
                holder.titulos_valor.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        }

        return convertView;
    }

    /**
     * Replaces the entries in place and refreshes the list. A null list leaves everything
     * unchanged.
     */
    public void setData(List<TituloEntity.Data.Titulo> data, String filtro) {
        if(data != null) {
            mData.clear();
            mData.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's views so that findViewById runs only when a row is first inflated.
     */
    static class RecordHolder {
        public TextView titulos_numero;
        public TextView titulos_data_vencimento;
        public TextView titulos_valor;
        public TextView titulo_total_aberto;
        public Button titulos_status;
    }
}

/*
 * Binds a list of service-channel entries to ListView rows and forwards row taps to an
 * ICanaisAtendimentoCaller. The item's online flag decides the colors of the name, hours, status
 * text and icon, and which status string is shown. Rows are recycled through a RecordHolder stored
 * as the row's tag. One click listener is attached per inflated row and reads the current item
 * from the container's tag, which getView rewrites on every bind.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.CanaisAtendimentoEntity;

import java.util.List;

public class CanaisAtendimentoAdapter extends ArrayAdapter<CanaisAtendimentoEntity.Data> implements Filterable {

    /**
     * The same list instance is passed to the ArrayAdapter superclass, and setData changes it in
     * place rather than swapping the reference, so both keep seeing the same rows.
     */
    private List<CanaisAtendimentoEntity.Data> mData;
    private ICanaisAtendimentoCaller mCaller;
    private LayoutInflater mInflater;
    private Context mContext;

    public CanaisAtendimentoAdapter(Context context, List<CanaisAtendimentoEntity.Data> data, ICanaisAtendimentoCaller caller) {
        super(context, R.layout.layout_list_canal_atendimento, data);
        this.mData = data;
        this.mCaller = caller;
        this.mContext = context;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CanaisAtendimentoEntity.Data getItem(int position) {
        if (this.mData != null) {
            return this.mData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        final CanaisAtendimentoEntity.Data item = getItem(position);
        RecordHolder holder;
        // Views are inflated and looked up only when no recycled row is offered; otherwise the
        // cached holder is reused.
        if (rowView == null) {
            rowView = this.mInflater.inflate(R.layout.layout_list_canal_atendimento, parent, false);
            holder = new RecordHolder();
            holder.image = (ImageView) rowView.findViewById(R.id.canal_atendimento_image);
            holder.nome = (TextView) rowView.findViewById(R.id.canal_atendimento_nome);
            holder.horario = (TextView) rowView.findViewById(R.id.canal_atendimento_horario);
            holder.status = (TextView) rowView.findViewById(R.id.canal_atendimento_status);
            holder.container = (LinearLayout) rowView.findViewById(R.id.container_canal);
            // Set once per inflated row, the listener reads the item from the container's tag
            // instead of capturing item, which would keep reporting the first entry the row ever
            // showed after recycling.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CanaisAtendimentoEntity.Data menu = (CanaisAtendimentoEntity.Data) v.getTag();
                    if (menu != null) {
                        mCaller.onClick(menu);
                    }
                }
            });
            rowView.setTag(holder);
        } else {
            holder = (RecordHolder) rowView.getTag();
        }

        // Must run on every bind, recycled rows included, so the shared listener sees the entry
        // now displayed.
        holder.container.setTag(item);
        holder.nome.setText(item.nomeCanal);
        // online picks green for name, status and icon and text_color_grey for the hours; offline
        // greys all four with text_color_grey_litle. For example, online=true gives a green name,
        // grey hours and a green status with the online_ string.
        holder.nome.setTextColor(this.mContext.getResources().getColor(item.online ? R.color.text_color_green : R.color.text_color_grey_litle));
        holder.horario.setText(item.periodoAtendimento);
        holder.horario.setTextColor(this.mContext.getResources().getColor(item.online ? R.color.text_color_grey : R.color.text_color_grey_litle));
        holder.status.setText(item.online ? this.mContext.getString(R.string.online_) : this.mContext.getString(R.string.offline_));
        holder.status.setTextColor(this.mContext.getResources().getColor(item.online ? R.color.text_color_green : R.color.text_color_grey_litle));
        // SRC_IN paints the chosen color over the icon's opaque pixels only, keeping its shape.
        holder.image.setColorFilter(ContextCompat.getColor(this.mContext, item.online ? R.color.text_color_green :R.color.text_color_grey_litle), PorterDuff.Mode.SRC_IN);

        return rowView;
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the contents are replaced in
     * place and the list is redrawn.
     */
    public void setData(List<CanaisAtendimentoEntity.Data> data) {
        if (data != null) {
            this.mData.clear();
            this.mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's subviews so findViewById runs only when a row is first inflated.
     */
    static class RecordHolder {
        public ImageView image;
        public TextView nome;
        public TextView horario;
        public TextView status;
        public LinearLayout container;
    }
}

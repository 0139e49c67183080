/*
 * Binds each Data record to a card showing protocol, status and beneficiary, and hides each of
 * these texts when its value is null or empty. It also fills a green button with the record's data
 * field. The record is stored in the card's tag, and a click listener attached on every bind reads
 * it back and hands it to IOuvidoriaCaller. setData empties and refills the list passed to the
 * constructor, so the adapter and its creator share one list.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.OuvidoriaEntity.Lista.Data;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.List;

public class OuvidoriaAdapter extends RecyclerView.Adapter<OuvidoriaAdapter.ViewHolder> {
    private List<Data> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private IOuvidoriaCaller mCaller;

    public interface IOuvidoriaCaller {
        void onClickOuvidoria(Data ouvidoria);
    }

    // Construtor ...
    public OuvidoriaAdapter(Context context, List<Data> data, IOuvidoriaCaller caller) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mCaller = caller;
        mContext = context;
    }

    /**
     * Caches the card and its views for one inflated row so that binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardPedido;

        TextViewCustom tvProtocolo, tvStatus, tvCliente;
        ButtonCustom data;

        ViewHolder(View itemView) {
            super(itemView);
            cardPedido = (CardView) itemView.findViewById(R.id.card_pedido);

            // Rotinas referentes a Ouvidoria
            tvProtocolo = (TextViewCustom) itemView.findViewById(R.id.tv_protocolo);
            tvStatus = (TextViewCustom) itemView.findViewById(R.id.tv_status);
            tvCliente = (TextViewCustom) itemView.findViewById(R.id.tv_beneficiario);
            // The field named data is the ButtonCustom that shows the record's date text, not an
            // item.
            data = (ButtonCustom) itemView.findViewById(R.id.status_pedido);
        }
    }


    @Override
    public OuvidoriaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_row_ouvidoria, parent, false);
        return new OuvidoriaAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OuvidoriaAdapter.ViewHolder holder, final int position) {
        final Data data = mData.get(position);
        // The tag carries the bound record to the click listener set below.
        holder.cardPedido.setTag(data);

        // A null or zero-length protocol hides the view. Setting VISIBLE in the other branch
        // undoes a GONE left by an earlier item on a recycled card.
        if (data.protocolo != null && data.protocolo.length() > 0) {
            holder.tvProtocolo.setText(data.protocolo);
            holder.tvProtocolo.setVisibility(View.VISIBLE);
        } else holder.tvProtocolo.setVisibility(View.GONE);

        if (data.status != null && data.status.length() > 0) {
            holder.tvStatus.setText(data.status);
            holder.tvStatus.setVisibility(View.VISIBLE);
        } else holder.tvStatus.setVisibility(View.GONE);

        if (data.beneficiario != null && data.beneficiario.length() > 0) {
            holder.tvCliente.setText(data.beneficiario);
            holder.tvCliente.setVisibility(View.VISIBLE);
        } else holder.tvCliente.setVisibility(View.GONE);

        // The green background is applied again on every bind, so all rows look the same whatever
        // their status.
        holder.data.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_green));
        holder.data.setText(data.data);

        // A new listener replaces the previous one on each bind. It reads the record from the
        // card's tag, which is the record set earlier in this same bind.
        holder.cardPedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Data data = (Data) holder.cardPedido.getTag();
                if (data != null) mCaller.onClickOuvidoria(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Delegates straight to List.get, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public Data getItem(int position) {
        return mData.get(position);
    }

    /**
     * A null argument leaves the list untouched. Otherwise the contents are replaced and the whole
     * list is redrawn.
     */
    public void setData(List<Data> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            this.notifyDataSetChanged();
        }
    }
}

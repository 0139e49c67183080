/*
 * RecyclerView adapter that shows one row per carência entry of the card-back data, with its
 * cobertura in tv_tipo_servico and its carencia text in tv_carencia. It reads the caller's list by
 * position, and getItem returns null instead of throwing for positions outside the list. Rows
 * register the holder as their click listener, whose onClick body is empty.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.CarteiraVersoEntity;

import java.util.List;

public class CarenciaRecyclerViewAdapter extends RecyclerView.Adapter<CarenciaRecyclerViewAdapter.MyViewHolder> {
    // Attributes
    private List<CarteiraVersoEntity.Data.Carencias> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    // Constructor
    public CarenciaRecyclerViewAdapter(Context context, List<CarteiraVersoEntity.Data.Carencias> data) {
        this.mData = data;
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    // ----------------------------------------------------------------------------------------------------------------------
    // View Holder Class
    // ----------------------------------------------------------------------------------------------------------------------
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Views
        public TextView tv_carencia;
        public TextView tv_tipo_servico;
        // Contructor
        public MyViewHolder(View view) {
            super(view);
            tv_tipo_servico = (TextView) view.findViewById(R.id.tv_tipo_servico);
            tv_carencia = (TextView) view.findViewById(R.id.tv_carencia);
            // The holder is the row's click listener; with an empty onClick, taps have no effect.
            view.setOnClickListener(this);
        }
        // Evento de toque em uma linha
        @Override
        public void onClick(View v) {
        }

    }
    // ----------------------------------------------------------------------------------------------------------------------
    // Recycle View Class Methods
    // ----------------------------------------------------------------------------------------------------------------------
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.layout_list_carencia_carteira, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rows are bound straight from the list at that position; each bind overwrites both texts,
        // so recycled rows show no stale values.
        CarteiraVersoEntity.Data.Carencias carencia = mData.get(position);
        holder.tv_carencia.setText(carencia.carencia);
        holder.tv_tipo_servico.setText(carencia.cobertura );
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    // ----------------------------------------------------------------------------------------------------------------------
    // Methods
    // ----------------------------------------------------------------------------------------------------------------------
    public void setData(List<CarteiraVersoEntity.Data.Carencias> data) {
        // A null list is ignored; otherwise the contents of the same list instance are replaced in
        // place. No change notification is sent from this method.
        if (data != null) {
            this.mData.clear();
            this.mData.addAll(data);
        }
    }

    public CarteiraVersoEntity.Data.Carencias getItem(int position) {
        // For example, with 3 entries both -1 and 3 return null, while 0 to 2 return the entry.
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

}

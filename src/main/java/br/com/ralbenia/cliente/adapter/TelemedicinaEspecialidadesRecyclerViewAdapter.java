/*
 * Shows telemedicine specialties as a single-choice list and tells an IEspecialidadesCaller when
 * one is picked or unpicked. Selection lives in each item's selecionado flag. A row tap changes
 * those flags, and notifyDataSetChanged then redraws every row from them. setEnable can block
 * taps, and setEspecialidadeSelecionada clears every flag.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.TelemedicinaEspecialidadeEntity;

import java.util.List;

public class TelemedicinaEspecialidadesRecyclerViewAdapter extends RecyclerView.Adapter<TelemedicinaEspecialidadesRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<TelemedicinaEspecialidadeEntity.Data> mData;
    private IEspecialidadesCaller mCaller;
    /**
     * Gates only row taps. While false, taps are ignored, but the rows are still drawn and
     * selection can still be read or cleared.
     */
    private boolean mEnable;

    public TelemedicinaEspecialidadesRecyclerViewAdapter(Context context,
                                                            List<TelemedicinaEspecialidadeEntity.Data> data,
                                                            IEspecialidadesCaller caller) {
        this.mData = data;
        this.mContext = context;
        this.mCaller = caller;
        this.mEnable = true;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public TelemedicinaEspecialidadesRecyclerViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.layout_list_sintoma, viewGroup, false);
        TelemedicinaEspecialidadesRecyclerViewAdapter.MyViewHolder holder = new TelemedicinaEspecialidadesRecyclerViewAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TelemedicinaEspecialidadesRecyclerViewAdapter.MyViewHolder myViewHolder, int i) {
        TelemedicinaEspecialidadeEntity.Data data = mData.get(i);

        // The item is stored as the text view's tag so the holder's click handler can get it back
        // without using the adapter position.
        myViewHolder.tv_sintoma.setTag(data);
        myViewHolder.tv_sintoma.setText(data.name);

        // Selected rows use primary background with white text. Others use a white background with
        // grey text. Both branches set both colors, so a reused holder never keeps the other
        // state's colors.
        if (data.selecionado) {
            myViewHolder.ll_sintoma.setBackgroundColor(mContext.getResources().getColor(R.color.color_primary));
            myViewHolder.tv_sintoma.setTextColor(mContext.getResources().getColor(R.color.background_color_white));

        } else {
            myViewHolder.ll_sintoma.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_white));
            myViewHolder.tv_sintoma.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<TelemedicinaEspecialidadeEntity.Data> data) {
        if (data != null) {
            this.mData.clear();
            this.mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public TelemedicinaEspecialidadeEntity.Data getItem(int position) {

        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }

        return null;
    }

    /**
     * Returns the id of the first item whose flag is set, or null if none is set. Taps leave at
     * most one set, as long as ids are distinct.
     */
    public String getEspecialidadeSelecionada() {
        for (TelemedicinaEspecialidadeEntity.Data data : mData) {
            if (data.selecionado) return data.id;
        }

        return null;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * Despite the name, this clears the flag on every item and redraws, leaving nothing selected.
     */
    public void setEspecialidadeSelecionada() {
        for (TelemedicinaEspecialidadeEntity.Data data : mData) {
            data.selecionado = false;
        }

        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        public TextView tv_sintoma;
        public LinearLayout ll_sintoma;

        public MyViewHolder(View view) {
            super(view);

            tv_sintoma = view.findViewById(R.id.tv_sintoma);
            ll_sintoma = view.findViewById(R.id.ll_sintoma);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Returns before notifyDataSetChanged, so a tap while disabled changes neither the
            // data nor the display.
            if (mEnable == false) return;

            TextView tv_sintoma = v.findViewById(R.id.tv_sintoma);

            if (tv_sintoma != null) {

                TelemedicinaEspecialidadeEntity.Data data = (TelemedicinaEspecialidadeEntity.Data) tv_sintoma.getTag();

                if (data != null) {

                    // Clears every other item by id, so the clicked item's own flag can then be
                    // toggled. For items A (selected) and B, tapping B clears A and sets B.
                    // Tapping B again unsets B, leaving nothing selected. The clicked item's id
                    // must be non-null. Items with the same id as the clicked one are not cleared.
                    for (TelemedicinaEspecialidadeEntity.Data item : mData) {
                        if (!data.id.equals(item.id)) {
                            item.selecionado = false;
                        }
                    }

                    data.selecionado = !data.selecionado;

                    // The listener gets the new state, so false means the user just unpicked this
                    // item.
                    mCaller.onClick(data, data.selecionado);
                }
            }

            // Redraws every row, not just the tapped one, because clearing the others may have
            // changed any row's colors.
            notifyDataSetChanged();
        }

    }

    public interface IEspecialidadesCaller {
        void onClick(TelemedicinaEspecialidadeEntity.Data data, boolean selecionado);
    }

}

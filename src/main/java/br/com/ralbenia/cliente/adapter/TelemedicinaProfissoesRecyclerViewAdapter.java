/*
 * Shows profession entries by display name as single-choice rows in the symptom row layout. A tap
 * reads the entry from the text view's tag, clears every flag, marks the tapped entry, reports it
 * and redraws the list. Tapping the row that is already selected keeps it selected and reports it
 * again. setEnable turns tap handling on or off, setProfissionalSelecionado clears every flag, and
 * getProfissionalSelecionado returns the name field of the selected entry.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.TelemedicinaProfissionaisEntity;

import java.util.List;

public class TelemedicinaProfissoesRecyclerViewAdapter extends RecyclerView.Adapter<TelemedicinaProfissoesRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<TelemedicinaProfissionaisEntity.Data> mData;
    private LayoutInflater mInflater;
    private IProfissionaisCaller mCaller;
    /**
     * Starts as true. While it is false, taps return at once, so neither the selection nor the
     * callback changes, but binding still draws the existing flags.
     */
    private boolean mEnable;

    public TelemedicinaProfissoesRecyclerViewAdapter(Context context, List<TelemedicinaProfissionaisEntity.Data> itens, IProfissionaisCaller caller) {
        mData = itens;
        mContext = context;
        mCaller = caller;
        mEnable = true;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The row layout is shared with the symptom list, which is why the view ids use symptom
        // names.
        View view = mInflater.inflate(R.layout.layout_list_sintoma,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        TelemedicinaProfissionaisEntity.Data data = mData.get(position);
        // The entry is stored on the text view so the click handler can recover it from a recycled
        // row.
        holder.tv_sintoma.setTag(data);
        holder.tv_sintoma.setText(data.displayName);

        if (data.selecionado){
            holder.ll_sintoma.setBackgroundColor(mContext.getResources().getColor(R.color.color_primary));
            holder.tv_sintoma.setTextColor(mContext.getResources().getColor(R.color.background_color_white));
        }
        else {
            holder.ll_sintoma.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_white));
            holder.tv_sintoma.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the entries in place. A null argument is ignored.
     */
    public void setData(List<TelemedicinaProfissionaisEntity.Data> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public TelemedicinaProfissionaisEntity.Data getItem(int position){
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        } else
            return null;
    }

    /**
     * Returns the internal name field rather than the displayed displayName, or null when nothing
     * is selected.
     */
    public String getProfissionalSelecionado() {

        for (TelemedicinaProfissionaisEntity.Data data : mData){
            if (data.selecionado)
                return data.name;
        }
        return null;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * Clears every flag and redraws without calling the caller, so afterwards
     * getProfissionalSelecionado returns null.
     */
    public void setProfissionalSelecionado() {

        for (TelemedicinaProfissionaisEntity.Data data : mData)
            data.selecionado = false;

        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        public TextView tv_sintoma;
        public LinearLayout ll_sintoma;

        public MyViewHolder(View view) {
            super(view);
            tv_sintoma = (TextView)view.findViewById(R.id.tv_sintoma);
            ll_sintoma = (LinearLayout)view.findViewById(R.id.ll_sintoma);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The check runs before any lookup, so a disabled adapter leaves the flags untouched
            // and does not redraw.
            if (!mEnable)
                return;

            TextView textView = (TextView)view.findViewById(R.id.tv_sintoma);

            if (textView != null) {
                TelemedicinaProfissionaisEntity.Data data = (TelemedicinaProfissionaisEntity.Data) textView.getTag();
                if (data != null) {

                    for (TelemedicinaProfissionaisEntity.Data item : mData)
                        item.selecionado = false;

                    // The flag is always set to true, never toggled, so the callback's second
                    // argument is always true.
                    data.selecionado = true;
                    mCaller.onClick(data, data.selecionado);
                }
            }

            // A full redraw is needed because the previously selected row has to lose its
            // highlight.
            notifyDataSetChanged();
        }
    }

    public interface IProfissionaisCaller {
        void onClick(TelemedicinaProfissionaisEntity.Data profissional, boolean selecionado);
    }
}

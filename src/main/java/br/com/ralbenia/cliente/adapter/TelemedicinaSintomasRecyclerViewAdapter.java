/*
 * Binds symptom entries as rows with multiple selection. Each row keeps its entry on the text
 * view's tag and its selected state as a Boolean on the layout's tag. A tap flips state according
 * to that Boolean, updates the entry's flag and recolors only that row without notifying the
 * adapter, then reports the tapped entry together with whether any entry is selected.
 * getSintomasSelecionados and isSintomaSelecionado read the flags from the same shared list.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.TelemedicinaSintomaEntity;

import java.util.ArrayList;
import java.util.List;

public class TelemedicinaSintomasRecyclerViewAdapter extends RecyclerView.Adapter<TelemedicinaSintomasRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<TelemedicinaSintomaEntity.Data> mData;
    private LayoutInflater mInflater;
    private ISintomasCaller mCaller;

    public TelemedicinaSintomasRecyclerViewAdapter(Context context, List<TelemedicinaSintomaEntity.Data> itens, ISintomasCaller caller) {
        mData = itens;
        mContext = context;
        mCaller = caller;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_sintoma,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        TelemedicinaSintomaEntity.Data data = mData.get(position);
        // The entry is stored on the text view so the click handler can change its flag directly.
        holder.tv_sintoma.setTag(data);
        holder.tv_sintoma.setText(data.description);
        // The layout tag starts from the item's flag, so the first tap on the row toggles it.
        holder.ll_sintoma.setTag(data.selecionado);

        if (data.selecionado){
            holder.ll_sintoma.setBackgroundColor(mContext.getResources().getColor(R.color.color_primary));
            holder.tv_sintoma.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
            // The click handler changes only colors, so a row picks up bold or normal typeface on
            // its next bind.
            holder.tv_sintoma.setTypeface(null, Typeface.BOLD);
        }
        else {
            holder.ll_sintoma.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_white));
            holder.tv_sintoma.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
            holder.tv_sintoma.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the entries in place. A null argument is ignored.
     */
    public void setData(List<TelemedicinaSintomaEntity.Data> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public TelemedicinaSintomaEntity.Data getItem(int position){
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        } else
            return null;
    }

    /**
     * Builds a new list of the value field, not the displayed description, from selected entries
     * in list order. It is empty when nothing is selected.
     */
    public List<String> getSintomasSelecionados() {

        List<String> lista = new ArrayList<>();

        for (TelemedicinaSintomaEntity.Data data : mData){
            if (data.selecionado)
                lista.add(data.value);
        }

        return lista;
    }

    /**
     * Stops at the first selected entry, so it returns false only after checking every entry.
     */
    public boolean isSintomaSelecionado() {

        for (TelemedicinaSintomaEntity.Data data : mData){
            if (data.selecionado)
                return true;
        }

        return false;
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

            // With no caller, taps neither toggle nor recolor the row.
            if(mCaller != null) {

                TextView textView = (TextView)view.findViewById(R.id.tv_sintoma);
                LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.ll_sintoma);

                if (linearLayout != null) {

                    // The Boolean tag set in onBindViewHolder decides the direction: false selects
                    // the row and true deselects it. The tag is then flipped so the next tap
                    // reverses.
                    if (!(Boolean)linearLayout.getTag()) {

                        TelemedicinaSintomaEntity.Data data = (TelemedicinaSintomaEntity.Data) textView.getTag();
                        if (data != null)
                            data.selecionado = true;

                        linearLayout.setTag(true);
                        linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_primary));
                        textView.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
                    }
                    else {
                        TelemedicinaSintomaEntity.Data data = (TelemedicinaSintomaEntity.Data) textView.getTag();
                        if (data != null)
                            data.selecionado = false;

                        linearLayout.setTag(false);
                        linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_white));
                        textView.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
                    }
                }

                // The second argument is whether any entry is still selected, not the tapped row's
                // own state. If two entries are selected and one is tapped off, true is passed.
                if (textView != null)
                    mCaller.onClick((TelemedicinaSintomaEntity.Data)textView.getTag(), isSintomaSelecionado());
            }
        }
    }

    public interface ISintomasCaller {
        void onClick(TelemedicinaSintomaEntity.Data sintoma, boolean selecionado);
    }
}

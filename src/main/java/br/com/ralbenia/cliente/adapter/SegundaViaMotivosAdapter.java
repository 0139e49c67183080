/*
 * Shows a list of reasons (SegundaViaMotivoEntity.Data) with an optional observation line, lets
 * the user pick one and reports the picked entry to an ISegundaViaMotivosCaller. A tap on a row
 * reads the bound item back through the RecordHolder tag, updates the selecionado flags across the
 * whole list in onClickSeleciona, and only then calls the caller. getView paints each row's
 * background from selecionado, so the redraw that onClickSeleciona triggers is what moves the
 * highlight. setData and update both write into the same list the ArrayAdapter holds.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.SegundaViaMotivoEntity;

import java.util.List;

public class SegundaViaMotivosAdapter extends ArrayAdapter<SegundaViaMotivoEntity.Data> {

    private List<SegundaViaMotivoEntity.Data> mData;
    private ISegundaViaMotivosCaller mCaller;
    private LayoutInflater mInflater;

    public SegundaViaMotivosAdapter(Context context, List<SegundaViaMotivoEntity.Data> data, ISegundaViaMotivosCaller callBack) {
        super(context, R.layout.layout_list_segunda_via_motivos, data);

        mData = data;
        mCaller = callBack;
        mInflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount(){
        return mData.size();
    }

    @Override
    public SegundaViaMotivoEntity.Data getItem(int position){
        if (mData != null)
            return mData.get(position);
        else
            return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SegundaViaMotivoEntity.Data item = getItem(position);
        RecordHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_segunda_via_motivos, parent, false);

            holder = new RecordHolder();
            holder.segunda_via_list_motivos_motivo = (TextView) convertView.findViewById(R.id.segunda_via_list_motivos_motivo);
            holder.segunda_via_list_motivos_observacao = (TextView) convertView.findViewById(R.id.segunda_via_list_motivos_observacao);

            // The listener sits on the whole row and is attached once per inflated view; it finds
            // its item at click time through holder, then the motivo TextView's tag, which getView
            // refreshes on every bind.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecordHolder holder = (RecordHolder) view.getTag();
                    if (holder != null){
                        SegundaViaMotivoEntity.Data tag = (SegundaViaMotivoEntity.Data) holder.segunda_via_list_motivos_motivo.getTag();
                        // Flags are changed before the caller is notified, so the caller receives
                        // the item with its new selecionado value.
                        onClickSeleciona(tag);
                        mCaller.onClick(tag);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        // Both branches set a background on every bind, because a reused row could still carry the
        // pressed look of an item that was selected before.
        if (item.selecionado) {
            convertView.setBackgroundResource(R.drawable.shape_list_item_background_pressed);
        } else {
            convertView.setBackgroundResource(R.drawable.selector_list_item_background);
        }

        holder.segunda_via_list_motivos_motivo.setTag(item);
        holder.segunda_via_list_motivos_motivo.setText(item.motivo);

        // null and "" both hide the observation; the VISIBLE branch restores it on a reused row
        // that an earlier item had hidden.
        if (item.obs == null || item.obs.isEmpty()){
            holder.segunda_via_list_motivos_observacao.setVisibility(View.GONE);
        } else {
            holder.segunda_via_list_motivos_observacao.setVisibility(View.VISIBLE);
            holder.segunda_via_list_motivos_observacao.setText(item.obs);
        }

        return convertView;
    }

    static class RecordHolder {
        public TextView segunda_via_list_motivos_motivo;
        public TextView segunda_via_list_motivos_observacao;

        public RecordHolder() {
        }
    }

    public void setData(List<SegundaViaMotivoEntity.Data> data){
        if (data != null){
            mData.clear();
            mData.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Indexes outside 0..size-1, such as -1, are ignored without error; no redraw is triggered
     * here, so onClickSeleciona calls notifyDataSetChanged once after its loop.
     */
    public void update(SegundaViaMotivoEntity.Data data, int index){
        if (mData != null && (index >= 0 && index < mData.size())){
            mData.set(index, data);
        }
    }

    /**
     * Entries whose motivo equals the tapped one, ignoring case and surrounding spaces, are
     * selected, and every other selected entry is cleared. Example: list [A selected, B, C] and a
     * tap on B: A turns false, B is unselected so it becomes !false = true, C is left alone, and
     * only B is highlighted. A tap on an already selected entry skips it, so it stays selected.
     */
    private void onClickSeleciona(SegundaViaMotivoEntity.Data item){

        // Tracks the position of d so update writes back to the same slot.
        int index = 0;
        for(SegundaViaMotivoEntity.Data d : mData){
            if (d.motivo.trim().equalsIgnoreCase(item.motivo.trim())){
                if (!d.selecionado){
                    d.selecionado = !item.selecionado;
                    update(d, index);
                }
            } else if (d.selecionado){
                d.selecionado = false;
                update(d, index);
            }
            index++;
        }

        this.notifyDataSetChanged();
    }

}

/*
 * Shows a list of BeneficiarioEntity rows with nome, carteira and a request button, and passes a
 * button press on to the ISegundaViaCaller given at construction. getView inflates a row only when
 * there is no view to reuse, keeps its views in a RecordHolder stored as the row's tag, and on
 * every bind puts the current item on the button's tag. That way the single listener made per
 * inflated row reports whichever item the reused row shows now. setData refills the same list the
 * ArrayAdapter was built with and redraws.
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
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;

import java.util.List;

public class SegundaViaAdapter extends ArrayAdapter<BeneficiarioEntity> {

    /**
     * Same list instance handed to the superclass, so changes made through setData are seen by
     * both.
     */
    private List<BeneficiarioEntity> mData;
    private ISegundaViaCaller mCaller;
    private LayoutInflater mInflater;


    public SegundaViaAdapter(Context context, List<BeneficiarioEntity> data, ISegundaViaCaller callBack) {
        super(context, R.layout.layout_list_segunda_via, data);

        mData = data;
        mCaller = callBack;
        mInflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount(){
        return mData.size();
    }

    @Override
    public BeneficiarioEntity getItem(int position){
        if (mData != null)
            return mData.get(position);
        else
            return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BeneficiarioEntity item = getItem(position);
        RecordHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.layout_list_segunda_via, parent, false);

            holder = new RecordHolder();
            holder.segunda_via_list_nome = (TextView) convertView.findViewById(R.id.segunda_via_list_nome);
            holder.segunda_via_list_carteira = (TextView) convertView.findViewById(R.id.segunda_via_list_carteira);

            holder.button_solicitar =((Button)convertView.findViewById(R.id.button_solicitar));
            holder.button_solicitar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read from the tag set at bind time, not from a position captured
                    // at inflation, because the row view may be reused for another position.
                    BeneficiarioEntity u = (BeneficiarioEntity) v.getTag();
                    if (u != null){
                        mCaller.onClick(u);
                    }
                }
            });

            convertView.setTag(holder);
        } else
            holder = (RecordHolder) convertView.getTag();

        // Must be refreshed on each bind, otherwise a reused row would report the item it showed
        // before.
        holder.button_solicitar.setTag(item);
        holder.segunda_via_list_nome.setText(item.nome);
        holder.segunda_via_list_carteira.setText(item.carteira);

        return convertView;
    }

    static class RecordHolder {
        public TextView segunda_via_list_nome;
        public TextView segunda_via_list_carteira;
        public Button button_solicitar;

        public RecordHolder() {
        }
    }

    public void setData(List<BeneficiarioEntity> data){
        if (data != null){
            // Refills in place instead of swapping the reference, so the list stays shared with
            // ArrayAdapter; a null argument leaves both data and view unchanged.
            mData.clear();
            mData.addAll(data);
            this.notifyDataSetChanged();
        }
    }

}

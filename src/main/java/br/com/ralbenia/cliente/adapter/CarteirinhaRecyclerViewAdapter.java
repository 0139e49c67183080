/*
 * Shows a list of cards, each with a beneficiary name, card number and status text, and lets the
 * user pick at most one of them. The chosen row index is kept in checkedPosition. Tapping a card
 * stores that index and asks the list to rebind. Each bind compares its position with the index to
 * choose the selected or disabled background and the confirmation mark. Binding the selected row
 * also hands its card to the iCarteirinhaCaller, so the caller learns of the choice through
 * getView rather than through the tap. setCheckedPosition lets outside code preselect a row.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.GetValidaCpfCarteiraEntity;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.List;

public class CarteirinhaRecyclerViewAdapter extends ArrayAdapter<GetValidaCpfCarteiraEntity.Cartao> {

    private Context mContext;
    private LayoutInflater mInflater;
    private iCarteirinhaCaller mCaller;
    private List<GetValidaCpfCarteiraEntity.Cartao> mData;
    private Typeface oldTypeface;
    private ColorStateList oldColors;
    /**
     * -1 means no card is selected; any other value is the list index of the selected card,
     * compared against each bound position.
     */
    private int checkedPosition = -1;

    public CarteirinhaRecyclerViewAdapter(Context context, List<GetValidaCpfCarteiraEntity.Cartao> data,
                                          iCarteirinhaCaller caller) {
        // The same list is passed to ArrayAdapter, so the base adapter and mData refer to one
        // object and changes made through setData are what the base adapter sees.
        super(context, R.layout.layout_list_carteirinha, data);

        this.mData = data;
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mCaller = caller;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GetValidaCpfCarteiraEntity.Cartao getItem(int i) {
        // Returns null only when there is no list; an index outside the list still throws.
        return mData != null ? mData.get(i) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final GetValidaCpfCarteiraEntity.Cartao record = getItem(position);

        CarteirinhaRecyclerViewAdapter.RecordHolder holder;

        // A row is inflated only when the ListView offers no recycled view. The holder is stored
        // as the view's tag, so recycled rows skip the findViewById lookups.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_carteirinha, parent, false);

            holder = new CarteirinhaRecyclerViewAdapter.RecordHolder();

            holder.cardView = (ConstraintLayout) convertView.findViewById(R.id.card_view);
            holder.carteirinha = (TextViewCustom)convertView.findViewById(R.id.tv_carteira);
            holder.nome = (TextViewCustom)convertView.findViewById(R.id.tv_nome);
            holder.status = (TextViewCustom) convertView.findViewById(R.id.tv_status);
            holder.confirmado = convertView.findViewById(R.id.confirmado);

            //Copy default text values
            oldColors = holder.carteirinha.getTextColors();
            oldTypeface = holder.carteirinha.getTypeface();

            convertView.setTag(holder);
        } else {
            holder = (CarteirinhaRecyclerViewAdapter.RecordHolder) convertView.getTag();
        }

        //set data
        holder.nome.setText(record.nomeBeneficiario);
        // The record is kept on the name view so that later reads of the holder get the card
        // currently shown in this row, even after recycling.
        holder.nome.setTag(record);
        holder.carteirinha.setText(record.carteirinha);
        // Status "2" and "3" pick the two status strings; any other value leaves the status text
        // as it already was.
        if(record.status.equalsIgnoreCase("2")) {
            holder.status.setText(R.string.cartao_cadastrado);
        } else if(record.status.equalsIgnoreCase("3")) {
            holder.status.setText(R.string.cartao_nao_cadastrado);
        }

        // Background and confirmation mark are set on every bind because recycled rows still carry
        // the previous row's look. With nothing selected, every row is drawn disabled.
        if(checkedPosition != -1){
            if(checkedPosition == position){
                holder.cardView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_card_selected));
                holder.confirmado.setVisibility(View.VISIBLE);
                // This runs on every bind of the selected row, so the caller can be notified more
                // than once for the same card, for example when the row scrolls back into view.
                mCaller.onClick((GetValidaCpfCarteiraEntity.Cartao) holder.nome.getTag());
            }
            else {
                holder.cardView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_card_disable));
                holder.confirmado.setVisibility(View.GONE);
            }
        } else {
            holder.cardView.setBackground(mContext.getDrawable(R.drawable.shape_card_disable));
            holder.confirmado.setVisibility(View.GONE);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Tapping the card that is already selected does nothing. Tapping another card
                // records its position and triggers a rebind, during which that row is drawn
                // selected and the caller receives its card.
                if(checkedPosition != position) {
                    notifyDataSetChanged();
                    checkedPosition = position;
                }
            }
        });

        return convertView;
    }

    public List<GetValidaCpfCarteiraEntity.Cartao> getData(){
        return mData;
    }

    /**
     * A null list is ignored. Otherwise the contents are replaced in place, which keeps the list
     * object shared with the base adapter.
     */
    public void setData(List<GetValidaCpfCarteiraEntity.Cartao> data){
        if(data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the index and requests no rebind, so it takes effect on the next getView call.
     */
    public void setCheckedPosition(int position) {
        checkedPosition = position;
    }

    /**
     * Receives the card of the selected row each time that row is bound.
     */
    public interface iCarteirinhaCaller{
        void onClick(GetValidaCpfCarteiraEntity.Cartao pref);
    }

    static class RecordHolder {
        public ConstraintLayout cardView;
        public TextViewCustom carteirinha;
        public TextViewCustom nome;
        public TextViewCustom status;
        public View confirmado;
    }
}

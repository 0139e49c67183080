/*
 * Shows refund detail sections in a list: each row takes one section, colors its name and divider
 * by section id, and rebuilds a nested vertical list of protocol rows inside it. getView reuses
 * the row and its holder through the view tag, then fillLayout empties and refills the inner
 * layout for the current item. setData copies new items into the same list the adapter was built
 * with and asks the list to redraw.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.ReembolsoEntity;

import java.util.List;

public class ReembolsoDetalhesAdapter extends ArrayAdapter<ReembolsoEntity.Data> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<ReembolsoEntity.Data> mData;

    public ReembolsoDetalhesAdapter(Context context, List<ReembolsoEntity.Data> prmData) {
        super(context, R.layout.layout_list_reembolso_detalhe, prmData);
        this.mData = prmData;
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Caches the row's child views so a recycled row skips repeated findViewById lookups.
     */
    static class RecordHolder {
        public TextView extrato_nome;
        public View divider_nome;
        public LinearLayout eventos;
    }

    @Override
    public int getCount() {
        // The list given at construction must be non-null, since its size is read here without a
        // check.
        return mData.size();
    }

    @Override
    public ReembolsoEntity.Data getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RecordHolder holder;
        ReembolsoEntity.Data data = getItem(position);

        if (view == null) {
            view = mInflater.inflate(R.layout.layout_list_reembolso_detalhe, parent, false);
            holder = new RecordHolder();
            holder.extrato_nome = (TextView) view.findViewById(R.id.reembolso_nome);
            holder.divider_nome = view.findViewById(R.id.divider_nome);
            holder.eventos = (LinearLayout) view.findViewById(R.id.reembolso_itens);

            view.setTag(holder);
        } else {
            holder = (RecordHolder) view.getTag();
        }

        // Grey is the default; section id 1 picks red and 2 picks green, so any other id, for
        // example 3, stays grey.
        int cor = R.color.text_color_grey;
        if (data.sectionId == 1) {
            cor = R.color.text_color_red;
        } else if (data.sectionId == 2) {
            cor = R.color.text_color_green;
        }

        holder.extrato_nome.setTextColor(mContext.getResources().getColor(cor));
        holder.divider_nome.setBackgroundColor(mContext.getResources().getColor(cor));
        holder.extrato_nome.setText(data.sectionName);
        // Keeps the bound item on the name view's tag so it can be read back from the view.
        holder.extrato_nome.setTag(data);

        fillLayout(holder.eventos, data.protocolos);

        return view;
    }

    private void fillLayout(LinearLayout eventos, List<ReembolsoEntity.Data.Protocolos> protocolos) {

        // Clearing first is needed because a recycled row still holds the protocol rows of the
        // item it showed before; without it rows would pile up.
        eventos.removeAllViews();

        for (ReembolsoEntity.Data.Protocolos protocolo : protocolos) {
            // Each protocol gets a freshly inflated row with no parent, filled with its six text
            // fields before being added; an empty protocol list leaves the inner layout empty.
            View view = mInflater.inflate(R.layout.layout_list_reembolso_detalhe_item, null, false);
            ((TextView) view.findViewById(R.id.protocolo)).setText(protocolo.protocolo);
            ((TextView) view.findViewById(R.id.status)).setText(protocolo.status);
            ((TextView) view.findViewById(R.id.solicitado_em)).setText(protocolo.dtSolicitacao);
            ((TextView) view.findViewById(R.id.valor_solicitado)).setText(protocolo.valorSolicitado);
            ((TextView) view.findViewById(R.id.valor_autorizado)).setText(protocolo.valorAutorizado);
            ((TextView) view.findViewById(R.id.previsao)).setText(protocolo.dtPrevisaoPagto);

            eventos.addView(view);
        }
    }

    public void setData(List<ReembolsoEntity.Data> prmData) {

        // A null list is ignored and leaves the current items in place; otherwise the contents of
        // the adapter's own list are replaced rather than the reference swapped.
        if (prmData != null) {
            mData.clear();
            mData.addAll(prmData);
            notifyDataSetChanged();
        }
    }
}

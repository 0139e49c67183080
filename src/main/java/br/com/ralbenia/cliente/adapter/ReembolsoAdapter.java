/*
 * Supplies ListView rows for beneficiaries, each with name, card number and two buttons. The
 * buttons' visibility comes from the reimbursement service settings read through Globals. Each
 * button's click reads the beneficiary from its own tag and forwards it to IReembolsoCaller, one
 * method per button. Listeners and visibility are set once, when a row is inflated. Tags and texts
 * are refreshed on every getView, so reused rows report the current beneficiary.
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
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.helper.Globals;

import java.util.List;

public class ReembolsoAdapter extends ArrayAdapter<BeneficiarioEntity> {

    private List<BeneficiarioEntity> mData;
    private IReembolsoCaller mCaller;
    private LayoutInflater mInflater;

    /**
     * Holds a row's views, stored in the row's tag so that recycled rows skip the lookups.
     */
    static class RecordHolder {
        public Button acompanhar, solicitar;
        public TextView nome, carteira;
    }


    // Contrutor
    public ReembolsoAdapter(Context context, List<BeneficiarioEntity> data, IReembolsoCaller caller) {
        super(context, R.layout.layout_list_reembolso, data);
        mData = data;
        mCaller = caller;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BeneficiarioEntity getItem(int position) {
        if (mData != null) return mData.get(position);
        return null;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        View vi = rowView;
        RecordHolder holder;

        BeneficiarioEntity data = getItem(position);
        if (rowView == null) {
            vi = mInflater.inflate(R.layout.layout_list_reembolso, parent, false);
            holder = new RecordHolder();
            holder.nome = (TextView) vi.findViewById(R.id.list_nome);
            holder.carteira = (TextView) vi.findViewById(R.id.list_carteira);
            holder.acompanhar = (Button) vi.findViewById(R.id.button_acompanhar);
            holder.solicitar = (Button) vi.findViewById(R.id.button_solicitar);
            
            // Visibility depends only on the service settings, not on the item, so it is decided
            // when the row is inflated and kept when the row is reused.
            if (Globals.getConfigServico(DrawerLayoutEntity.ID_SOLICITACAO_REEMBOLSO, Globals.EXIBIR_BOTAO_ACOMPANHAR)) holder.acompanhar.setVisibility(View.VISIBLE);
            else holder.acompanhar.setVisibility(View.GONE);
            if (Globals.getConfigServico(DrawerLayoutEntity.ID_SOLICITACAO_REEMBOLSO, Globals.EXIBIR_BOTAO_SOLLICITAR)) holder.solicitar.setVisibility(View.VISIBLE);
            else holder.solicitar.setVisibility(View.GONE);

            // The listener is created once per inflated row. It reads the beneficiary from the
            // button's tag at click time, so it follows whatever item was last bound.
            holder.acompanhar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BeneficiarioEntity beneficiario = (BeneficiarioEntity) view.getTag();
                    if (beneficiario != null) mCaller.onClickAcompanhar(beneficiario);
                }
            });

            holder.solicitar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BeneficiarioEntity beneficiario = (BeneficiarioEntity) view.getTag();
                    if (beneficiario != null) mCaller.onClickSolicitar(beneficiario);
                }
            });

            vi.setTag(holder);
        } else {
            holder = (RecordHolder) vi.getTag();
        }

        // The tags must be refreshed on every call. Otherwise a reused row's buttons would send
        // the beneficiary it showed before.
        holder.acompanhar.setTag(data);
        holder.solicitar.setTag(data);
        holder.nome.setText(data.nome);
        holder.carteira.setText(data.carteira);

        return vi;
    }

    /**
     * Ignores null. Otherwise it replaces the shared list's contents and redraws the ListView.
     */
    public void setData(List<BeneficiarioEntity> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            this.notifyDataSetChanged();
        }
    }
}

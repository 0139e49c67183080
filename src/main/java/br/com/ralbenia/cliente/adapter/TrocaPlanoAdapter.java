/*
 * Lists LoginEntity.Contratos entries in a ListView using the view-holder pattern. getView
 * inflates a row only when no recycled view is given, caches its views in a RecordHolder stored as
 * the row's tag, and attaches one click listener to the row container. Each call then rebinds the
 * texts and tags for the current position. A tap on the container sends the contract stored in its
 * tag to ITrocaPlanoCaller.onClick.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.helper.Globals;

import java.util.List;

public class TrocaPlanoAdapter extends ArrayAdapter<LoginEntity.Contratos> {

    private List<LoginEntity.Contratos> mData = null;
    private LayoutInflater mInflater = null;
    private ITrocaPlanoCaller mCaller = null;


    public TrocaPlanoAdapter(Context context, List<LoginEntity.Contratos> data, ITrocaPlanoCaller caller) {
        super(context, R.layout.layout_list_troca_plano, data);

        mData = data;
        mCaller = caller;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public LoginEntity.Contratos getItem(int position) {

        if (mData != null) {
            return mData.get(position);
        }
        else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LoginEntity.Contratos item = getItem(position);
        View row = convertView;
        RecordHolder holder = null;
        // A null convertView means a fresh row. Listeners are attached only here, so they must
        // read the contract from the view tag rather than capture the position.
        if(row == null) {

            row = mInflater.inflate(R.layout.layout_list_troca_plano, parent, false);
            holder = new RecordHolder();

            holder.troca_plano = (RelativeLayout)row.findViewById(R.id.troca_plano);
            holder.nome_plano = (TextView)row.findViewById(R.id.nome_contratante);
            holder.carteira = (TextView)row.findViewById(R.id.carteira);
            holder.carteiraSelecionada = (CheckBox)row.findViewById(R.id.carteira_selecionada);

            holder.troca_plano.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginEntity.Contratos item = (LoginEntity.Contratos)v.getTag();
                    if (item != null) {
                        mCaller.onClick(item);
                    }
                }
            });

            row.setTag(holder);
        }
        else
        {
            holder = (RecordHolder)row.getTag();
        }

        // Re-tagged on every call because a recycled row may still carry the contract it showed
        // before.
        holder.troca_plano.setTag(item);
        holder.nome_plano.setTag(item);

        holder.nome_plano.setText(item.contratante);
        holder.carteira.setText(item.carteira);

        // Marks the row whose carteira equals the carteira of the first entry in
        // Globals.mLogin.Data. The comparison is skipped when there is no login, no entry, or an
        // empty carteira.
        if (Globals.mLogin != null && Globals.mLogin.Data != null &&
                Globals.mLogin.Data.size() > 0 && !TextUtils.isEmpty(Globals.mLogin.Data.get(0).carteira)) {
            holder.carteiraSelecionada.setChecked(item.carteira.equals(Globals.mLogin.Data.get(0).carteira));
        }

        // Whatever its checked state, the checkbox is then disabled and removed from the layout,
        // so the user never sees or toggles it.
        holder.carteiraSelecionada.setEnabled(false);
        holder.carteiraSelecionada.setVisibility(View.GONE);


        return row;
    }

    public void setData(List<LoginEntity.Contratos> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    static class RecordHolder {

        public RelativeLayout troca_plano;

        public TextView nome_plano;
        public TextView carteira;
        public CheckBox carteiraSelecionada;
    }
}

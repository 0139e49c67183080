/*
 * Renders a list of biometric readings into a fixed LinearLayout, one inflated row per item,
 * rather than through a list adapter. loadView clears the container and rebuilds every row from
 * mData. setData replaces the contents of mData in place and then calls loadView, so the container
 * reflects the list as it is after each call.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.PerfilSaudeDashboardEntity;

import java.util.List;

public class BiometriaAdapter {
    public LayoutInflater mInflater;
    public List<PerfilSaudeDashboardEntity.Data.atividades.biometria>    mData;
    public Context             mContext;
    public LinearLayout        mContainer;

    public BiometriaAdapter(Context context, List<PerfilSaudeDashboardEntity.Data.atividades.biometria> data, LinearLayout container) {
        mContext    = context;
        mData       = data;
        mInflater   = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mContainer  = container;
    }

    public void loadView() {

        if (mContainer == null)
            return;

        // Clearing first makes each call a full rebuild; without it, repeated calls would append
        // duplicate rows.
        mContainer.removeAllViews();

        if (mData != null && mData.size() > 0) {

            int cont = 0;

            for (PerfilSaudeDashboardEntity.Data.atividades.biometria biometria : mData) {
                mContainer.addView(addLayout(cont, biometria));

                cont++;
            }
        }
    }

    private View addLayout(int cont, PerfilSaudeDashboardEntity.Data.atividades.biometria biometria) {
        View convertView;
        TextView txtLabel;
        TextView txtValor;
        TextView txtUnidade;
        // The row is inflated with no parent, so it gets its layout params only when added to the
        // container; a null item still yields a row, just with its texts unset.
        convertView = mInflater.inflate(R.layout.layout_list_biometria, null, false);

        if (biometria != null) {
            txtLabel = (TextView)convertView.findViewById(R.id.txt_label);
            txtValor = (TextView)convertView.findViewById(R.id.txt_valor);
            txtUnidade = (TextView)convertView.findViewById(R.id.txt_unidade);

            txtLabel.setText(biometria.nome);
            txtValor.setText(biometria.valorFormatado);
            txtUnidade.setText(biometria.unidade);

        }

        return convertView;
    }

    public void setData(List<PerfilSaudeDashboardEntity.Data.atividades.biometria> data) {
        // mData must be non-null and modifiable, since it is emptied and refilled rather than
        // replaced by the new list.
        mData.clear();
        mData.addAll(data);
        loadView();
    }

}

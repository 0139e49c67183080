/*
 * Shows UrgenciaEntity.Data.Prestadores entries in a ListView, where each entry becomes one of
 * several row kinds picked by its option field. All kinds share one layout. getView inflates and
 * caches the views once per row in a RecordHolder, hides every section on each call, then shows
 * only the section for the item's option and tags its buttons with the item. The four call-style
 * buttons use the adapter itself as their listener and all end in
 * IUrgenciaAdapterCaller.onClickPhone. The map and distance buttons have their own listeners,
 * which call onClickMapa and onClickDistancia.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.UrgenciaEntity;

import java.util.List;

public class UrgenciaAdapter extends ArrayAdapter<UrgenciaEntity.Data.Prestadores> implements Filterable, View.OnClickListener {

    private List<UrgenciaEntity.Data.Prestadores> mData = null;
    private LayoutInflater mInflater = null;
    private IUrgenciaAdapterCaller mCaller = null;
    private Context mContext = null;

    /**
     * The context is kept because the label-only rows read their text from string resources when
     * bound.
     */
    public UrgenciaAdapter(Context context, List<UrgenciaEntity.Data.Prestadores> data, IUrgenciaAdapterCaller caller) {
        super(context, R.layout.layout_list_urgencia, data);

        mData = data;
        mCaller = caller;
        mContext = context;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public UrgenciaEntity.Data.Prestadores getItem(int position) {

        if (mData != null) {
            return mData.get(position);
        }
        else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UrgenciaEntity.Data.Prestadores item = getItem(position);
        View row = convertView;
        UrgenciaAdapter.RecordHolder holder = null;
        // Inflation and listener setup happen only for a new row; a recycled row brings its
        // RecordHolder in its tag.
        if(row == null) {

            row = mInflater.inflate(R.layout.layout_list_urgencia, parent, false);
            holder = new UrgenciaAdapter.RecordHolder();

            holder.container_sos = (LinearLayout) row.findViewById(R.id.container_sos);
            holder.button_sos = (Button) row.findViewById(R.id.button_sos);
            holder.fora_da_area_sos = (TextView) row.findViewById(R.id.label_sos);

            holder.container_alo_dr = (LinearLayout) row.findViewById(R.id.container_alo_dr);
            holder.button_alo_dr = (Button) row.findViewById(R.id.button_alo_dr);

            holder.container_samu = (LinearLayout) row.findViewById(R.id.container_samu);
            holder.button_samu = (Button) row.findViewById(R.id.button_samu);

            holder.label_locais_proximos = (TextView) row.findViewById(R.id.label_locais_proximos);

            holder.container_prestadores = (LinearLayout) row.findViewById(R.id.container_prestadores);
            holder.urgencia_nome_fantasia = (TextView) row.findViewById(R.id.urgencia_nome_fantasia);
            holder.urgencia_endereco = (TextView) row.findViewById(R.id.urgencia_endereco);
            holder.urgencia_endereco_complemento = (TextView) row.findViewById(R.id.urgencia_endereco_complemento);
            holder.button_ligar = (Button) row.findViewById(R.id.button_ligar);
            holder.button_ver_mapa = (Button) row.findViewById(R.id.button_ver_mapa);
            holder.button_distancia = (Button) row.findViewById(R.id.button_distancia);

            // These four buttons share the adapter's onClick, which reads the item from the
            // button's tag, so the tag must be set whenever the section is shown.
            holder.button_sos.setOnClickListener(this);
            holder.button_alo_dr.setOnClickListener(this);
            holder.button_samu.setOnClickListener(this);
            holder.button_ligar.setOnClickListener(this);

            // Map and distance each get their own listener because they call different caller
            // methods. Both still read the item from the tag, so a recycled row acts on its
            // current entry.
            holder.button_ver_mapa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrgenciaEntity.Data.Prestadores item = (UrgenciaEntity.Data.Prestadores) view.getTag();
                    if (item != null) {
                        mCaller.onClickMapa(item);
                    }
                }
            });

            holder.button_distancia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrgenciaEntity.Data.Prestadores item = (UrgenciaEntity.Data.Prestadores) view.getTag();
                    if (item != null) {
                        mCaller.onClickDistancia(item);
                    }
                }
            });

            row.setTag(holder);
        }
        else
        {
            holder = (UrgenciaAdapter.RecordHolder)row.getTag();
        }

        // Every section is hidden first because a recycled row may still show the section of a
        // different option; the switch then reveals just one. An option value outside 0 to 6
        // leaves the row with nothing visible.
        holder.container_sos.setVisibility(View.GONE);
        holder.container_alo_dr.setVisibility(View.GONE);
        holder.container_samu.setVisibility(View.GONE);
        holder.container_prestadores.setVisibility(View.GONE);
        holder.label_locais_proximos.setVisibility(View.GONE);
        holder.fora_da_area_sos.setVisibility(View.GONE);

        switch (item.option) {
            // SOS
            case 0: {
                holder.container_sos.setVisibility(View.VISIBLE);
                holder.button_sos.setTag(item);
                // Within option 0, the extra label appears only when foraArea is true.
                holder.fora_da_area_sos.setVisibility(item.foraArea ? View.VISIBLE : View.GONE);
                break;
            }

            // Alo Dr
            case 1: {
                holder.container_alo_dr.setVisibility(View.VISIBLE);
                holder.button_alo_dr.setTag(item);
                break;
            }

            // SAMU
            case 3: {
                holder.container_samu.setVisibility(View.VISIBLE);
                holder.button_samu.setTag(item);
                break;
            }

            // prestador
            case 2: {
                holder.container_prestadores.setVisibility(View.VISIBLE);
                holder.container_prestadores.setTag(item);
                holder.urgencia_nome_fantasia.setText(item.nomeFantasia);
                // Address lines are built by concatenation. For example, logradouro "Rua A" and
                // numero "10" give "Rua A, 10", and bairro "B", municipio "M" and uf "U" give "B -
                // M / U" on the next line.
                holder.urgencia_endereco.setText(item.logradouro + ", " + item.numero);
                holder.urgencia_endereco_complemento.setText(item.bairro + " - " + item.municipio + " / " + item.uf);
                // All three buttons get the same item, so calling, map and distance all act on
                // this entry.
                holder.button_ligar.setTag(item);
                holder.button_ver_mapa.setTag(item);
                holder.button_distancia.setTag(item);

                // TextUtils.isEmpty covers both null and "", so an entry without a distance text
                // shows no distance button. The else branch must set VISIBLE again because a
                // recycled row may have hidden the button.
                if (TextUtils.isEmpty(item.distanciaString)) {
                    holder.button_distancia.setVisibility(View.GONE);
                }
                else {
                    holder.button_distancia.setVisibility(View.VISIBLE);
                    holder.button_distancia.setText(item.distanciaString);
                }
                break;
            }

            // locais proximos
            case 4: {
                // Options 4, 5 and 6 reuse the same label with different string resources and
                // carry no buttons, so nothing is tagged and no click is reported.
                holder.label_locais_proximos.setVisibility(View.VISIBLE);
                holder.label_locais_proximos.setText(mContext.getString(R.string.locais_proximos));
                break;
            }

            // GPS
            case 5: {
                holder.label_locais_proximos.setVisibility(View.VISIBLE);
                holder.label_locais_proximos.setText(mContext.getString(R.string.msg_gps));
                break;
            }

            // nenhum local proximo
            case 6: {
                holder.label_locais_proximos.setVisibility(View.VISIBLE);
                holder.label_locais_proximos.setText(mContext.getString(R.string.nenhum_local_proximos));
                break;
            }
        }

        return row;
    }

    public void setData(List<UrgenciaEntity.Data.Prestadores> data) {

        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }


    /**
     * Shared handler for the SOS, Alo Dr, SAMU and ligar buttons. It does not tell them apart: the
     * caller receives only the tagged item, and an untagged button reports nothing.
     */
    @Override
    public void onClick(View view) {
        UrgenciaEntity.Data.Prestadores item = (UrgenciaEntity.Data.Prestadores) view.getTag();
        if (item != null) {
            mCaller.onClickPhone(item);
        }
    }

    /**
     * Caches one row's views for every option kind, since every row inflates the same layout and
     * only visibility differs.
     */
    static class RecordHolder
    {

        public LinearLayout container_sos;
        public Button button_sos;
        public TextView fora_da_area_sos;

        public LinearLayout container_alo_dr;
        public Button button_alo_dr;

        public LinearLayout container_samu;
        public Button button_samu;

        public TextView label_locais_proximos;

        public LinearLayout container_prestadores;
        public TextView urgencia_nome_fantasia;
        public TextView urgencia_endereco;
        public TextView urgencia_endereco_complemento;
        public Button button_ligar;
        public Button button_ver_mapa;
        public Button button_distancia;
    }
}

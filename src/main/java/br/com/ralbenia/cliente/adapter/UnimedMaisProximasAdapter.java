/*
 * Lists UnimedMaisProximaEntity.Data entries in a ListView; each row shows a name, a site, an
 * address, a bairro-cidade-uf line and a phone. getView inflates a row only when none is recycled,
 * caches its views in a RecordHolder and attaches three listeners once: map, phone and site. Each
 * call rebinds the texts, then stores the values those listeners need as view tags: the whole item
 * on the map area, the phone string on the phone area and the site string on the site text. Taps
 * go to IUnimedMaisProximaCaller through onClickMapa, onClickTelefone or onClickSite.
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
import br.com.ralbenia.cliente.entity.UnimedMaisProximaEntity;

import java.util.List;

public class UnimedMaisProximasAdapter extends ArrayAdapter<UnimedMaisProximaEntity.Data> {

    private List<UnimedMaisProximaEntity.Data> mData = null;
    private LayoutInflater mInflater = null;
    private IUnimedMaisProximaCaller mCaller = null;
    private Context mContext = null;
    public UnimedMaisProximasAdapter(Context context, List<UnimedMaisProximaEntity.Data> data, IUnimedMaisProximaCaller caller) {
        super(context, R.layout.layout_list_unimed_mais_proxima, data);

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
    public UnimedMaisProximaEntity.Data getItem(int position) {
        if (mData != null) {
            return mData.get(position);
        }
        else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UnimedMaisProximaEntity.Data item = getItem(position);
        View row = convertView;
        RecordHolder holder = null;
        if(row == null) {

            row = mInflater.inflate(R.layout.layout_list_unimed_mais_proxima, parent, false);
            holder = new RecordHolder();

            holder.nome = (TextView) row.findViewById(R.id.txt_nome);
            holder.site = (TextView) row.findViewById(R.id.txt_site);
            holder.endereco = (TextView) row.findViewById(R.id.txt_endereco);
            holder.bairro_cidade_uf = (TextView) row.findViewById(R.id.txt_bairro_cidade_uf);

            holder.ll_telefone = (LinearLayout) row.findViewById(R.id.ll_telefone);
            holder.telefone = (TextView) row.findViewById(R.id.txt_telefone);

            holder.ll_ver_mapa = (LinearLayout) row.findViewById(R.id.ll_mapa);
            // Reads the item from the tag at click time rather than capturing it, because once the
            // row is recycled this listener outlives the item it was created for.
            holder.ll_ver_mapa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UnimedMaisProximaEntity.Data item = (UnimedMaisProximaEntity.Data)view.getTag();
                    if (item != null) {
                        mCaller.onClickMapa(item);
                    }
                }
            });

            holder.ll_telefone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String telefone = (String)view.getTag();
                    // A row whose telefone is null leaves a null tag, so tapping its phone area
                    // does nothing.
                    if (telefone != null) {
                        mCaller.onClickTelefone(telefone);
                    }
                }
            });

            holder.site.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String site = (String)view.getTag();
                    // The same rule holds for the site: with no site string, no callback is made.
                    if (site != null) {
                        mCaller.onClickSite(site);
                    }
                }
            });

            row.setTag(holder);
        }
        else
        {
            holder = (RecordHolder)row.getTag();
        }

        holder.nome.setTag(item);

        holder.nome.setText(item.nmUnimed);
        holder.site.setText(item.site);
        holder.endereco.setText(item.endereco);
        // Joins three fields into one line; for example, bairro "A", cidade "B" and uf "C" give "A
        // - B / C".
        holder.bairro_cidade_uf.setText(item.bairro + " - " + item.cidade + " / " + item.uf);
        holder.telefone.setText(item.telefone);

        // Tags are set after the texts on every call, because the three listeners created with the
        // row depend on them to act on the current position.
        holder.ll_ver_mapa.setTag(item);
        holder.ll_telefone.setTag(item.telefone);
        holder.site.setTag(item.site);


        return row;
    }

    /**
     * Null leaves the list as is. Otherwise the held list is emptied and refilled, and the view is
     * redrawn.
     */
    public void setData(List<UnimedMaisProximaEntity.Data> data) {

        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    static class RecordHolder
    {

        public TextView nome;
        public TextView site;
        public TextView endereco;
        public TextView bairro_cidade_uf;

        public LinearLayout ll_telefone;
        public TextView telefone;

        public LinearLayout ll_ver_mapa;

    }
}

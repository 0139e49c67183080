/*
 * Backs a ListView of provider entries with a filterable ArrayAdapter. getCount, getItem and
 * getView read mData. mClone holds an unfiltered snapshot that the filter searches, and
 * publishResults swaps mData for the list of matches. mTipoGuia picks the name field that is shown
 * and searched: 0 uses nomePrestador and shows the CRM line, and any other value uses nomeFantasia
 * and hides that line. getView reuses rows through RecordHolder and passes row taps and
 * agenda-button taps to the IGuiaConsultaCaller, along with the bound item.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.GuiaConsultaEntity;

import java.util.ArrayList;
import java.util.List;

public class GuiaConsultaAdapter extends ArrayAdapter<GuiaConsultaEntity.Data> implements Filterable {

    private LayoutInflater mInflater;
    private List<GuiaConsultaEntity.Data> mData;
    /**
     * Unfiltered copy of the items. performFiltering always scans this list, so narrowing and
     * widening the query both start from the full set.
     */
    private List<GuiaConsultaEntity.Data> mClone;
    private IGuiaConsultaCaller mCaller;
    private Context mContext;
    private int mTipoGuia;

    public GuiaConsultaAdapter(Context context, int tipo, List<GuiaConsultaEntity.Data> data, IGuiaConsultaCaller caller) {
        super(context, R.layout.layout_list_guia_consulta, data);

        mData = data;
        // The cast requires data to be an ArrayList. The clone is shallow: both lists share the
        // same Data objects, but adding to or removing from mData leaves mClone unchanged.
        mClone = (ArrayList<GuiaConsultaEntity.Data>) ((ArrayList<GuiaConsultaEntity.Data>) data).clone();
        mCaller = caller;
        mContext = context;
        mTipoGuia = tipo;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GuiaConsultaEntity.Data getItem(int position) {
        if (mData != null) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder = null;

        // This local shadows the mData field, so from here to the end of getView mData means the
        // one item at this position.
        GuiaConsultaEntity.Data mData = getItem(position);

        // Listeners are attached only when a row is inflated. They read the item from view tags,
        // which every bind resets, so a recycled row reports the item it currently shows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_guia_consulta, parent, false);
            holder = new RecordHolder();
            holder.nome = convertView.findViewById(R.id.detalhes_nome);
            holder.especialidade = convertView.findViewById(R.id.detalhes_especialidade);
            holder.bairro = convertView.findViewById(R.id.detalhes_bairro);
            holder.emergencia = convertView.findViewById(R.id.image_emergencia);
            holder.cidade_uf = convertView.findViewById(R.id.detalhes_cidade_uf);
            holder.crm = convertView.findViewById(R.id.detalhes_crm);
            holder.containerQualificacao = convertView.findViewById(R.id.container_qualificacao);
            holder.agenda = (ImageButton) convertView.findViewById(R.id.image_agenda);
            holder.doc_hosp = convertView.findViewById(R.id.img_doctor);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The row's tag is its RecordHolder, and the holder's name view carries the
                    // bound item.
                    RecordHolder recordHolder = (RecordHolder) v.getTag();
                    if (recordHolder != null) {
                        GuiaConsultaEntity.Data guia = (GuiaConsultaEntity.Data) recordHolder.nome.getTag();
                        mCaller.onClick(guia);
                    }
                }
            });
            holder.agenda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GuiaConsultaEntity.Data guia = (GuiaConsultaEntity.Data) v.getTag();
                    if (guia != null)
                        mCaller.onClickAgenda(guia);
                }
            });
            convertView.setTag(holder);
        }
        else
            holder = (RecordHolder) convertView.getTag();

        // Refreshing this tag on every bind keeps the row click pointing at this position's item
        // and not at the one the recycled row showed before.
        holder.nome.setTag(mData);
        holder.nome.setText(mTipoGuia == 0 ? mData.nomePrestador : mData.nomeFantasia);
        holder.especialidade.setText(mData.especialidades);
        holder.bairro.setText(mData.bairro);
        holder.cidade_uf.setText(mData.municipio + " / " + mData.uf);

        if (mTipoGuia == 0)
            holder.crm.setVisibility(View.VISIBLE);
        else
            holder.crm.setVisibility(View.GONE);

        holder.doc_hosp.setImageDrawable( mContext.getDrawable(this.getIcone(mData)) );
        holder.crm.setText(mContext.getString(R.string.crm) + " " + mData.crm);
        // The emergency icon is visible only when urgenciaEmergencia is exactly "S".
        holder.emergencia.setVisibility(mData.urgenciaEmergencia.equals("S") ? View.VISIBLE : View.GONE);
        // The agenda button is shown only for items with a non-empty codigoConsultorio, so
        // onClickAgenda is reached only for those items.
        holder.agenda.setVisibility(TextUtils.isEmpty(mData.codigoConsultorio) ? View.GONE : View.VISIBLE);
        holder.agenda.setTag(mData);
        createListQualificacao(mData.qualificacoes, holder.containerQualificacao);

        return convertView;
    }

    /**
     * Replaces the contents in place and resets mClone to the new set, which drops any active
     * filter. A null argument is ignored. Because clear runs before addAll, the argument must not
     * be the list currently held in mData, or it ends up empty.
     */
    public void setData(List<GuiaConsultaEntity.Data> mData) {
        if (mData != null) {
            this.mData.clear();
            this.mData.addAll(mData);
            mClone = (ArrayList<GuiaConsultaEntity.Data>) ((ArrayList<GuiaConsultaEntity.Data>) this.mData).clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    // Runs on the UI thread. From here on, mData refers to the match list, or to
                    // mClone when the query was blank, and no longer to the list given to the
                    // constructor.
                    mData = (ArrayList<GuiaConsultaEntity.Data>) results.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // The query is lowercased once so it can be compared against lowercased names. A
                // null or blank query restores the whole of mClone.
                String filterString = constraint == null ? "" : constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                if (!TextUtils.isEmpty(filterString.trim())) {

                    List<GuiaConsultaEntity.Data> filterList = new ArrayList<>();

                    // Example with tipo 0 and the query "Ana Souza": the filter string becomes
                    // "ana souza". The nomePrestador "Dra. Ana Maria Souza" lowercases to a text
                    // containing both "ana" and "souza", so the item is kept.
                    for (GuiaConsultaEntity.Data string : mClone) {
                        String valueText = mTipoGuia == 0 ? string.nomePrestador : string.nomeFantasia;
                        String val = valueText.toLowerCase();
                        if (compare(val, filterString))
                            filterList.add(string);
                    }
                    results.values = filterList;
                    results.count = filterList.size();
                } else {
                    results.values = mClone;
                    results.count = mClone.size();
                }

                return results;
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Gives the text a host view receives when an item is picked, using the same name
                // field that is displayed and searched.
                return mTipoGuia == 0 ? ((GuiaConsultaEntity.Data) resultValue).nomePrestador : ((GuiaConsultaEntity.Data) resultValue).nomeFantasia;
            }
        };
    }

    // Matches when every space-separated term of the filter is contained in the text
    public boolean compare(String text, String filter) {

        boolean result = true;
        // Terms are split on single spaces, so "ana  souza" yields an empty middle term, and
        // String.contains matches an empty term in any text. Matching ignores case only because
        // both arguments arrive lowercased.
        String[] string = filter.trim().split(" ");

        if (string != null && string.length > 0) {
            for (String string1 : string) {
                if (!text.contains(string1)) {
                    result = false;
                }
            }
        } else {
            if (filter.toLowerCase().contains(text))
                return true;
            else
                return false;
        }

        return result;
    }

    /**
     * The badge row is rebuilt on each bind because a reused container may still hold badges from
     * the previously bound item. A null or empty list hides the container.
     */
    private void createListQualificacao(List<GuiaConsultaEntity.Qualificacoes> qualificacoes, LinearLayout containeQualificacao) {

        containeQualificacao.removeAllViews();

        if (qualificacoes != null && qualificacoes.size() > 0) {

            containeQualificacao.setVisibility(View.VISIBLE);


            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int count = 0; count < qualificacoes.size(); count++) {

                GuiaConsultaEntity.Qualificacoes qualificacao = qualificacoes.get(count);

                LinearLayout linLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_qualificacao, null, false);
                ImageView img = linLayout.findViewById(R.id.img_qualificacao);

                // Codes are compared ignoring case. A code that matches none of these keeps
                // whatever image layout_qualificacao sets.
                if (qualificacao.tipo.equalsIgnoreCase("A"))         img.setImageResource(R.drawable.ic_qualificacao_a);
                else if (qualificacao.tipo.equalsIgnoreCase("D"))    img.setImageResource(R.drawable.ic_qualificacao_d);
                else if (qualificacao.tipo.equalsIgnoreCase("E"))    img.setImageResource(R.drawable.ic_qualificacao_e);
                else if (qualificacao.tipo.equalsIgnoreCase("G"))    img.setImageResource(R.drawable.ic_qualificacao_g);
                else if (qualificacao.tipo.equalsIgnoreCase("I"))    img.setImageResource(R.drawable.ic_qualificacao_i);
                else if (qualificacao.tipo.equalsIgnoreCase("N"))    img.setImageResource(R.drawable.ic_qualificacao_n);
                else if (qualificacao.tipo.equalsIgnoreCase("P"))    img.setImageResource(R.drawable.ic_qualificacao_p);
                else if (qualificacao.tipo.equalsIgnoreCase("Q"))    img.setImageResource(R.drawable.ic_qualificacao_q);
                else if (qualificacao.tipo.equalsIgnoreCase("R"))    img.setImageResource(R.drawable.ic_qualificacao_r);
                else if (qualificacao.tipo.equalsIgnoreCase("ACBA")) img.setImageResource(R.drawable.ic_qualificacao_acba);
                else if (qualificacao.tipo.equalsIgnoreCase("ADICQ")) img.setImageResource(R.drawable.ic_qualificacao_adicq);
                else if (qualificacao.tipo.equalsIgnoreCase("AIQG")) img.setImageResource(R.drawable.ic_qualificacao_aiqg);
                else if (qualificacao.tipo.equalsIgnoreCase("AONA")) img.setImageResource(R.drawable.ic_qualificacao_aona);
                else if (qualificacao.tipo.equalsIgnoreCase("APALC")) img.setImageResource(R.drawable.ic_qualificacao_apalc);

                containeQualificacao.addView(linLayout);
            }
        } else {
            containeQualificacao.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the same mipmap for every item and never reads the argument.
     */
    private int getIcone(GuiaConsultaEntity.Data data) {

        return R.mipmap.ic_guia_medico;
    }

    /**
     * Caches a row's child views in the row tag so getView skips findViewById when a row is
     * reused.
     */
    static class RecordHolder {
        public TextView nome;

        public TextView cidade_uf;

        public TextView bairro;

        public ImageView emergencia;
        public LinearLayout containerQualificacao;
        public TextView especialidade;
        public TextView crm;

        public ImageView agenda;
        public ImageView doc_hosp;
    }
}

/*
 * Renders a list of sections, where one special section shows a search form and every other
 * section shows a title plus a stack of cards built from nested data. onBindViewHolder picks the
 * branch from each section's title and then fills the holder's three containers through
 * insertTitulo, insertCard and insertItens, which inflate fresh child views on every bind. The
 * search form's button reports the typed service number and access code to the caller through
 * IAeromedicaRecyclerViewCaller. setData replaces the list contents in place and redraws
 * everything.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.Secao;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.TitleNewCustom;

import java.util.List;

public class AeromedicaRecyclerViewAdapter extends RecyclerView.Adapter<AeromedicaRecyclerViewAdapter.MyViewHolder> {

    private IAeromedicaRecyclerViewCaller mCaller;

    /**
     * Callback for the search button; arguments arrive as (numeroAtendimento, codigoAcesso), read
     * from the two text fields in the holder.
     */
    public interface IAeromedicaRecyclerViewCaller {
        public void onClickAcompanhar(String numeroAtendimento, String codigoAcesso);
    }

    /**
     * Backing list; setData mutates this same instance instead of swapping the reference.
     */
    private List<Secao> mData;

    private Context mContext;
    private LayoutInflater mInflater;

    public AeromedicaRecyclerViewAdapter(Context context, List<Secao> data, IAeromedicaRecyclerViewCaller caller) {
        mData = data;
        mCaller = caller;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_aeromedica_cadastro, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Secao secao = mData.get(position);

        // The literal title "secao_buscar" marks the search section; it needs no title or cards,
        // so both containers are emptied in case the holder last showed a normal section.
        if(secao.titulo.equals("secao_buscar")) {
            holder.ll_busca.setVisibility(View.VISIBLE);
            holder.ll_titulo.removeAllViews();
            holder.ll_card.removeAllViews();
        }
        else {
            holder.ll_busca.setVisibility(View.GONE);
            insertTitulo(holder.ll_titulo, secao.titulo);
            // Recycled holders still hold the previous section's cards, so the container must be
            // cleared before adding, or cards would pile up across binds.
            holder.ll_card.removeAllViews();
            for (Secao.Elemento elemento : secao.elementos) {
                insertCard(holder.ll_card, elemento);
            }
        }
    }

    /**
     * Replaces any previous title with a freshly inflated title view; an empty title falls back to
     * the R.string.remocao text.
     */
    private void insertTitulo(LinearLayout ll_titulo, String titulo) {
        ll_titulo.removeAllViews();
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_list_secao_titulo, null, false);
        TitleNewCustom title = (TitleNewCustom) view.findViewById(R.id.titleCustom);
        title.setTitle(TextUtils.isEmpty(titulo) ? mContext.getString(R.string.remocao) : titulo);
        ll_titulo.addView(view);
    }

    /**
     * Builds one card per element and fills its inner item container from the element's fields
     * before attaching it.
     */
    private void insertCard(LinearLayout ll_card, Secao.Elemento elemento) {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_list_secao_card, null, false);
        LinearLayout ll_card_itens = (LinearLayout) view.findViewById(R.id.ll_card_itens);
        insertItens(ll_card_itens, elemento.campos);
        ll_card.addView(view);
    }

    /**
     * Adds one label/value row per field: the first item of a field becomes the label and each
     * later item overwrites the value, so items ["A","B","C"] give label "A" and value "C". A
     * field with a single item leaves the value text untouched.
     */
    private void insertItens(LinearLayout ll_card_itens, List<Secao.Campo> campos) {
        for (Secao.Campo campo : campos) {
            View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_list_secao_itens, null, false);
            TextView txt_label = (TextView) view.findViewById(R.id.txt_label);
            TextView txt_value = (TextView) view.findViewById(R.id.txt_value);
            boolean primeiro = true;
            for (Secao.Item item : campo.itens) {
                if (primeiro) {
                    txt_label.setText(item.valor);
                    txt_label.setVisibility(View.VISIBLE);
                    primeiro = false;
                }
                else {
                    txt_value.setText(item.valor);
                    txt_value.setVisibility(View.VISIBLE);
                }
            }
            ll_card_itens.addView(view);
        }
        // The item container is shown after filling, even when the field list was empty.
        ll_card_itens.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout ll_busca;
        public LinearLayout ll_titulo;
        public LinearLayout ll_card;
        private EditTextCustom edt_codigo_acesso;
        private EditTextCustom edt_numero_atendimento;
        private Button btn_acompanha;

        public MyViewHolder(View view) {
            super(view);
            ll_titulo = (LinearLayout) view.findViewById(R.id.ll_titulo);
            ll_card = (LinearLayout) view.findViewById(R.id.ll_card);

            ll_busca = (LinearLayout) view.findViewById(R.id.ll_busca);
            btn_acompanha = (Button) view.findViewById(R.id.button_acompanhar);
            edt_codigo_acesso = (EditTextCustom) view.findViewById(R.id.edt_codigo_acesso);
            edt_numero_atendimento = (EditTextCustom) view.findViewById(R.id.edt_numero_atendimento);

            // The button carries both text fields as keyed tags, so onClick can read them from the
            // clicked view itself.
            btn_acompanha.setTag(R.id.edt_codigo_acesso, edt_codigo_acesso);
            btn_acompanha.setTag(R.id.edt_numero_atendimento, edt_numero_atendimento);
            btn_acompanha.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Nothing happens when no caller was given.
            if (mCaller != null) {
                EditTextCustom edt_codigo_acesso = (EditTextCustom) view.getTag(R.id.edt_codigo_acesso);
                EditTextCustom edt_numero_atendimento = (EditTextCustom) view.getTag(R.id.edt_numero_atendimento);

                mCaller.onClickAcompanhar(edt_numero_atendimento.getText(), edt_codigo_acesso.getText());
            }
        }
    }

    /**
     * A null list is ignored; otherwise the existing list is cleared, refilled and the whole
     * adapter redrawn.
     */
    public void setData(List<Secao> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

}

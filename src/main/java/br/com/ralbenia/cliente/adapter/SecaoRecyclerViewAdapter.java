/*
 * Renders sections as RecyclerView rows: each row gets a title and one card per element, and each
 * card holds a stack of label and value lines built from the element's fields. An empty title
 * falls back to a string chosen by the screen id given at construction. Cards show an optional
 * colored status strip, and label and value colors come from items keyed COR_TEXTO_TITULO and
 * COR_TEXTO_VALOR that follow the text they color. Tapping a card passes its element to the
 * caller.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.Secao;
import br.com.ralbenia.cliente.layout.TitleNewCustom;

import java.util.List;

public class SecaoRecyclerViewAdapter extends RecyclerView.Adapter<SecaoRecyclerViewAdapter.MyViewHolder> {

    /**
     * Item key whose value is parsed as the color of the value text just before it.
     */
    private static final String COR_VALOR = "COR_TEXTO_VALOR";
    /**
     * Item key whose value is parsed as the color of the label text just before it.
     */
    private static final String COR_TITULO = "COR_TEXTO_TITULO";
    private List<Secao> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private ISecaoRecyclerViewCaller mCaller;
    /**
     * Screen id compared against DrawerLayoutEntity ids to choose a default title.
     */
    private int mTela;

    public SecaoRecyclerViewAdapter(Context context, List<Secao> data, int tela, ISecaoRecyclerViewCaller caller) {
        this.mData = data;
        this.mCaller = caller;
        this.mContext = context;
        this.mTela = tela;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_secao, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Secao secao = mData.get(position);

        insertTitulo(holder.ll_titulo, secao.titulo);

        // Rows are recycled, so cards from the previous section are removed before the new ones
        // are added.
        holder.ll_card.removeAllViews();
        for (final Secao.Elemento elemento : secao.elementos) {
            insertCard(holder.ll_card, elemento);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout ll_titulo;
        public LinearLayout ll_card;

        public MyViewHolder(View view) {
            super(view);
            ll_titulo = (LinearLayout) view.findViewById(R.id.ll_titulo);
            ll_card = (LinearLayout) view.findViewById(R.id.ll_card);
        }

        @Override
        public void onClick(View v) {
            ISecaoRecyclerViewCaller callerItem = mCaller;
        }
    }


    private void insertTitulo(LinearLayout view_titulo, String titulo) {
        // Old title views are removed first for the same reason as the cards.
        view_titulo.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.layout_list_secao_titulo, null, false);
        TitleNewCustom tv_title = (TitleNewCustom) itemView.findViewById(R.id.titleCustom);
        setTitulo(tv_title, titulo);

        view_titulo.addView(itemView);
    }

    private void setTitulo(TitleNewCustom tv_titlulo, String titulo) {
        // Order matters: a non-empty title wins, then the two screen ids in turn; any other screen
        // hides the title view, so the row shows no title.
        if (!TextUtils.isEmpty(titulo)) {
            tv_titlulo.setTitle(titulo);
        } else if (mTela == DrawerLayoutEntity.ID_AEROMEDICA) {
            tv_titlulo.setTitle(mContext.getString(R.string.remocao));
        } else if (mTela == DrawerLayoutEntity.ID_PROTOCOLO) {
            tv_titlulo.setTitle(mContext.getString(R.string.protocolo));
        } else {
            tv_titlulo.setVisibility(View.GONE);
        }
    }


    private void insertCard(LinearLayout ll_card, final Secao.Elemento elemento) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.layout_list_secao_card, null, false);

        //status
        if (!TextUtils.isEmpty(elemento.status)) {
            LinearLayout ll_status = (LinearLayout) itemView.findViewById(R.id.ll_status);
            TextView txt_status = (TextView) itemView.findViewById(R.id.txt_status);
            TextView txt_titulo = (TextView) itemView.findViewById(R.id.txt_titulo);

            //titulo
            if (elemento.titulo != null && elemento.titulo.length() > 0) {
                txt_titulo.setText(elemento.titulo);
                txt_titulo.setVisibility(View.VISIBLE);
            } else {
                txt_titulo.setVisibility(View.GONE);
            }

            //Cor status
            if (!TextUtils.isEmpty(elemento.corStatus)) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // corStatus must be a valid color string.
                setColorStatus(ll_status, Color.parseColor(elemento.corStatus), R.drawable.shape_round_left_corners);
            } else {
                setColorStatus(ll_status, mContext.getResources().getColor(R.color.background_color_grey), R.drawable.shape_round_left_corners);
            }

            txt_status.setText(elemento.status);
            ll_status.setVisibility(View.VISIBLE);
        }

        //inser itens
        LinearLayout ll_itens = (LinearLayout) itemView.findViewById(R.id.ll_card_itens);

        insertItens(ll_itens, elemento);

        //OnClick
        itemView.setTag(elemento);
        // The element is read back from the card's tag when tapped; with no caller the tap does
        // nothing.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCaller != null) {
                    final Secao.Elemento e = (Secao.Elemento) v.getTag();
                    mCaller.onClickSecao(e);
                }
            }
        });

        ll_card.addView(itemView);
    }

    private void setColorStatus(LinearLayout ll_status, int cor, int shape) {
        GradientDrawable gradientDrawable = (GradientDrawable) mContext.getResources().getDrawable(shape);
        // mutate keeps the color change from spreading to other drawables loaded from the same
        // shape resource.
        gradientDrawable.mutate();
        gradientDrawable.setColor(cor);
        ll_status.setBackgroundDrawable(gradientDrawable);
    }

    private void insertItens(LinearLayout viewGroup, Secao.Elemento elemento) {
        // count is the 1-based index of the current field, used to leave out the divider after the
        // last one.
        int count = 0;

        for (Secao.Campo campo : elemento.campos) {
            count++;

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.layout_list_secao_itens, null, false);

            TextView tv_label = (TextView) itemView.findViewById(R.id.txt_label);
            TextView tv_value = (TextView) itemView.findViewById(R.id.txt_value);
            View view_divider = itemView.findViewById(R.id.divider_list);

            // With separador 1 and three fields, dividers show under the first two only, since
            // count 3 is not below size 3.
            if (elemento.separador == 1 && (count < elemento.campos.size())) {
                view_divider.setVisibility(View.VISIBLE);
            }

            if (elemento.separador == 0) {
                // With separador 0, no dividers show; the value's top padding becomes 0 and its
                // bottom 8 pixels to space the lines.
                tv_value.setPadding(tv_value.getPaddingStart(), 0, tv_value.getPaddingEnd(), 8);
            }

            //label
            boolean flgLabel = true;
            // The first item whose key lacks "COR" sets the label and every later such item writes
            // the value view, so with several value items the last one wins; color items are
            // skipped here and read only as the neighbor of a text item.
            for (int i = 0; i < campo.itens.size(); i++) {
                final Secao.Item item = campo.itens.get(i);

                if (!item.chave.contains("COR")) {

                    if (flgLabel) {
                        if (!TextUtils.isEmpty(item.valor)) {
                            tv_label.setText(item.valor);
                            tv_label.setVisibility(View.VISIBLE);
                        } else {
                            tv_label.setVisibility(View.GONE);
                        }

                        // A color applies only when the very next item has the matching key; for
                        // example items name, COR_TEXTO_TITULO "#FF0000", amount color the label
                        // red and leave the value's color as inflated.
                        if (((i + 1) < campo.itens.size()) && campo.itens.get(i + 1) != null && campo.itens.get(i + 1).chave.equalsIgnoreCase(COR_TITULO)) {
                            int corTitulo = Color.parseColor(campo.itens.get(i + 1).valor);
                            tv_label.setTextColor(corTitulo);
                        }
                        flgLabel = false;
                    } else {

                        if (!TextUtils.isEmpty(item.valor)) {
                            tv_value.setText(item.valor);
                            tv_value.setVisibility(View.VISIBLE);
                        } else {
                            tv_value.setVisibility(View.GONE);
                        }

                        if (((i + 1) < campo.itens.size()) && campo.itens.get(i + 1) != null && campo.itens.get(i + 1).chave.equalsIgnoreCase(COR_VALOR)) {
                            int corValor = Color.parseColor(campo.itens.get(i + 1).valor);
                            tv_value.setTextColor(corValor);
                        }
                    }
                }
            }
            viewGroup.addView(itemView);
        }

        // The item container is made visible after filling, even when the element has no fields.
        viewGroup.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        // Counts sections, not cards.
        return mData.size();
    }

    public void setData(List<Secao> prmData) {

        // Null input keeps the current sections; otherwise the adapter's own list is refilled and
        // redrawn.
        if (prmData != null) {
            mData.clear();
            mData.addAll(prmData);
            notifyDataSetChanged();
        }
    }

    public interface ISecaoRecyclerViewCaller {
        void onClickSecao(Secao.Elemento object);
    }

}

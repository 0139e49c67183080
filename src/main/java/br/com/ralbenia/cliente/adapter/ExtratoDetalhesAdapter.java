/*
 * Feeds a PinnedSectionListView with procedure entries. Entries of type 1 are section headers that
 * stay pinned at the top while scrolling, and all other entries show a procedure card. Both kinds
 * use one layout, and getView switches which parts are visible. The view type comes straight from
 * the entity's type field.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.ExtratoEntity;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class ExtratoDetalhesAdapter extends ArrayAdapter<ExtratoEntity.Data.Procedimentos> implements PinnedSectionListView.PinnedSectionListAdapter
{

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The same list is handed to the ArrayAdapter superclass. setData changes it in place, so both
     * see the same contents.
     */
    private List<ExtratoEntity.Data.Procedimentos> mData;
    private int colorList;


    public ExtratoDetalhesAdapter(Context context, List<ExtratoEntity.Data.Procedimentos> data)
    {
        super(context, R.layout.layout_list_extrato_detalhes, data);
        this.mData = data;
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public int getCount()
    {
        return mData.size();
    }

    public ExtratoEntity.Data.Procedimentos getItem(int n)
    {
        // Only a null list returns null. An index out of range still throws from List.get.
        if (mData != null)
        {
            return mData.get(n);
        } else
        {
            return null;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        RecordHolder holder = null;
        ExtratoEntity.Data.Procedimentos entity = getItem(position);

        // Standard recycling: the holder is created once per inflated view and kept in its tag.
        if (view == null)
        {
            view = mInflater.inflate(R.layout.layout_list_extrato_detalhes, parent, false);
            holder = new RecordHolder();
            holder.rl_header = (RelativeLayout) view.findViewById(R.id.rl_header);
            holder.header = (TextView) view.findViewById(R.id.txt_header);
            holder.valor = (TextView) view.findViewById(R.id.txt_valor);
            holder.ll_campos = (LinearLayout) view.findViewById(R.id.ll_campos);
            holder.codigo = (TextView) view.findViewById(R.id.extrato_codigo);
            holder.descricao = (TextView) view.findViewById(R.id.extrato_descricao);
            holder.data = (TextView) view.findViewById(R.id.extrato_data);
            holder.nome = (TextView) view.findViewById(R.id.extrato_nome);
            holder.card = (CardView) view.findViewById(R.id.card);

            view.setTag(holder);
        } else
        {
            holder = (RecordHolder) view.getTag();
        }

        // type 1 is a section header
        if (entity.type == 1)
        {
            // Both branches set the visibility of header, card and fields, because a recycled view
            // may last have shown the other kind.
            holder.ll_campos.setVisibility(View.GONE);
            holder.card.setVisibility(View.GONE);
            holder.rl_header.setVisibility(View.VISIBLE);
            holder.header.setText(entity.nome);
            holder.valor.setText(entity.valor);

            colorList = 0;


        } else
        {
            holder.ll_campos.setVisibility(View.VISIBLE);
            holder.card.setVisibility(View.VISIBLE);
            // The field container carries its entity as a tag, so a handler can get the procedure
            // from the view.
            holder.ll_campos.setTag(entity);
            holder.rl_header.setVisibility(View.GONE);
            holder.codigo.setText(entity.procedimentoId);
            holder.descricao.setText(entity.nomeProcedimento);
            holder.data.setText(entity.dtRealizacao);
            holder.nome.setText(entity.nomePrestador);
        }


        return view;
    }

    private  String getHora(String data){
        // Returns the text after the first space. For "dia 14:30" it gives "14:30", and text with
        // no space gives "".
        String[] horario = data.split(" ");
        if (horario != null && horario.length > 1){
            return horario[1];
        }
        return "";
    }


    @Override
    public int getItemViewType(int position) {
        // getViewTypeCount returns 2, and ListView needs view types below that count, so type must
        // be 0 or 1.
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header entries are pinned.
        return viewType == 1;
    }

    static class RecordHolder
    {
        public RelativeLayout rl_header;
        public TextView header;
        public LinearLayout ll_campos;
        public TextView codigo;
        public TextView descricao;
        public TextView data;
        public TextView nome;
        public TextView valor;
        public CardView card;
    }

    public List<ExtratoEntity.Data.Procedimentos> getData()
    {
        return mData;
    }

    public void setData(List<ExtratoEntity.Data.Procedimentos> list)
    {
        if (list != null)
        {
            // Changes the list in place rather than replacing it, since the superclass holds the
            // same reference.
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }


}

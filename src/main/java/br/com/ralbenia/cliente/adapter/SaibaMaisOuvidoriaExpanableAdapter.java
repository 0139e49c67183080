/*
 * Backs an expandable list where each group is an information topic with a title and an arrow, and
 * its children are the topic's description messages. Group and child views reuse their holders
 * through the view tag. getGroupView keeps each item's isExpanable flag in step with the list's
 * expanded state and, the first time a group is drawn expanded, reports the group position to the
 * caller. update writes that flag and puts the item back at its position; setData replaces the
 * contents and redraws.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.OuvidoriaEntity;

import java.util.List;

public class SaibaMaisOuvidoriaExpanableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<OuvidoriaEntity.MaisInformacoes> mData;
    /**
     * Receives onClickExpanable with the group position when a group is first drawn expanded.
     */
    private IContatoAdapterCaller mCaller;

    public SaibaMaisOuvidoriaExpanableAdapter(Context context, List<OuvidoriaEntity.MaisInformacoes> oObject, IContatoAdapterCaller prmCaller) {
        this.mContext = context;
        this.mCaller = prmCaller;
        mData = oObject;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Children are the entries of the group's listaDescricao, indexed directly, so both
        // positions must be in range.
        return mData.get(groupPosition).listaDescricao.get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions; with hasStableIds returning false the list does not rely on them
        // across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        final OuvidoriaEntity.MaisInformacoes.Lista lista = (OuvidoriaEntity.MaisInformacoes.Lista) getChild(groupPosition, childPosition);
        ChildHolder holder;

        if (view == null) {
            view = mInflater.inflate(R.layout.layout_list_row_ouvidoria_saiba_mais_detalhes, parent, false);
            holder = new ChildHolder();
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }

        // The text view is looked up on every bind, whether the row view is new or reused.
        holder.tv_mensagem = (TextView) view.findViewById(R.id.tv_mensagem);

        holder.tv_mensagem.setText(lista.message);

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards only the empty case: with no groups it returns 0, otherwise it reads the
        // description list of the given group.
        return mData.size() > 0 ? mData.get(groupPosition).listaDescricao.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        final OuvidoriaEntity.MaisInformacoes Oobject = (OuvidoriaEntity.MaisInformacoes) getGroup(groupPosition);

        GroupHolder holder = null;

        if (view == null) {
            view = mInflater.inflate(R.layout.layout_list_row_ouvidoria_saiba_mais, parent, false);
            holder = new GroupHolder();
            holder.cidade = (TextView) view.findViewById(R.id.contato_cidade);
            holder.open_contato = (ImageView) view.findViewById(R.id.open_contato);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }

        holder.cidade.setText(Oobject.titulo);

        // A collapsed group gets its flag reset to false, so its next expansion counts as new; an
        // expanded group whose flag is still false sets it and notifies the caller once, and later
        // redraws of the same expanded group skip the callback.
        if (!isExpanded) {
            update(Oobject, false, groupPosition);
            holder.open_contato.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_action_arrow_down));
        } else {
            holder.open_contato.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_action_arrow_up));
            if (!Oobject.isExpanable) {
                update(Oobject, true, groupPosition);
                mCaller.onClickExpanable(groupPosition);
            }
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    static class GroupHolder {
        public ImageView open_contato;
        public TextView cidade;

    }

    static class ChildHolder {
        public TextView tv_mensagem;
    }

    public void update(OuvidoriaEntity.MaisInformacoes object, boolean pSelected, int pPosition) {
        // A null list or an out-of-range position leaves the item untouched; for a valid position
        // the flag is set on the passed object, which is then stored at that position.
        if (mData != null && pPosition >= 0 && pPosition < mData.size()) {
            object.isExpanable = pSelected;
            mData.set(pPosition, object);
        }
    }

    public void setData(List<OuvidoriaEntity.MaisInformacoes> prmData) {
        // Unlike the other setData methods here, notifyDataSetChanged runs even when the new list
        // is null, redrawing the unchanged data.
        if (prmData != null) {
            mData.clear();
            mData.addAll(prmData);
        }
        notifyDataSetChanged();
    }
}

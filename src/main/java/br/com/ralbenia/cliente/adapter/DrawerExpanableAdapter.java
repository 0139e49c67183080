/*
 * Feeds a two-level navigation drawer from a list of DrawerLayoutEntity objects: each entity's row
 * becomes a group and its listRow entries become its children. A group is drawn in one of three
 * forms chosen from the row. A non-empty nome gives a user header, icone 0 gives a plain menu
 * entry, and any other icone gives an icon item. Clicks on leaf groups, icon items and children
 * all go to the caller's onClickDrawerLayout with the row's id. Groups that have children get no
 * click listener here, so a tap on them falls to the list's own expand handling.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;

import java.util.ArrayList;
import java.util.List;

public class DrawerExpanableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Backs both groups and children and is kept by reference, so setData's clear and refill also
     * change the list the caller passed in.
     */
    private List<DrawerLayoutEntity> mData;
    private LayoutInflater mInflater;
    private IDrawerLayoutAdapterCaller mCaller;

    public DrawerExpanableAdapter(Context context, List<DrawerLayoutEntity> data, IDrawerLayoutAdapterCaller caller) {
        mContext = context;
        mData = data;
        mCaller = caller;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group whose listRow is null counts as having no children, and getGroupView uses that
        // to choose between a leaf click handler and an expand arrow.
        if ((mData != null) && (mData.get(i).listRow != null)){
            return mData.get(i).listRow.size();
        } else {
            return 0;
        }
    }

    @Override
    public DrawerLayoutEntity.DrawerLayoutRow getGroup(int i) {
        return mData.get(i).row;
    }

    @Override
    public DrawerLayoutEntity.DrawerLayoutRow getChild(int i, int i1) {
        return mData.get(i).listRow.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are only positions, and hasStableIds reports false, so an id follows the slot rather
        // than the entity.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        DrawerLayoutEntity.DrawerLayoutRow row = getGroup(i);
        DrawerExpanableAdapter.RecordHolder holder;

        // A fresh layout is inflated on every call and the passed view is overwritten, so each
        // group view starts with all three containers and the branches below decide which one is
        // visible.
        view = mInflater.inflate(R.layout.layout_list_drawer, viewGroup, false);
        holder = new DrawerExpanableAdapter.RecordHolder();

        holder.container_usuario = (RelativeLayout) view.findViewById(R.id.container_usuario);
        holder.nome              = (TextView)       view.findViewById(R.id.nome);
        holder.plano             = (TextView)       view.findViewById(R.id.plano);
        holder.email             = (TextView)       view.findViewById(R.id.email);

        holder.container_menu = (RelativeLayout) view.findViewById(R.id.container_menu);
        holder.expand         = (ImageView)      view.findViewById(R.id.expand);
        holder.texto          = (TextView)       view.findViewById(R.id.texto);

        holder.container_menu_item = (RelativeLayout) view.findViewById(R.id.container_menu_item);
        holder.texto_item          = (TextView)       view.findViewById(R.id.texto_item);
        holder.icone_item          = (ImageView)      view.findViewById(R.id.icone_item);

        // The holder goes into the view's tag so the leaf-group click listener can reach texto
        // and, through texto's tag, the row.
        view.setTag(holder);

        // User header case: email and plano are hidden, and the arrow is made INVISIBLE rather
        // than GONE, so it still takes its space.
        if (!TextUtils.isEmpty(row.nome)){
            holder.nome.setTag(row);
            holder.nome.setText(!TextUtils.isEmpty(row.nome) ? row.nome : "");

            holder.email.setVisibility(View.GONE);
            holder.plano.setVisibility(View.GONE);

            holder.container_usuario   .setVisibility(View.VISIBLE);
            holder.container_menu      .setVisibility(View.GONE);
            holder.expand              .setVisibility(View.INVISIBLE);
            holder.container_menu_item .setVisibility(View.GONE);

        } else {
            // icone 0 marks a text-only menu group; any other value falls to the icon-item branch
            // below.
            if (row.icone == 0){
                holder.container_usuario   .setVisibility(View.GONE);
                holder.container_menu_item .setVisibility(View.GONE);

                holder.container_menu      .setVisibility(View.VISIBLE);
                holder.texto.setText(row.texto);
                holder.texto.setTag(row);

                // With no children the group acts as a leaf. The arrow is hidden and a click on
                // the whole row reports row.id, read back through the view's holder tag and then
                // texto's tag.
                if (getChildrenCount(i) == 0){
                    holder.expand.setVisibility(View.INVISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DrawerExpanableAdapter.RecordHolder holder = (DrawerExpanableAdapter.RecordHolder) v.getTag();
                            if (holder != null){
                                TextView texto = holder.texto;
                                DrawerLayoutEntity.DrawerLayoutRow row = (DrawerLayoutEntity.DrawerLayoutRow) texto.getTag();
                                if (row != null){
                                    mCaller.onClickDrawerLayout(row.id);
                                }
                            }
                        }
                    });
                } else {
                    holder.expand.setVisibility(View.VISIBLE);
                    // b is the expanded flag passed in by the list: collapsed shows the down arrow
                    // and expanded shows the up arrow.
                    if (b == false){
                        holder.expand.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_action_arrow_down));

                    } else {
                        holder.expand.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_action_arrow_up));

                    }
                }

            } else {
                // Icon item: the text and the icon are tinted text_color_green, the icon with
                // SRC_IN so only its shape takes the colour. The row is tagged on the container
                // that the click listener reads.
                holder.container_usuario   .setVisibility(View.GONE);
                holder.container_menu_item .setVisibility(View.VISIBLE);

                holder.container_menu      .setVisibility(View.GONE);
                holder.texto_item.setTextColor(mContext.getResources().getColor(R.color.text_color_green));
                holder.texto_item.setText(row.texto);
                holder.container_menu_item.setTag(row);
                holder.icone_item.setImageDrawable(mContext.getResources().getDrawable(row.icone));
                holder.icone_item.setColorFilter(ContextCompat.getColor(mContext, R.color.text_color_green), PorterDuff.Mode.SRC_IN);

                holder.container_menu_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DrawerLayoutEntity.DrawerLayoutRow row = (DrawerLayoutEntity.DrawerLayoutRow) v.getTag();
                        if (row != null){
                            mCaller.onClickDrawerLayout(row.id);
                        }
                    }
                });
            }
        }

        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        DrawerLayoutEntity.DrawerLayoutRow row = getChild(i, i1);
        DrawerExpanableAdapter.RecordChildHolder holder;

        // Child views are recycled, so the layout, holder and click listener are created only when
        // no view is passed in. The listener reads the row from texto's tag, which is refreshed on
        // every bind below, so a reused view reports the row it now shows.
        if (view == null) {
            view = mInflater.inflate(R.layout.layout_list_drawer_child, viewGroup, false);
            holder = new DrawerExpanableAdapter.RecordChildHolder();

            holder.container_menu = (RelativeLayout) view.findViewById(R.id.container_menu);
            holder.icone          = (ImageView)      view.findViewById(R.id.icone);
            holder.texto          = (TextView)       view.findViewById(R.id.texto);

            view.setTag(holder);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrawerExpanableAdapter.RecordChildHolder holder = (DrawerExpanableAdapter.RecordChildHolder) v.getTag();
                    if (holder != null){
                        DrawerLayoutEntity.DrawerLayoutRow row = (DrawerLayoutEntity.DrawerLayoutRow) holder.texto.getTag();
                        if (row != null){
                            mCaller.onClickDrawerLayout(row.id);
                        }
                    }
                }
            });

        } else {
            holder = (DrawerExpanableAdapter.RecordChildHolder) view.getTag();
        }

        holder.container_menu.setVisibility(View.VISIBLE);
        holder.texto.setTextColor(mContext.getResources().getColor(R.color.text_color_green));
        holder.texto.setText(row.texto);
        holder.texto.setTag(row);
        // A child with icone 0 or less hides its icon but keeps the icon's space; a reused view
        // that had an icon gets it hidden again here.
        if (row.icone > 0) {
            holder.icone.setImageDrawable(mContext.getResources().getDrawable(row.icone));
            holder.icone.setColorFilter(ContextCompat.getColor(mContext, R.color.text_color_green), PorterDuff.Mode.SRC_IN);
            holder.icone.setVisibility(View.VISIBLE);
        } else {
            holder.icone.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }


    public List<DrawerLayoutEntity> getData() {
        // Never returns null: if no list is held, a new empty one is returned but not stored.
        return mData != null ? mData : new ArrayList<>();
    }

    /**
     * A null argument leaves the data as it is but still refreshes the list. Otherwise the held
     * list is cleared and refilled in place rather than replaced.
     */
    public void setData(List<DrawerLayoutEntity> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the views of the group layout's three sections: the user header, the menu entry with
     * its arrow, and the icon item.
     */
    static class RecordHolder {
        public RelativeLayout container_usuario;
            public TextView  nome;
            public TextView  plano;
            public TextView  email;
            public ImageView foto;
        public RelativeLayout container_menu;
            public TextView  texto;
            public ImageView expand;
        public RelativeLayout container_menu_item;
            public ImageView icone_item;
            public TextView  texto_item;
            public ImageView icone;
    }

    /**
     * Holds the views of a child row; getChildView looks up only container_menu, icone and texto.
     */
    static class RecordChildHolder {
        public RelativeLayout container_menu;
        public TextView  texto;
        public ImageView expand;
        public ImageView icone;
    }
}

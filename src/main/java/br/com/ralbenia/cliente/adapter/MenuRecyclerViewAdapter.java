/*
 * Drives a RecyclerView of expandable menu cards, where each card is a header plus a container of
 * clickable sub-items, and supports text search through getFilter. mData is the list on screen,
 * and mClone is a shallow copy of the full menu that the filter always searches; setData refreshes
 * both. A non-blank query swaps mData for a single results card (id MENU_RESULTADOS) holding the
 * matching sub-items from every card, and onBindViewHolder opens that card automatically. Opening
 * and closing animate the container's height with expand and collapse and rotate the status arrow.
 * Sub-item clicks go to IMenuCaller.onClick.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity.DrawerLayoutRow;
import br.com.ralbenia.cliente.helper.Validacao;

import java.util.ArrayList;
import java.util.List;

public class MenuRecyclerViewAdapter extends RecyclerView.Adapter<MenuRecyclerViewAdapter.ViewHolder> implements Filterable {

    private List<DrawerLayoutEntity> mData;
    /**
     * Unfiltered copy searched by every filter pass, so clearing the query can restore the full
     * menu after mData has been swapped for results.
     */
    private List<DrawerLayoutEntity> mClone;
    private LayoutInflater mInflater;
    private Context mContext;
    private IMenuCaller mCaller;

    // data is passed into the constructor
    public MenuRecyclerViewAdapter(Context context, List<DrawerLayoutEntity> data, IMenuCaller caller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext = context;
        this.mCaller = caller;
        // The cast requires data to be an ArrayList; clone copies only the list, so mData and
        // mClone share the same entity objects.
        this.mClone = (List<DrawerLayoutEntity>) ((ArrayList<DrawerLayoutEntity>) data).clone();
    }

    /**
     * Measures the view at its wrapped height, starts it at 1 pixel tall and animates up to that
     * target, then switches to WRAP_CONTENT on the last frame so later content changes still fit.
     */
    public static void expand(final View v) {
        v.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // interpolatedTime runs from 0 to 1; with targetHeight 300, a value of 0.5 sets
                // the height to 150.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? RelativeLayout.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int)(targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks the view from its last measured height toward 0 and sets it GONE on the final frame;
     * expand resets the height param, so the leftover value does not matter.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_menu, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Sub-item rows are rebuilt on every bind because holders are recycled. The results card
        // is always opened, and any other card whose container is still visible is collapsed so a
        // recycled holder does not keep another item's expanded state.
        final DrawerLayoutEntity entity = mData.get(position);
        holder.titulo.setText(entity.row.nome);
        holder.sub_titulo.setText(entity.row.texto);
        fillLayout(holder.ll_menu_itens, entity.listRow);
        if(entity.row.id == DrawerLayoutEntity.MENU_RESULTADOS) {
            openCard(holder.ll_menu_itens, holder.img_status, holder.ll_status);
        } else if(holder.ll_menu_itens.getVisibility() == View.VISIBLE) {
            closeCard(holder.ll_menu_itens, holder.img_status, holder.ll_status);
        }
    }

    /**
     * Opening expands the container and turns the arrow to 180 degrees, and closing reverses both.
     */
    private void openCard(final LinearLayout linearLayout, ImageView imageView, LinearLayout ll_status) {
        expand(linearLayout);
        rotateImage(imageView, true);
    }

    private void closeCard(final LinearLayout linearLayout, ImageView imageView, LinearLayout ll_status) {
        collapse(linearLayout);
        rotateImage(imageView, false);
    }

    private void setColorStatus(LinearLayout linearLayout, int color) {
        // The badge drawable is tinted with the given color and set as the layout's background.
        GradientDrawable textViewDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.background_badge);
        textViewDrawable.mutate(); // only change this instance of the xml, not all components using this xml
        textViewDrawable.setColor(color);
        linearLayout.setBackgroundDrawable(textViewDrawable);
    }

    /**
     * Null or empty text hides the view with GONE instead of showing a blank line.
     */
    public void setText(TextView textView, String text) {
        if(!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The ViewHolder implements the click listener so one handler can open or close the card
         * from either the row or the status area.
         */
        LinearLayout ll_menu_itens, ll_status;
        CardView card_view_menu;
        TextView titulo, sub_titulo;
        ImageView img_status;

        ViewHolder(View itemView) {
            super(itemView);
            ll_menu_itens = (LinearLayout) itemView.findViewById(R.id.ll_menu_itens);
            ll_status = (LinearLayout) itemView.findViewById(R.id.ll_status);
            // The tags form a chain (card to ll_status to ll_menu_itens to img_status, and
            // itemView to ll_menu_itens), so onClick can reach the container and arrow from
            // whichever view was clicked.
            ll_status.setTag(ll_menu_itens);
            card_view_menu = (CardView) itemView.findViewById(R.id.card_view_menu);
            card_view_menu.setTag(ll_status);
            img_status = (ImageView) itemView.findViewById(R.id.img_status);
            ll_menu_itens.setTag(img_status);
            titulo = (TextView) itemView.findViewById(R.id.txt_titulo);
            sub_titulo = (TextView) itemView.findViewById(R.id.txt_sub_titulo);
            itemView.setTag(ll_menu_itens);
            itemView.setOnClickListener(this);
            ll_status.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            LinearLayout linearLayout;
            LinearLayout linearLayoutParent;
            // For a CardView the tag is ll_status, whose own tag is the container; for any other
            // clicked view the tag is the container itself.
            if(view instanceof CardView) {
                linearLayoutParent = (LinearLayout)view.getTag();
                linearLayout = (LinearLayout)linearLayoutParent.getTag();
            }
            else {
                linearLayoutParent = (LinearLayout)view;
                linearLayout = (LinearLayout)view.getTag();
            }
            ImageView imageView = (ImageView)linearLayout.getTag();

            // Visibility decides the direction, so a visible container collapses and a GONE one
            // expands.
            if (linearLayout.getVisibility() == View.VISIBLE) {
                closeCard(linearLayout, imageView, linearLayoutParent);
            } else {
                openCard(linearLayout, imageView, linearLayoutParent);
            }
        }
    }

    // convenience method for getting data at click position
    public DrawerLayoutEntity getItem(int id) {
        return mData.get(id);
    }

    /**
     * Rotation is animated to an absolute angle, so calling again with the same flag leaves the
     * arrow where it is.
     */
    public static void rotateImage(ImageView imageView, boolean openItens) {
        if(openItens) {
            imageView.animate().rotation(180).start();
        } else {
            imageView.animate().rotation(0).start();
        }
    }

    /**
     * Each sub-item row carries its DrawerLayoutRow in its tag for the click handler. An icone of
     * 0 or less keeps the layout's default image, still tinted with the primary color.
     */
    private void fillLayout(LinearLayout linearLayout, List<DrawerLayoutRow> listRow) {
        linearLayout.removeAllViews();
        for(final DrawerLayoutRow row : listRow) {
            View view = mInflater.inflate(R.layout.layout_list_menu_item, null, false);
            view.setTag(row);
            TextView txt_item = (TextView) view.findViewById(R.id.txt_item);
            txt_item.setText(row.nome);
            ImageView img_icone = (ImageView) view.findViewById(R.id.img_icone);
            img_icone.setColorFilter(ContextCompat.getColor(mContext, R.color.color_primary), PorterDuff.Mode.SRC_IN);
            if(row.icone > 0) {
                img_icone.setImageResource(row.icone);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrawerLayoutRow item = (DrawerLayoutRow)v.getTag();
                    if(item != null) {
                        mCaller.onClick(item);
                    }
                }
            });
            linearLayout.addView(view);
        }
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if(results.values != null) {
                    // The mData reference is replaced rather than copied, so after a blank query
                    // mData and mClone are the same list object.
                    mData = (ArrayList) results.values;
                    notifyDataSetChanged();
                }
            }


            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lowercases the query; null becomes empty, and an empty or whitespace-only query
                // returns the full mClone.
                String search = "";
                if(constraint == null) {
                    search = "";
                } else {
                    search = constraint.toString().toLowerCase();
                }
                FilterResults filterResults = new FilterResults();
                if(!TextUtils.isEmpty(search.trim())) {
                    List<DrawerLayoutEntity> drawerLayoutEntities = new ArrayList<>();
                    ArrayList<DrawerLayoutRow> listRow = new ArrayList<>();
                    // Every sub-item whose nome matches, across all cards, goes into one flat
                    // list; two matches in different cards end up side by side in a single results
                    // card.
                    for (DrawerLayoutEntity entity : mClone) {
                        for(DrawerLayoutRow row : entity.listRow) {
                            if (Validacao.contains(row.nome, search)) {
                                listRow.add(row);
                            }
                        }
                    }
                    // The subtitle reports how many sub-items matched, using the singular word
                    // when there is exactly one.
                    String msg = "Não encontramos resultados";
                    if(listRow.size() != 0) {
                        msg = "Entramos " + listRow.size() + (listRow.size() == 1 ? " resultado" : " resultados");
                    }
                    // The results card is built with id MENU_RESULTADOS so onBindViewHolder opens
                    // it on bind.
                    drawerLayoutEntities.add(new DrawerLayoutEntity(new DrawerLayoutRow(DrawerLayoutEntity.MENU_RESULTADOS, mContext.getString(R.string.resultado_busca), msg, -1), listRow));
                    filterResults.values = drawerLayoutEntities;
                    filterResults.count = drawerLayoutEntities.size();
                } else {
                    filterResults.values = mClone;
                    filterResults.count = mClone.size();
                }
                return filterResults;
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Gives the header text of a card as its string form.
                DrawerLayoutEntity entity = (DrawerLayoutEntity)resultValue;
                return entity.row.texto;
            }
        };

        return filter;
    }

    public interface IMenuCaller {
        public void onClick(DrawerLayoutRow item);
    }

    /**
     * Returns the live list currently shown, which may be the search results rather than the full
     * menu.
     */
    public List<DrawerLayoutEntity> getData() {
        return mData;
    }

    /**
     * Null is ignored; otherwise the shown list is refilled in place and mClone is copied again,
     * so later searches cover the new entries.
     */
    public void setData(List<DrawerLayoutEntity> entities) {
        if(entities != null) {
            this.mData.clear();
            this.mData.addAll(entities);
            this.mClone = (List<DrawerLayoutEntity>) ((ArrayList<DrawerLayoutEntity>) mData).clone();
            notifyDataSetChanged();
        }
    }
}

/*
 * Feeds a RecyclerView with main-menu buttons, each showing a DrawerLayoutEntity's name and its
 * icon tinted with the primary colour. onBindViewHolder stores the bound entity as the icon's tag,
 * and the holder's click handler reads it back and passes it to IButonMainCaller, so a tap reports
 * the entity last bound to that row. setData refills the existing list in place and redraws.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;

import java.util.List;

public class ButtonMainRecyclerViewAdapter extends RecyclerView.Adapter<ButtonMainRecyclerViewAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<DrawerLayoutEntity> mData;
    private Context mContext;
    /**
     * May be null; taps are then ignored.
     */
    private IButonMainCaller mCaller;


    // data is passed into the constructor
    public ButtonMainRecyclerViewAdapter(Context context, List<DrawerLayoutEntity> data, IButonMainCaller caller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        mCaller = caller;
        mContext = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_button_main, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view element in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DrawerLayoutEntity row = mData.get(position);
        holder.titulo.setText(row.row.nome);
        holder.icone.setImageResource(row.row.icone);
        // SRC_IN repaints the icon's visible pixels in the primary colour while keeping its shape.
        holder.icone.setColorFilter(ContextCompat.getColor(mContext, R.color.color_primary), PorterDuff.Mode.SRC_IN);
        // The click handler finds the row's entity through this tag, since the holder keeps no
        // reference to it.
        holder.icone.setTag(row);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // View holds the reference to the parent layout and access its contents.
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titulo;
        ImageView icone;

        ViewHolder(View itemView) {
            super(itemView);
            titulo    = (TextView) itemView.findViewById(R.id.text_button);
            icone     = (ImageView) itemView.findViewById(R.id.image_button);
            // The whole row is clickable, not just the icon.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mCaller != null) {

                // The icon is looked up from the clicked row view to read the tag set at bind
                // time.
                ImageView image = (ImageView) view.findViewById(R.id.image_button);

                if (image != null) {
                    mCaller.onClick((DrawerLayoutEntity)image.getTag());
                }
            }
        }
    }

    // convenience method for getting data at click position
    DrawerLayoutEntity getItem(int id) {
        return mData.get(id);
    }

    /**
     * Implemented by the screen to act on the chosen entry.
     */
    public interface IButonMainCaller {
        void onClick(DrawerLayoutEntity row);
    }

    /**
     * A null list is ignored; otherwise the adapter's own list is emptied and refilled, so it must
     * be modifiable.
     */
    public void setData(List<DrawerLayoutEntity> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }
}

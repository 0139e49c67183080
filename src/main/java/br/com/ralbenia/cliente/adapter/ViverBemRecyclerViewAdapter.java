/*
 * Binds a list of articles to RecyclerView rows: each row shows the title and, when a cover URL is
 * present, loads the cover image with Picasso. The adapter keeps the very list passed to the
 * constructor and setData clears and refills that same list, so the caller's list changes with it.
 * Each row listens for clicks, reads the article back from the tag set on its title during
 * binding, and hands it to the caller interface.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.ViverBemEntity;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ViverBemRecyclerViewAdapter extends RecyclerView.Adapter<ViverBemRecyclerViewAdapter.MyViewHolder> {


    private Context mContext;
    private List<ViverBemEntity.Artigo> mData;
    private LayoutInflater mInflater;
    
    private IViverBemRecyclerViewCaller mCaller;

    public ViverBemRecyclerViewAdapter(Context context, List<ViverBemEntity.Artigo> data, IViverBemRecyclerViewCaller caller){
        this.mData = data;
        this.mCaller = caller;
        this.mContext = context;
        // The inflater is fetched once from the context and reused for every row created in
        // onCreateViewHolder.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = mInflater.inflate(R.layout.layout_list_viver_bem,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ViverBemEntity.Artigo item = mData.get(position);
        // The article is stored on the title view so the click handler can recover it without a
        // position; it is overwritten on every rebind, so a recycled row always reports the
        // article it currently shows.
        holder.txt_banner.setTag(item);
        holder.txt_banner.setText(item.titulo);

        if(!TextUtils.isEmpty(item.imagemDeCapa)) {
            Picasso.get().load(item.imagemDeCapa).into(holder.img_banner);
        } else {
            // Without a cover, any pending load is cancelled and the bitmap cleared, so a recycled
            // row neither keeps the previous article's image nor receives it late.
            Picasso.get().cancelRequest(holder.img_banner);
            holder.img_banner.setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the contents are replaced in
     * place and every row is redrawn.
     */
    public void setData(List<ViverBemEntity.Artigo> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range positions return null instead of throwing, e.g. -1 or getItemCount().
     */
    public ViverBemEntity.Artigo getItem(int position) {
        if (position >= 0 && position < mData.size())
            return mData.get(position);
        return null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public RelativeLayout rl_card;
        public TextView txt_banner;
        public ImageView img_banner;

        public ProgressBar progress_bar;

        public MyViewHolder(View itemView) {
            super(itemView);

            rl_card = itemView.findViewById(R.id.rl_card);
            txt_banner = itemView.findViewById(R.id.txt_banner);
            img_banner = itemView.findViewById(R.id.img_banner);
            progress_bar = itemView.findViewById(R.id.progress_bar);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no caller, clicks are ignored; the title is looked up inside the clicked row,
            // and its tag is cast back to the article bound there.
            if (mCaller != null) {
                TextView txt_banner = v.findViewById(R.id.txt_banner);
                if (txt_banner != null)
                    mCaller.onClick((ViverBemEntity.Artigo) txt_banner.getTag());
            }
        }
    }

    /**
     * Receives the article of the row the user tapped.
     */
    public interface IViverBemRecyclerViewCaller {
        void onClick(ViverBemEntity.Artigo item);
    }
}

/*
 * Drives a RecyclerView of news banners. Each card shows the title, and when the first attached
 * file is an image according to Validacao.validaImagem it loads that image with Picasso, fitted
 * and center-cropped. The first holder measured in a pre-draw pass records the banner width and a
 * shared height of 45% of that width, and later binds apply the height to every banner. A click
 * returns the bound NoticiaEntity.Data to the caller, taken from the title view's tag.
 * isMyCurtidas checks whether the logged-in person's id is among a news item's likes, using
 * Globals.mLogin.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.NoticiaEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.Validacao;

import com.squareup.picasso.Picasso;

import java.util.List;

public class NoticiaAdapter extends RecyclerView.Adapter<NoticiaAdapter.MyViewHolder>{

    private List<NoticiaEntity.Data> mData;
    private LayoutInflater mInflater;
    private INoticiaAdapterCaller mCaller;
    private Context mContext;
    /**
     * Shared banner size, 0 until the first onPreDraw measures a banner, after which both are set
     * together.
     */
    private int mWidth, mHeight;

    public NoticiaAdapter(Context context, List<NoticiaEntity.Data> dados, INoticiaAdapterCaller caller) {
        this.mData = dados;
        this.mCaller = caller;
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = mInflater.inflate(R.layout.layout_list_viver_bem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final NoticiaEntity.Data noticiaEntity = mData.get(position);
        // The entity is stored on the title view so the click handler can find the item bound to
        // this card.
        holder.txt_banner.setTag(noticiaEntity);
        holder.txt_banner.setText(noticiaEntity.titulo);
        if (noticiaEntity.arquivos != null && noticiaEntity.arquivos.size() > 0) {
            NoticiaEntity.Data.Arquivos arquivo = noticiaEntity.arquivos.get(0);
            if (Validacao.validaImagem(arquivo.contentType)) {
                Picasso.get().load(arquivo.url).fit().centerCrop().into(holder.img_banner);
            } else {
                // Cancelling matters because holders are recycled: a load started for an earlier
                // item could otherwise finish into this banner.
                Picasso.get().cancelRequest(holder.img_banner);
                holder.img_banner.setImageBitmap(null);
            }
        } else {
            Picasso.get().cancelRequest(holder.img_banner);
            holder.img_banner.setImageBitmap(null);
        }
        // Before the first measurement both are 0, and the banner keeps the height from the
        // layout.
        if(mWidth > 0 && mHeight > 0) {
            holder.img_banner.getLayoutParams().height = mHeight;
            holder.img_banner.requestLayout();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<NoticiaEntity.Data> values) {
        if(values != null) {
            this.mData.clear();
            this.mData.addAll(values);
            notifyDataSetChanged();
        }
    }

    // stores and recycles views as they are scrolled off screen
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener {
        public TextView txt_banner;
        public ImageView img_banner;
        public ProgressBar progress_bar;
        public RelativeLayout rl_card;

        public MyViewHolder(View v) {
            super(v);
            rl_card = (RelativeLayout) v.findViewById(R.id.rl_card);
            txt_banner = (TextView) v.findViewById(R.id.txt_banner);
            img_banner = (ImageView) v.findViewById(R.id.img_banner);
            progress_bar = (ProgressBar) v.findViewById(R.id.progress_bar);
            // Each holder registers, but only the first one drawn while the size is still 0 stores
            // it; every listener removes itself after one pass.
            img_banner.getViewTreeObserver().addOnPreDrawListener(this);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored when no caller was supplied.
            if(mCaller != null) {
                TextView txt_banner = (TextView)view.findViewById(R.id.txt_banner);
                if(txt_banner != null) {
                    mCaller.onClickNoticia((NoticiaEntity.Data) txt_banner.getTag());
                }
            }
        }

        @Override
        public boolean onPreDraw() {
            if(img_banner != null) {
                if(mWidth == 0 && mHeight == 0) {
                    mHeight = img_banner.getMeasuredHeight();
                    mWidth = img_banner.getMeasuredWidth();
                    // Height comes from width, so a 1000-pixel-wide banner gets a height of 450.
                    mHeight = (int)(mWidth * 0.45);
                }
                img_banner.getViewTreeObserver().removeOnPreDrawListener(this);
            }
            // Returning true lets the current frame draw unchanged; the new height only takes
            // effect at the next bind.
            return true;
        }
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    public NoticiaEntity.Data getItem(int position) {
        if(position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Returns false when no user is logged in, the login holds no data or the list is null;
     * otherwise returns true as soon as a like's pessoaId equals the pessoaId of the first login
     * entry.
     */
    public boolean isMyCurtidas(List<NoticiaEntity.Data.Curtidas> data) {
        if(Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0 && data != null) {
            for(NoticiaEntity.Data.Curtidas item : data) {
                if(item.pessoaId == Globals.mLogin.Data.get(0).pessoaId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Declares a click callback that takes a news item; this adapter itself reports clicks through
     * INoticiaAdapterCaller.
     */
    public interface IViverBemRecyclerViewCaller {
        public void onClick(NoticiaEntity.Data noticia);
    }
}

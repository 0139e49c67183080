package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.ArquivoEntity;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows attached files as thumbnails, each with a delete control.
 */
public class ImagensRecyclerViewAdapter extends RecyclerView.Adapter<ImagensRecyclerViewAdapter.ViewHolder>{

    private List<ArquivoEntity> mData;
    private LayoutInflater mInflater;
    private IImagensRecyclerViewAdapter mCaller;
    private Context mContext;

    public ImagensRecyclerViewAdapter(Context context, List<ArquivoEntity> resources, IImagensRecyclerViewAdapter caller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = resources;
        this.mCaller = caller;
        this.mContext = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_row_imagens, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the image and the delete action of each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        ArquivoEntity item = mData.get(position);

        // Rows with a null or empty path clear the image, so a recycled row does not keep
        // its previous image.
        if(item.path != null && item.path.length() > 0){
            Glide.with(mContext).load(item.path).into(holder.image);
        } else {
            Glide.with(mContext).load((String) null).into(holder.image);
        }

        // The delete tag holds the current item, so the click always reports the file this row
        // is bound to now.
        holder.delete.setTag(item);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArquivoEntity item = (ArquivoEntity)holder.delete.getTag();
                mCaller.onExcluiImagem(item);
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {
        ImageView image;
        View delete;

        ViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    public interface IImagensRecyclerViewAdapter{
        void onExcluiImagem(ArquivoEntity arquivoEntity);
    }

    // convenience method for getting data at click position
    ArquivoEntity getItem(int id) {
        return mData.get(id);
    }

    /**
     * Replaces the list in place, so the caller's own list changes too; null is ignored.
     */
    public void setData(List<ArquivoEntity> itens) {
        if (itens != null)
        {
            mData.clear();
            mData.addAll(itens);
            notifyDataSetChanged();
        }
    }
}

/*
 * Feeds a grid with one ImageView per ImageGallery item, showing the bitmap the item already
 * carries; the adapter decodes nothing itself. A tap calls selecionaImagem with the item's path
 * only when the adapter's context is a SelecionarImagemActivity. In any other context, taps do
 * nothing.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import br.com.ralbenia.cliente.SelecionarImagemActivity;

import java.util.ArrayList;

/**
 * Grid of the device's pictures; a tap returns the picture's path through
 * SelecionarImagemActivity.selecionaImagem.
 */
public class GaleriaAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ImageGallery> mData;

    public GaleriaAdapter(Context context, ArrayList<ImageGallery> data) {
        mContext = context;
        mData = data;
    }

    /**
     * The reference is replaced, not copied. A null list would make getCount fail on the next
     * layout.
     */
    public void setData(ArrayList<ImageGallery> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ImageGallery getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only ImageViews are ever returned here, so a recycled convertView can be cast directly.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The height is 110 dp in pixels; at density 2.0 that is 220 px. The width fills the
            // grid column.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (110 * mContext.getResources().getDisplayMetrics().density)));
        }
        final ImageGallery image = mData.get(position);
        imageView.setImageBitmap(image.bm);
        // The listener is set again on every call, so a reused view returns the path of the
        // picture it now shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof SelecionarImagemActivity) ((SelecionarImagemActivity) mContext).selecionaImagem(image.path);
            }
        });
        return imageView;
    }

    /**
     * A picture of the gallery: its thumbnail, file path and folder name.
     */
    public static class ImageGallery {
        public Bitmap bm;
        public String path;
        public String directory;
    }
}

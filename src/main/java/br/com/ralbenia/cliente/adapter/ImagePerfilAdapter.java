/*
 * Shows a list of drawable resource ids as images and reports the id of a tapped row to
 * IImagemPerfilCaller.onClickImage. Each row keeps its ViewHolder as its tag and the image view
 * keeps the bound id as its own tag, so the click listener reads the id from the row at click
 * time.
 */
package br.com.ralbenia.cliente.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import br.com.ralbenia.cliente.R;

import java.util.List;

public class ImagePerfilAdapter extends ArrayAdapter<Integer> {
    private Activity activity;
    private List<Integer> data;
    private IImagemPerfilCaller mCaller;

    /**
     * The given list is passed to ArrayAdapter and also kept in data, so setData changes both.
     */
    public ImagePerfilAdapter(Activity a, int layoutResourceId, List<Integer> list, IImagemPerfilCaller caller) {
        super(a, layoutResourceId, list);
        activity = a;
        data = list;
        mCaller = caller;
    }

    private class ViewHolder {
        private ImageView img_icone;

        public ViewHolder(View view) {
            img_icone = (ImageView) view.findViewById(R.id.img_icone);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Integer imagem;
        ViewHolder holder;
        LayoutInflater inflater;

        imagem = data.get(position);

        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_list_image_perfil, parent, false);
            holder = new ImagePerfilAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImagePerfilAdapter.ViewHolder) convertView.getTag();
        }

        // The id is stored before the listener is set, so a tap on a recycled row reports its
        // current image rather than one bound earlier.
        holder.img_icone.setTag(imagem);
        holder.img_icone.setImageResource(imagem);

        // A new listener replaces the old one on every bind; a missing holder or tag makes the tap
        // do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                if (viewHolder != null) {
                    Integer tag = (Integer) viewHolder.img_icone.getTag();
                    if (tag != null) {
                        mCaller.onClickImage(tag);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * A null list is ignored; any other list replaces the contents and triggers a redraw.
     */
    public void setData(List<Integer> itens) {
        if (itens != null) {
            data.clear();
            data.addAll(itens);
            notifyDataSetChanged();
        }
    }
}

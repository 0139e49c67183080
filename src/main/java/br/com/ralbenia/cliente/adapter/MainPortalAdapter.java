/*
 * Backs a ListView of portal menu entries, where each row shows a green-tinted icon and the
 * entry's text in green. A click reports the entry's id to the IDrawerLayoutAdapterCaller. Rows
 * are reused through a ViewHolder kept in the row's tag, and the entry id is kept in the name
 * view's tag so the click handler can read it at click time. setData refills the list handed to
 * the constructor in place, and the ArrayAdapter superclass was given that same list.
 */
package br.com.ralbenia.cliente.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;

import java.util.List;

public class MainPortalAdapter extends ArrayAdapter<DrawerLayoutEntity> {

    private Activity activity;
    /**
     * Same list object passed to the ArrayAdapter constructor; getView reads from it and setData
     * changes it in place.
     */
    private List<DrawerLayoutEntity> data;
    private IDrawerLayoutAdapterCaller mCaller;

    public MainPortalAdapter(Activity activity, List<DrawerLayoutEntity> data, IDrawerLayoutAdapterCaller caller) {
        super(activity, R.layout.layout_list_main_portal, data);
        this.activity = activity;
        this.data = data;
        this.mCaller = caller;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final DrawerLayoutEntity item = data.get(position);
        View rowView = convertView;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row already carries its ViewHolder in its tag, so the views are only looked
        // up when a new row is inflated.
        ViewHolder viewHolder = null;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.layout_list_main_portal, parent, false);
            viewHolder = new ViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // An icone of 0 or less means no drawable resource; the icon is made INVISIBLE rather than
        // GONE so the text stays aligned with the other rows.
        if(item.row.icone > 0) {
            viewHolder.img_icone.setColorFilter(ContextCompat.getColor(activity, R.color.background_color_green), PorterDuff.Mode.SRC_IN);
            viewHolder.img_icone.setImageDrawable(activity.getResources().getDrawable(item.row.icone));
            viewHolder.img_icone.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_icone.setVisibility(View.INVISIBLE);
        }
        viewHolder.txt_nome.setTextColor(activity.getResources().getColor(R.color.background_color_green));
        viewHolder.txt_nome.setText(item.row.texto);
        // Storing the id on the name view lets the listener read it through the holder of
        // whichever entry is currently bound to the recycled row.
        viewHolder.txt_nome.setTag(item.row.id);
        // The listener is set again on every bind and receives the row itself, whose tag is the
        // ViewHolder.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder item = (ViewHolder) view.getTag();
                if(item != null) {
                    mCaller.onClickDrawerLayout((Integer) item.txt_nome.getTag());
                }
            }
        });
        return rowView;
    }


    private class ViewHolder {
        private ImageView img_icone;
        private TextView txt_nome;

        public ViewHolder(View view) {
            img_icone = (ImageView) view.findViewById(R.id.img_button);
            txt_nome = (TextView) view.findViewById(R.id.txt_button);
        }
    }

    /**
     * Null is ignored; otherwise the shared list is cleared and refilled so the superclass sees
     * the new contents, then the ListView redraws.
     */
    public void setData(List<DrawerLayoutEntity> values){
        if(values != null) {
            this.data.clear();
            this.data.addAll(values);
            notifyDataSetChanged();
        }
    }
}

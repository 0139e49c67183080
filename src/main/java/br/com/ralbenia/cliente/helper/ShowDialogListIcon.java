/*
 * Shows an AlertDialog whose list rows pair each item with an icon drawn from iconsId and tinted
 * with color_primary. When no icon ids are given, the icons are hidden. Choosing a row passes its
 * index, its text, and the data and tag stored at construction to
 * IShowDialogListCaller.onShowSelectedIndex, then dismisses the dialog. Everything is built and
 * shown inside the constructor.
 */
package br.com.ralbenia.cliente.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;

public class ShowDialogListIcon {

    private IShowDialogListCaller caller;

    /**
     * These are stored only so they can be handed back unchanged with the selection.
     */
    private Object mData;
    private int mTag;

    public ShowDialogListIcon(final Context context, final String title, final IShowDialogListCaller caller, final CharSequence[] items, final int[] iconsId, Object data, int tag) {

        this.caller = caller;

        this.mData = data;
        this.mTag = tag;



        ArrayAdapter arrayAdapter = new ArrayAdapter<CharSequence>(context, R.layout.list_row_show_dialog, items) {

            ViewHolder holder;

            @Override
            public View getView(int position, View view, ViewGroup parent) {

                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (view == null) {
                    view = mInflater.inflate(R.layout.list_row_show_dialog, null);

                    holder = new ViewHolder();
                    holder.icon = (ImageView) view.findViewById(R.id.show_icon);
                    holder.title = (TextView) view.findViewById(R.id.show_title);


                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }


                // A non-empty iconsId is indexed by the same position as items, so it needs at
                // least as many entries. For example, with 3 items and 2 icons, row 2 throws
                // ArrayIndexOutOfBoundsException.
                if (iconsId != null && iconsId.length > 0) {
                    holder.icon.setImageDrawable(context.getResources().getDrawable(iconsId[position]));
                    holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.color_primary), PorterDuff.Mode.SRC_IN);
                } else {
                    // iconsId is fixed for the dialog's lifetime, so every row takes the same
                    // branch and a recycled row never needs its icon made visible again.
                    holder.icon.setVisibility(View.GONE);
                }
                holder.title.setText(items[position].toString());


                return view;
            }

            class ViewHolder {
                ImageView icon;
                TextView title;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Only null is checked here, so an empty string still sets an empty title.
        if (title != null) {
            builder.setTitle(title);
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                // index is the clicked row's position in the adapter, which lines up with items.
                // The caller is notified before the dialog is dismissed.
                onShowSelectedIndex(index, items[index].toString());
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }


    private void onShowSelectedIndex(int index, String item) {

        // caller is dereferenced without a check, so a null caller throws when a row is chosen.
        caller.onShowSelectedIndex(index, item, mData, mTag);
    }


}

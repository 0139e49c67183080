package br.com.lannevio.androidlib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/** Base of the ListView adapters: keeps the context and its inflater; rows are identified by position. */
public abstract class ListBaseAdapter extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;

    public ListBaseAdapter(Context context) {
        this.context = context;
        // The inflater is made once from the context, for the subclasses' getView.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when rows are added or removed before it.
        return position;
    }
}

package br.com.lannevio.androidlib.widget;

import android.content.Context;

/** A line between a RecyclerView's rows (androidx's divider). */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    /**
     * orientation is DividerItemDecoration.HORIZONTAL or VERTICAL; the line's drawable comes from
     * the theme's listDivider.
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

/*
 * Reads the resources' display metrics for sizes, and stretches a ListView to its full content by
 * measuring every row its adapter builds.
 */
package br.com.lannevio.androidlib;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Screen sizes and list heights. */
public class AndroidUtils {

    /** {width, height} of the screen, in pixels. */
    public static int[] getDisplayLengthInPixels(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int pxFromDp(Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Makes the list as tall as all its rows, for a list inside a scrolling view. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int largura = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int altura = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // The height spec sets no limit, so each row reports its full height.
            item.measure(largura, View.MeasureSpec.UNSPECIFIED);
            altura += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers lie only between rows: 3 rows of 40 px with a 2 px divider give 120 + 2 × 2 =
        // 124, and an empty adapter gives 0.
        params.height = altura + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}

package br.com.lannevio.util.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import br.com.lannevio.FragmentExtended;

/**
 * A list screen: init builds a ListView with a progress spinner over it; the subclass fills the
 * list and says when to show it, and reloads it in refresh.
 */
public abstract class ListFragmentBase extends FragmentExtended {

    protected View mainView;
    protected ListView listView;
    protected View progress;

    /**
     * Call this before showListview, showProgress or reading mainView; until then all three fields
     * are null. Each call builds a new frame and replaces the fields.
     */
    protected void init(LayoutInflater inflater) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        progress = new ProgressBar(inflater.getContext());
        frame.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The spinner is added after the list, so it is drawn on top of it, centered.
        frame.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        mainView = frame;
    }

    public void showListview() {
        listView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Both views are always toggled together, so exactly one of them is visible after either call.
     */
    public void showProgress() {
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    protected abstract void refresh();
}

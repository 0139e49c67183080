/*
 * Builds a list screen on a RecyclerView. init puts the list, filling the frame, under a progress
 * bar centred on top, and keeps the frame in mainView for the subclass to return as its view.
 * showListview and showProgress each make exactly one of the two visible, and both need init to
 * have run first because they use the fields it sets. The RecyclerView gets no layout manager or
 * adapter here, so the subclass must add both before any row appears.
 */
package br.com.lannevio.util.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.FragmentExtended;

/**
 * Like ListFragmentBase, with a RecyclerView as the list.
 */
public abstract class ListRecyclerFragmentBase extends FragmentExtended {

    protected View mainView;
    protected RecyclerView listView;
    protected View progress;

    protected void init(LayoutInflater inflater) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        listView = new RecyclerView(inflater.getContext());
        progress = new ProgressBar(inflater.getContext());
        frame.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        mainView = frame;
    }

    public void showListview() {
        listView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    public void showProgress() {
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    protected abstract void refresh();
}

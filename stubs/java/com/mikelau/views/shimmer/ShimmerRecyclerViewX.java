// Replacement written for this project for the ShimmerRecyclerView library (com.mikelau), which can't be had here.
package com.mikelau.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows grey pulsing placeholder rows (showShimmerAdapter) while the data
 * loads, and puts back the adapter and layout manager last set by the caller (hideShimmerAdapter).
 */
public class ShimmerRecyclerViewX extends RecyclerView {

    /**
     * Each placeholder row is a fixed grey rounded bar that fades in and out. The library instead
     * inflates a demo layout, takes the row count from its XML attributes and sweeps a shimmer
     * highlight across each row.
     */
    private static final int LINHAS = 10;

    private Adapter mActualAdapter;
    private LayoutManager mActualLayoutManager;
    private Adapter mShimmerAdapter;
    private LayoutManager mShimmerLayoutManager;

    public ShimmerRecyclerViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showShimmerAdapter() {
        if (mShimmerAdapter == null) {
            mShimmerLayoutManager = new LinearLayoutManager(getContext());
            mShimmerAdapter = new ShimmerAdapter();
        }
        setLayoutManager(mShimmerLayoutManager);
        setAdapter(mShimmerAdapter);
    }

    public void hideShimmerAdapter() {
        setLayoutManager(mActualLayoutManager);
        setAdapter(mActualAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout != mShimmerLayoutManager || layout == null) {
            mActualLayoutManager = layout;
        }
        super.setLayoutManager(layout);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != mShimmerAdapter || adapter == null) {
            mActualAdapter = adapter;
        }
        super.setAdapter(adapter);
    }

    private static class ShimmerAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            float dp = parent.getResources().getDisplayMetrics().density;
            View linha = new View(parent.getContext());
            GradientDrawable fundo = new GradientDrawable();
            fundo.setColor(Color.rgb(224, 224, 224));
            fundo.setCornerRadius(4 * dp);
            linha.setBackground(fundo);
            MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (56 * dp));
            lp.setMargins((int) (16 * dp), (int) (8 * dp), (int) (16 * dp), (int) (8 * dp));
            linha.setLayoutParams(new LayoutParams(lp));
            return new ViewHolder(linha) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Animation pulso = new AlphaAnimation(1f, 0.4f);
            pulso.setDuration(700);
            pulso.setRepeatMode(Animation.REVERSE);
            pulso.setRepeatCount(Animation.INFINITE);
            holder.itemView.startAnimation(pulso);
        }

        @Override
        public int getItemCount() {
            return LINHAS;
        }
    }
}

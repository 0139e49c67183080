// Replacement written for this project for the ViewTooltip library (com.github.florent37), which can't be had here.
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A text bubble shown above a view, over the activity's content; a tap or the delay hides it. */
public class ViewTooltip {

    public enum Position {
        TOP
    }

    private final Activity mActivity;
    private final View mAlvo;
    /**
     * The bubble is a plain rounded rectangle with no arrow pointing at the view, unlike the
     * library's tooltip, which draws one.
     */
    private final GradientDrawable mFundo = new GradientDrawable();
    private final TextView mTexto;
    private boolean mAutoHide;
    private long mDuracao;

    private ViewTooltip(Activity activity, View view) {
        mActivity = activity;
        mAlvo = view;
        mTexto = new TextView(activity);
        mFundo.setColor(Color.DKGRAY);
        mTexto.setTextColor(Color.WHITE);
        mTexto.setBackground(mFundo);
        int padding = dp(10);
        mTexto.setPadding(padding, padding, padding, padding);
    }

    public static ViewTooltip on(Activity activity, View view) {
        return new ViewTooltip(activity, view);
    }

    private int dp(int valor) {
        return (int) (valor * mActivity.getResources().getDisplayMetrics().density);
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        mAutoHide = autoHide;
        mDuracao = duration;
        return this;
    }

    public ViewTooltip corner(int corner) {
        mFundo.setCornerRadius(corner);
        return this;
    }

    /** Only TOP exists: the bubble goes above the view. */
    public ViewTooltip position(Position position) {
        return this;
    }

    public ViewTooltip text(String text) {
        mTexto.setText(text);
        return this;
    }

    public ViewTooltip textColor(int color) {
        mTexto.setTextColor(color);
        return this;
    }

    public ViewTooltip color(int color) {
        mFundo.setColor(color);
        return this;
    }

    public void show() {
        final ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        int margem = dp(8);
        mTexto.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth() - 2 * margem, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int largura = mTexto.getMeasuredWidth(), altura = mTexto.getMeasuredHeight();
        int[] alvo = new int[2], origem = new int[2];
        mAlvo.getLocationInWindow(alvo);
        decor.getLocationInWindow(origem);
        int x = alvo[0] - origem[0] + (mAlvo.getWidth() - largura) / 2;
        mTexto.setX(Math.max(margem, Math.min(x, decor.getWidth() - largura - margem)));
        mTexto.setY(Math.max(0, alvo[1] - origem[1] - altura - margem));
        decor.addView(mTexto, new FrameLayout.LayoutParams(largura, altura));
        final Runnable esconde = new Runnable() {
            @Override
            public void run() {
                decor.removeView(mTexto);
            }
        };
        mTexto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                esconde.run();
            }
        });
        if (mAutoHide) {
            mTexto.postDelayed(esconde, mDuracao);
        }
    }
}

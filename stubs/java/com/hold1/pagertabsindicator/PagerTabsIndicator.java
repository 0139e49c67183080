// Replacement written for this project for the PagerTabsIndicator library (com.hold1), which can't be had here.
package com.hold1.pagertabsindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One tab per page title of the pager; tapping a tab shows its page and the current page's tab is
 * marked by full-strength text and a line under it. With no android:background the theme's
 * colorPrimary is used, under white text.
 */
public class PagerTabsIndicator extends HorizontalScrollView {

    private final LinearLayout mAbas;
    private final Paint mPaint = new Paint();
    private ViewPager mViewPager;
    private int mAtual;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            montaAbas();
        }
    };

    public PagerTabsIndicator(Context context) {
        this(context, null);
    }

    public PagerTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        if (getBackground() == null) {
            TypedValue tv = new TypedValue();
            if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, tv, true)) {
                setBackgroundColor(tv.data);
            }
        }
        // The underline is always white and 3dp high, and no custom XML attributes are read here,
        // unlike the library, which lets the layout set the indicator and tab text styling.
        mPaint.setColor(Color.WHITE);
        mAbas = new LinearLayout(context);
        addView(mAbas, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.getAdapter().registerDataSetObserver(mObserver);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                marcaAba(position);
            }
        });
        montaAbas();
    }

    private void montaAbas() {
        mAbas.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int posicao = i;
            TextView aba = new TextView(getContext());
            aba.setText(adapter.getPageTitle(i));
            aba.setTextColor(Color.WHITE);
            aba.setGravity(Gravity.CENTER);
            aba.setMaxLines(2);
            aba.setPadding(padding, padding, padding, padding);
            aba.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(posicao);
                }
            });
            mAbas.addView(aba, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        marcaAba(mViewPager.getCurrentItem());
    }

    private void marcaAba(int posicao) {
        mAtual = posicao;
        for (int i = 0; i < mAbas.getChildCount(); i++) {
            mAbas.getChildAt(i).setAlpha(i == posicao ? 1f : 0.6f);
            mAbas.getChildAt(i).setSelected(i == posicao);
        }
        View aba = mAbas.getChildAt(posicao);
        if (aba != null) {
            smoothScrollTo(aba.getLeft() - (getWidth() - aba.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View aba = mAbas.getChildAt(mAtual);
        if (aba != null) {
            float altura = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(aba.getLeft(), getHeight() - altura, aba.getRight(), getHeight(), mPaint);
        }
    }
}

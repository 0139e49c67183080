// Replacement written for this project for the StepperIndicator library (com.badoualy), which can't be had here.
package com.badoualy.stepperindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of numbered circles joined by a line, one per step. Steps done and the current one are
 * filled in the theme's colorAccent, the current one with a ring around it. Follows the pager.
 */
public class StepperIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensidade;
    private final int mCor;
    private ViewPager mViewPager;
    private int mStepCount = 2;
    private int mCurrentStep;

    public StepperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensidade = getResources().getDisplayMetrics().density;
        TypedValue tv = new TypedValue();
        mCor = context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, tv, true) ? tv.data : Color.rgb(0, 121, 107);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * mDensidade);
    }

    /** Takes the pager's page count as the step count. */
    public void setViewPager(ViewPager pager) {
        setViewPager(pager, pager.getAdapter().getCount());
    }

    /** Follows the pager; does nothing when it already follows this pager. */
    public void setViewPager(ViewPager pager, int stepCount) {
        if (mViewPager == pager) {
            return;
        }
        mViewPager = pager;
        mStepCount = stepCount;
        mCurrentStep = 0;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentStep(position);
            }
        });
        invalidate();
    }

    public void setStepCount(int stepCount) {
        mStepCount = stepCount;
        invalidate();
    }

    public int getStepCount() {
        return mStepCount;
    }

    public void setCurrentStep(int currentStep) {
        mCurrentStep = currentStep;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (40 * mDensidade) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStepCount <= 0) {
            return;
        }
        float raio = 10 * mDensidade;
        float largura = getWidth() - getPaddingLeft() - getPaddingRight();
        float passo = largura / mStepCount;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mPaint.setStrokeWidth(2 * mDensidade);
        for (int i = 0; i < mStepCount; i++) {
            float x = getPaddingLeft() + passo * (i + 0.5f);
            boolean feito = i <= mCurrentStep;
            if (i > 0) {
                mPaint.setColor(feito ? mCor : Color.LTGRAY);
                canvas.drawLine(x - passo + raio, y, x - raio, y, mPaint);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(feito ? mCor : Color.LTGRAY);
            canvas.drawCircle(x, y, raio, mPaint);
            if (i == mCurrentStep) {
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(x, y, raio + 4 * mDensidade, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
            }
            mPaint.setColor(feito ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(String.valueOf(i + 1), x, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}

// Replacement written for this project for the SimpleRatingBar library (com.willy.ratingbar), which can't be had here.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Five stars; touching or dragging over them sets the rating to the star under the finger. */
public class ScaleRatingBar extends View {

    private static final int ESTRELAS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mEstrela = new Path();
    private float mRating;

    /**
     * Only the AttributeSet reaches View here, so the library's XML attributes for star count,
     * step size, rating and drawables are ignored. There are always five whole stars, drawn as
     * plain paths.
     */
    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRating() {
        return mRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lado = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(lado * ESTRELAS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(lado + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float largura = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) ESTRELAS;
        int estrela = (int) Math.ceil((event.getX() - getPaddingLeft()) / largura);
        mRating = Math.max(1, Math.min(ESTRELAS, estrela));
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float largura = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) ESTRELAS;
        float altura = getHeight() - getPaddingTop() - getPaddingBottom();
        float raio = Math.min(largura, altura) * 0.45f;
        float cy = getPaddingTop() + altura / 2;
        for (int i = 0; i < ESTRELAS; i++) {
            float cx = getPaddingLeft() + largura * (i + 0.5f);
            mEstrela.reset();
            for (int p = 0; p < 10; p++) {
                double angulo = Math.PI * p / 5 - Math.PI / 2;
                float r = p % 2 == 0 ? raio : raio * 0.45f;
                float x = cx + (float) (r * Math.cos(angulo)), y = cy + (float) (r * Math.sin(angulo));
                if (p == 0) {
                    mEstrela.moveTo(x, y);
                } else {
                    mEstrela.lineTo(x, y);
                }
            }
            mEstrela.close();
            mPaint.setColor(i < mRating ? Color.rgb(255, 179, 0) : Color.rgb(200, 200, 200));
            canvas.drawPath(mEstrela, mPaint);
        }
    }
}

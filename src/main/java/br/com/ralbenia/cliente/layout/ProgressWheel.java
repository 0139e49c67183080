/*
 * Spins by redrawing itself. spin sets the flag and invalidates; each onDraw then draws a quarter
 * arc from the current angle, advances the angle and asks for another frame. stopSpinning breaks
 * that loop, because the next onDraw returns before drawing or rescheduling. The angle is kept
 * between runs, so a restart resumes where it stopped.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;

/**
 * Indeterminate progress: an arc turning around the view's centre while spinning. Nothing is
 * drawn when stopped.
 */
public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF area = new RectF();
    private boolean spinning;
    private float angulo;

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_primary));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!spinning) return;

        // Insetting by half the stroke width keeps the thick stroke inside the padded area instead
        // of clipped at the edges.
        float margem = paint.getStrokeWidth() / 2;
        area.set(getPaddingLeft() + margem, getPaddingTop() + margem,
                getWidth() - getPaddingRight() - margem, getHeight() - getPaddingBottom() - margem);
        // Sweeps 90 degrees clockwise from angulo, with no lines drawn to the centre.
        canvas.drawArc(area, angulo, 90, false, paint);
        // 6 degrees a frame: about one turn a second at 60 frames per second.
        angulo = (angulo + 6) % 360;
        postInvalidateOnAnimation();
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }
}

/*
 * Shows an image that the user can pinch between 1x and 4x and drag once it is enlarged. The zoom
 * field holds the scale relative to the fitted image, and each change to it is applied to the
 * shared matrix, which then becomes the image matrix. When idle the view may be in FIT_CENTER; the
 * first touch copies the fitted matrix and switches to MATRIX, so pinch and pan start from what is
 * on screen.
 */
package br.com.lannevio.util.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that the user zooms with two fingers (1x to 4x) and pans with one.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float ZOOM_MAXIMO = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float ultimoX;
    private float ultimoY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new total is clamped first and only the ratio is applied, so matrix and zoom
                // stay in step: at zoom 3.5 a pinch factor of 1.5 asks for 5.25, is held at 4, and
                // the matrix grows by 4/3.5, about 1.14.
                float novo = Math.max(1f, Math.min(ZOOM_MAXIMO, zoom * detector.getScaleFactor()));
                float fator = novo / zoom;
                zoom = novo;
                matrix.postScale(fator, fator, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** Sets the zoom (1 = the whole image). */
    public void setZoom(float scale) {
        zoom = Math.max(1f, Math.min(ZOOM_MAXIMO, scale));
        matrix.reset();
        if (zoom == 1f) {
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            setScaleType(ScaleType.MATRIX);
            Drawable d = getDrawable();
            if (d != null) {
                // Start from the fitted view, as FIT_CENTER shows it.
                matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                        new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                                getHeight() - getPaddingTop() - getPaddingBottom()),
                        Matrix.ScaleToFit.CENTER);
            }
            // Scaling around the view centre keeps the middle of the fitted image in place; with
            // no drawable only this scale is applied.
            matrix.postScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(matrix);
        }
    }

    public float getCurrentZoom() {
        return zoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getScaleType() != ScaleType.MATRIX) {
            // The fitted image becomes the starting matrix of the gesture.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ultimoX = event.getX();
                ultimoY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning waits while a pinch is running and does nothing at 1x.
                if (!scaleDetector.isInProgress() && zoom > 1f) {
                    matrix.postTranslate(event.getX() - ultimoX, event.getY() - ultimoY);
                    setImageMatrix(matrix);
                }
                // The last point is updated on every move, even during a pinch, so a drag after
                // pinching doesn't jump by the distance covered while scaling.
                ultimoX = event.getX();
                ultimoY = event.getY();
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}

package br.com.lannevio.util.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that the user zooms with two fingers (1x to 4x of the picture fitted to the view) and pans
 * with one; setZoom sets the zoom from code, 1 being the picture fitted and centred.
 */
public class TouchImageView extends AppCompatImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final PointF last = new PointF();
	private float zoom = 1f;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
				zoom *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInside();
				return true;
			}
		});
	}

	/** Zooms to the given scale of the fitted picture, around the view's centre. */
	public void setZoom(float scale) {
		zoom = Math.max(1f, Math.min(MAX_ZOOM, scale));
		fit();
		matrix.postScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
		keepInside();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (matrix != null) { // null while the super constructor sets the src attribute
			setZoom(1);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setZoom(zoom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				last.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
					matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
					keepInside();
				}
				last.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// the finger left on the screen goes on panning from where it is
				int index = event.getActionIndex() == 0 ? 1 : 0;
				last.set(event.getX(index), event.getY(index));
				break;
		}
		return true;
	}

	/** The picture fitted and centred in the view, as ScaleType.FIT_CENTER draws it. */
	private void fit() {
		Drawable drawable = getDrawable();
		matrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
	}

	/** Centres the picture where it is smaller than the view, and keeps its edges on the view's where it is larger. */
	private void keepInside() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			matrix.mapRect(rect);
			matrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
		}
		setImageMatrix(matrix);
	}

	private static float shift(float start, float end, float size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}
}

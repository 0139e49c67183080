/*
 * Extends an EditText so that tapping the right-hand compound icon toggles between masked and
 * plain password entry. The view tag holds the current mode as INPUT_TYPE_PASSWORD or
 * INPUT_TYPE_NORMAL. setCompoundDrawables caches each drawable it receives, and onTouchEvent
 * hit-tests ACTION_DOWN touches against those cached bounds. A hit is reported to the
 * DrawableClickListener, whose RIGHT case passes the tag to setLocked, and setLocked swaps the
 * icon, input type and tag together.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import br.com.ralbenia.cliente.R;

public class PasswordEditText extends AppCompatEditText {

    /**
     * Cached compound drawables used only for hit-testing touches; their bounds are in the
     * drawable's own coordinates, starting at 0,0.
     */
    private Drawable drawableRight;
    private Drawable drawableBottom;
    private Drawable drawableLeft;
    private Drawable drawableTop;

    /**
     * Coordinates of the most recent ACTION_DOWN.
     */
    private int actionX, actionY;
    private DrawableClickListener clickListener;
    private Context mContext;
    /**
     * Mode values stored in the view tag; they are specific to this class.
     */
    public static final int INPUT_TYPE_PASSWORD = 2;
    public static final int INPUT_TYPE_NORMAL = 1;


    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();


    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Starts in password mode with the "off" icon; the tag must remain an Integer because the
     * click handler unboxes it.
     */
    private void init(){

        //Inicializa o tipo (area do password)
        setTag(INPUT_TYPE_PASSWORD);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_edt_password_off,0);

        //Ouve o click
        setDrawableClickListener(new DrawableClickListener() {
            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        // Passing the current mode makes setLocked flip to the opposite one.
                        int tipo = (int)getTag();
                        setLocked(tipo);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Only non-null arguments overwrite the cache, so a null slot keeps the drawable cached
     * earlier; setCompoundDrawablesWithIntrinsicBounds also arrives here, so icon swaps in
     * setLocked refresh drawableRight.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top,
                                     Drawable right, Drawable bottom) {

        //left
        if(left != null) {
            drawableLeft = left;
        }

        //right
        if(right != null) {
            drawableRight = right;
        }

        //top
        if(top != null) {
            drawableTop = top;
        }

        //bottom
        if(bottom != null) {
            drawableBottom = bottom;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the initial press is hit-tested; later events of the gesture go straight to the
        // superclass.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            actionX = (int) event.getX();
            actionY = (int) event.getY();

            // Top and bottom hits notify the listener but still let the EditText handle the press
            // normally.
            if (drawableBottom != null && drawableBottom.getBounds().contains(actionX, actionY)) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.BOTTOM);
                return super.onTouchEvent(event);
            }

            if (drawableTop != null && drawableTop.getBounds().contains(actionX, actionY)) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.TOP);
                return super.onTouchEvent(event);
            }

            // this works for left since container shares 0,0 origin with bounds
            if (drawableLeft != null) {
                Rect bounds = drawableLeft.getBounds();
                float density = getResources().getDisplayMetrics().density;
                int lenghof = 12;
                int x, y;
                // Extra tap margin of 13 dp rounded to pixels; at density 2 it is (int)(26 + 0.5)
                // = 26 px.
                int extraTapArea = (int) ((lenghof + 1) * density + 0.5);


                x = actionX;
                y = actionY;

                // A touch outside the icon is pulled back by the margin, each coordinate falling
                // back to its raw value if it would reach 0 or below; y then takes the smaller of
                // the two. For bounds (0,0,24,24) and a touch at (40,35), this gives x = 14, y =
                // 9, which is a hit.
                if (!bounds.contains(actionX, actionY)) {
                    /** Gives the +lenghof area for tapping.	 */

                    x = actionX - extraTapArea;
                    y = actionY - extraTapArea;

                    if (x <= 0) {
                        x = actionX;
                    }

                    if (y <= 0) {
                        y = actionY;
                    }

                    /** Creates square from the smallest value*/
                    if (x < y) {
                        y = x;
                    }
                }

                if (bounds.contains(x, y) && clickListener != null) {
                    clickListener.onClick(DrawableClickListener.DrawablePosition.LEFT);
                    // Turning the event into a cancel and returning false keeps the EditText from
                    // treating the icon tap as a text press, and the rest of this gesture is not
                    // delivered here.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }

            }

            if (drawableRight != null) {

                int xlenghof = 13;
                int x1=  0;
                // The touch is measured from the right edge: width 600 and x 570 give 600 - 583 =
                // 17, and y 40 gives 27, which is inside a 48 x 48 icon whose bounds start at 0,0.
                x1 = actionX + xlenghof;

                int y1 = 0;
                y1 = actionY - xlenghof;

                // posicao medida a partir da borda direita
                x1 = getWidth() - x1;

                // A touch within 13 px of the right edge would give zero or less, so the offset is
                // added back.
                if (x1 <= 0){
                    x1 = x1 + xlenghof;
                }


                if (y1 <= 0){
                    y1 = actionY;
                }


                Rect bounds = drawableRight.getBounds();
                // With no listener set, a hit on the icon is handled as a normal touch.
                if (bounds.contains(x1, y1)) {
                    if (clickListener != null) {
                        clickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    } else
                        return super.onTouchEvent(event) ;
                }

                return super.onTouchEvent(event);
            }

        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        drawableRight = drawableBottom = drawableLeft = drawableTop = null;
        super.finalize();
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Takes the current mode and switches to the other: NORMAL returns to masked text with the
     * "off" icon; any other value shows plain capitalised text with the "on" icon.
     */
    public void setLocked(int tipo) {
        if (tipo == INPUT_TYPE_NORMAL){
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_edt_password_off,0);
            setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT);
            setTag(INPUT_TYPE_PASSWORD);
        }else{
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_edt_password_on,0);
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            setTag(INPUT_TYPE_NORMAL);
        }
        // Places the cursor after the last character once the input type has changed.
        setSelection(getText().length());
    }
}

package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Search field with an optional icon on the left and a clear icon on the right. The clear icon
 * appears when something is typed and stays until setClear(false), so an emptied field keeps it. A tap on it is passed to the
 * DrawableClickListener when there is one, otherwise it empties the field.
 */
public class EditTextClear extends AppCompatEditText {

    /**
     * The left icon is kept apart so setClear can redraw the right one without losing it.
     */
    private Drawable imagem;
    private DrawableClickListener clickListener;

    public EditTextClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextClear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Keeps a left icon given in the layout.
        imagem = getCompoundDrawables()[0];

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Adds the icon only when missing, so typing does not rebuild the drawable on
                // every key.
                if (s.length() > 0 && getCompoundDrawables()[2] == null) setClear(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setClear(boolean clear) {
        // setCompoundDrawables uses the drawable's bounds as given, so they are set here: 24 dp is
        // 48 px at density 2.
        Drawable direita = clear ? ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel) : null;
        if (direita != null) {
            int tamanho = (int) (24 * getResources().getDisplayMetrics().density);
            direita.setBounds(0, 0, tamanho, tamanho);
        }
        // Top and bottom drawables are always cleared.
        setCompoundDrawables(imagem, null, direita, null);
    }

    /**
     * Replaces the left icon while keeping whether the clear icon is shown.
     */
    public void setImageCompoundDrawables(int resource) {
        imagem = ContextCompat.getDrawable(getContext(), resource);
        if (imagem != null) imagem.setBounds(0, 0, imagem.getIntrinsicWidth(), imagem.getIntrinsicHeight());
        setClear(getCompoundDrawables()[2] != null);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // E.g. width 300 px, right padding 16 and a 48 px icon: only taps at x ≥ 236 hit it.
        Drawable direita = getCompoundDrawables()[2];
        // The right icon's area runs from the padding edge minus the icon width to the view's
        // right edge.
        if (direita != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - direita.getBounds().width()) {
            // Only ACTION_UP is caught here; earlier events of the gesture reach the field as
            // usual.
            if (clickListener != null) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
            } else {
                setText("");
            }
            // Returning true keeps super from also handling this up event.
            return true;
        }
        return super.onTouchEvent(event);
    }
}

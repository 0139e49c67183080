/*
 * Builds a drop-down form field from a FormularioDinamicoEntity attribute record, reusing the
 * layout of EditTextCustom. init inflates it, applies the top margin, stores the record in the
 * editor's tag, shows the drop-down button, turns off focus so the field cannot be typed into, and
 * writes the label with an asterisk when the attribute is required. Callers fill in the text
 * themselves, and getDados returns it for the form. The progress methods show a waiting message
 * and clear the field afterwards.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;

public class EditTextCustomDropDown extends RelativeLayoutCustom {

    private EditText editText;
    private ProgressBar progressBar;
    private ImageButton btnDown;
    private LinearLayout mLlEditText;
    private RelativeLayout relativeLayout;

    public EditTextCustomDropDown(Context context, int marginTop, FormularioDinamicoEntity.Data.attrs attr) {
        super(context);
        this.context = context;
        this.marginTop = marginTop;
        this.attr = attr;
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_edit_text_custom, this, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, marginTop, 0, 0);
        view.setLayoutParams(params);
        mLlEditText = view.findViewById(R.id.ll_edt_text);
        textView = view.findViewById(R.id.label);
        editText = view.findViewById(R.id.edit);
        progressBar = view.findViewById(R.id.progress);
        btnDown = view.findViewById(R.id.btn_down);
        relativeLayout = view.findViewById(R.id.container_edit_text_custom);
        // Putting the record on the editor's tag lets code that holds only the editor reach its
        // attribute.
        editText.setTag(attr);
        setDown();
        // Focus and cursor are off, so taps do not start typing, while setClickable lets this
        // layout itself receive clicks.
        setEnable(false);
        setClickable(true);
        // 14 scaled pixels.
        setTextSize(14);
        // A required attribute (attrReq 1) gets an asterisk after its name.
        setLabel( attr.attrReq == 1 ? attr.attrName + "*" : attr.attrName);
    }

    /**
     * Uses the editor's own error indicator rather than the layout's error line.
     */
    public void setError( final String error){
        editText.setError(error);
    }

    public EditText getEditText() {
        return this.editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setTextSize(int size) {
        editText.setTextSize(size);
    }

    public void setImage(int img) {
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, img, 0);
    }

    /**
     * Stops the editor from taking focus or showing a cursor, matching the state init already
     * sets.
     */
    public void setEditOpenDialog() {
        if (editText != null) {
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }

    public void setEnable(boolean isEnable) {
        if (editText != null) {
            editText.setCursorVisible(isEnable);
            editText.setFocusable(isEnable);
            editText.setFocusableInTouchMode(isEnable);
        }
    }

    public void setEnableBackground(boolean isEnable) {
        // Swaps the field background and enables the container, not the editor.
        mLlEditText.setBackgroundResource(isEnable ? R.drawable.background_edit_text_custom_enable : R.drawable.background_edit_text_custom);
        relativeLayout.setEnabled(isEnable);
    }

    // IMAGE BTN
    public void setImageDown(int imgFont){
        // Tints the icon with a fixed grey through SRC_IN and makes the button visible.
        btnDown.setImageResource(imgFont);
        btnDown.setColorFilter(ContextCompat.getColor(context, R.color.background_color_grey), PorterDuff.Mode.SRC_IN);
        btnDown.setVisibility(VISIBLE);
    }

    public void setDown() {
        btnDown.setVisibility(VISIBLE);
    }

    public ImageButton getDown() {
        return btnDown;
    }

    /**
     * Unlike EditTextCustom, the current text is not saved first, so the field always ends up
     * empty once stopProgressBar runs.
     */
    public void startProgressBar() {
        progressBar.setVisibility(VISIBLE);
        editText.setTextColor(context.getResources().getColor(R.color.text_color_grey_litle));
        setText(context.getString(R.string.wait));
    }

    public void stopProgressBar() {
        // Runs unconditionally, so a stop without a start still clears the text and resets the
        // colour to black.
        progressBar.setVisibility(GONE);
        editText.setTextColor(context.getResources().getColor(android.R.color.black));
        setText("");
    }

    public void setSaveEnabled_(boolean isEnable) {
        editText.setSaveEnabled(isEnable);
    }

    /**
     * Null hides the label; a non-null text sets it but does not make a hidden label visible
     * again.
     */
    public void setLabel(String text) {
        if (text != null) {
            textView.setText(text);
        } else {
            textView.setVisibility(GONE);
        }
    }

    public void setHint(String text) {
        if (text != null) {
            editText.setHint(text);
        }
    }

    /**
     * Keeps a bold or italic style, with bold winning when both are set, and falls back to normal
     * for a null or plain typeface.
     */
    public void setTypeface() {
        Typeface t = editText.getTypeface();
        Typeface typeface;
        if (t == null) {
            typeface = Typeface.create(editText.getTypeface(), Typeface.NORMAL);
        } else if (t.isBold()) {
            typeface = Typeface.create(editText.getTypeface(), Typeface.BOLD);
        } else if (t.isItalic()) {
            typeface = Typeface.create(editText.getTypeface(), Typeface.ITALIC);
        } else {
            typeface = Typeface.create(editText.getTypeface(), Typeface.NORMAL);
        }
        editText.setTypeface(typeface);
    }

    public void setImeOptions(int code) {
        editText.setImeOptions(code);
    }

    @Override
    public String getDados() {
        return TextUtils.isEmpty(editText.getText().toString()) ? "" : editText.getText().toString();
    }
}

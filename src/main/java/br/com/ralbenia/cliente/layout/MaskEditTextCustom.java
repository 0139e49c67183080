/*
 * Vertical group that inflates a label, a container and an error line, then places the EditText it
 * is given inside the container at full width. Subclasses decide the field type by passing their
 * own EditText. getText and setText go straight to that field, so with a masked field any text set
 * is reformatted by its watcher.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;

/**
 * Labelled masked field with an error line. Label and hint come from the EditTextCustom XML
 * attributes, read by index as in CPFEditTextCustom (5 label, 3 hint).
 */
public abstract class MaskEditTextCustom extends LinearLayout {

    private TextView textView, tvErro;
    private EditText editText;

    public MaskEditTextCustom(Context context, AttributeSet attrs, EditText editText) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.editText = editText;

        // Attached to this layout at once, so the view ids below are found inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mask_edit_text_custom, this, true);
        textView = view.findViewById(R.id.label_mask_edit);
        tvErro = view.findViewById(R.id.tv_erro_mask_edit);
        ((LinearLayout) view.findViewById(R.id.container_mask_edit)).addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditTextCustom);
        String label = ta.getString(5);
        // A missing label hides the label view with GONE so it takes no space; a missing hint
        // leaves the field's own hint in place.
        if (!TextUtils.isEmpty(label)) textView.setText(label);
        else textView.setVisibility(GONE);
        String hint = ta.getString(3);
        if (!TextUtils.isEmpty(hint)) editText.setHint(hint);
        // Recycled once both strings are read; the array must not be used after this.
        ta.recycle();
    }

    /**
     * An empty or null message hides the error line.
     */
    public void setError(String erro) {
        tvErro.setText(TextUtils.isEmpty(erro) ? "" : erro);
        tvErro.setVisibility(TextUtils.isEmpty(erro) ? GONE : VISIBLE);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }
}

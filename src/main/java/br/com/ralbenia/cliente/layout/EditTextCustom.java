/*
 * Builds a labelled text field from an inflated layout that holds a label, an editor, a right-hand
 * counter label, an error line, a progress spinner and a drop-down button. The XML constructor
 * inflates first and then reads styled attributes that set the label, hint, text sizes, length
 * limit, counter, input type and side icons; the plain constructor only inflates. The view's own
 * tag holds a mode code that the editor's touch listener reads to flip between hidden and shown
 * text when the right icon is tapped. The progress methods park the typed text in a keyed tag on
 * the editor and put it back when the spinner is hidden.
 */
package br.com.ralbenia.cliente.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;

public class EditTextCustom extends LinearLayout {

    private TextView textView;
    private TextView tvErro;
    private EditText editText;
    private TextView textViewRight;
    private ProgressBar progressBar;
    /**
     * Kept for colour and string lookups in the drop-down and progress methods.
     */
    private Context context;
    private ImageButton btnDown;
    /**
     * When true, each text change rewrites the right label as length/limit; only the XML attribute
     * sets it.
     */
    private Boolean contador = false;
    private LinearLayout mLlEditText;
    private RelativeLayout relativeLayout;
    /**
     * Limit read from XML; 0 means no length filter is installed, and the counter then shows a
     * limit of 0.
     */
    private int maxLen;

    /**
     * Codes matched against the XML input-type attribute; the chosen code is also written to the
     * view's tag.
     */
    public static final int INPUT_TYPE_NORMAL = 0;
    public static final int INPUT_TYPE_PASSWORD = 1;
    public static final int INPUT_TYPE_NO_SUGGESTIONS = 2;
    public static final int INPUT_TYPE_NUMERICO = 3;
    public static final int INPUT_TYPE_EMAIL = 4;
    public static final int INPUT_TYPE_PHONE = 5;
    public static final int INPUT_TYPE_NUMBER_PASSWORD = 6;
    public static final int INPUT_TYPE_MULTI_LINE = 7;
    public static final int INPUT_TYPE_NUMBER_DECIMAL = 8;

    /**
     * Inflation must run before the attributes are applied, because attribute handling writes into
     * the child views that init looks up.
     */
    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        applyXmlAttributes(attrs);
    }

    /**
     * Instances built in code skip attribute reading, so no length filter is set and the label and
     * right label keep what the layout gives them.
     */
    public EditTextCustom(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Inflates the layout into this view, caches its children and wires the counter and eye-toggle
     * listeners.
     */
    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_edit_text_custom, this, true);
        mLlEditText = view.findViewById(R.id.ll_edt_text);
        textView = view.findViewById(R.id.label);
        textViewRight = view.findViewById(R.id.labelRight);
        editText = view.findViewById(R.id.edit);
        progressBar = view.findViewById(R.id.progress);
        btnDown = view.findViewById(R.id.btn_down);
        relativeLayout = view.findViewById(R.id.container_edit_text_custom);
        tvErro = view.findViewById(R.id.tv_erro);
        // Tag 0 starts the eye toggle in the shown-text state; the XML input type may overwrite it
        // afterwards.
        this.setTag(0);
        editText.addTextChangedListener(new TextWatcher() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // contador and maxLen are read on every change, so values set after init are used.
                // With a limit of 20 and 7 characters typed, the label reads 7/20.
                if (contador) {
                    textViewRight.setText(s.length() + "/" + maxLen);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
        // Tapping the right drawable toggles between hidden and visible text
        editText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motion) {
                // Index 2 of the compound drawables is the right one; with no right icon the touch
                // passes on to normal editing.
                if (getEditText().getCompoundDrawables()[2] == null) {
                    return false;
                }

                // Only the finger lift is handled, so one tap flips the state once rather than on
                // both down and up.
                if (motion.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                // Touch X in the field's own coordinates is compared with the field's width, so
                // the hit area lines up wherever the field sits. With a width of 600 and a
                // 48-wide icon, taps at X 552 or more toggle.
                if (motion.getX() >= (getEditText().getWidth() - getEditText().getCompoundDrawables()[2].getBounds().width())) {
                    // Tag 0 switches to hidden text with the crossed-eye icon and tag 1 switches
                    // back; any other tag changes nothing, yet the tap is still consumed below.
                    if ((Integer) getTag() == 0) {
                        // Passing 0 for the other sides clears them, so a left icon set earlier is
                        // removed on the first toggle.
                        getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_edt_eye_off, 0);
                        getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        setTag(1);
                    } else if ((Integer) getTag() == 1) {
                        getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_edt_eye_on, 0);
                        getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                        setTag(0);
                    }
                    // Returning true consumes the lift, so the editor's own touch handling does
                    // not see this tap.
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * The numbers given to the getters are positions in the EditTextCustom styleable array, so
     * they must follow its attribute order.
     */
    private void applyXmlAttributes(AttributeSet attributeSet) {
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.EditTextCustom);

        // A missing or empty label hides the label row entirely.
        String labelText = a.getString(5);
        if (!TextUtils.isEmpty(labelText)) {
            textView.setText(labelText);
        } else {
            textView.setVisibility(GONE);
        }

        // Without a hint attribute the editor keeps whatever hint the layout gives it.
        String hint = a.getString(3);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }

        String textSizeLabel = a.getString(6);
        // The size string is parsed as a float, so a value such as "14.5" is accepted.
        if (!TextUtils.isEmpty(textSizeLabel) && Float.parseFloat(textSizeLabel) > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(textSizeLabel));
        }

        //text edit
        String textSizeEdit = a.getString(11);
        if (!TextUtils.isEmpty(textSizeEdit) && Float.parseFloat(textSizeEdit) > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(textSizeEdit));
        }

        // A positive limit replaces any existing filters with a single length filter; 0 or a
        // negative value leaves input unbounded.
        maxLen = a.getInt(7, 0);
        if (maxLen > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        }

        // The counter starts at 0/limit, for example 0/20; when it is off, the right label is
        // hidden.
        contador = a.getBoolean(0, false);
        if (contador) {
            textViewRight.setText("0/" + maxLen);
        } else {
            textViewRight.setVisibility(GONE);
        }

        // 0 is the default when the attribute is absent.
        int inputType = a.getInt(4, 0);

        if (inputType > 0) {
            if (inputType == INPUT_TYPE_NORMAL) {
                // Storing the type code in the tag also feeds the eye toggle: PASSWORD (1) starts
                // it in the hidden state, and codes 2 to 8 leave it inert.
                this.setTag(INPUT_TYPE_NORMAL);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            } else if (inputType == INPUT_TYPE_PASSWORD) {
                this.setTag(INPUT_TYPE_PASSWORD);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if (inputType == INPUT_TYPE_NUMBER_PASSWORD) {
                this.setTag(INPUT_TYPE_NUMBER_PASSWORD);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            } else if (inputType == INPUT_TYPE_NO_SUGGESTIONS) {
                this.setTag(INPUT_TYPE_NO_SUGGESTIONS);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            } else if (inputType == INPUT_TYPE_NUMERICO) {
                this.setTag(INPUT_TYPE_NUMERICO);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (inputType == INPUT_TYPE_EMAIL) {
                this.setTag(INPUT_TYPE_EMAIL);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (inputType == INPUT_TYPE_PHONE) {
                this.setTag(INPUT_TYPE_PHONE);
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (inputType == INPUT_TYPE_MULTI_LINE) {
                this.setTag(INPUT_TYPE_MULTI_LINE);
                // Multi-line mode drops single-line, disables horizontal scrolling and anchors
                // text at the top; max lines and lines each default to 5 when their attributes are
                // missing.
                editText.setSingleLine(false);
                editText.setHorizontalScrollBarEnabled(false);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setGravity(Gravity.TOP);
                int maxLines = a.getInt(8, 5);
                editText.setMaxLines(maxLines);
                int lines = a.getInt(9, 5);
                editText.setLines(lines);
            } else if (inputType == INPUT_TYPE_NUMBER_DECIMAL) {
                this.setTag(INPUT_TYPE_NUMBER_DECIMAL);
                // The decimal and signed flags let entries such as -3.5 through.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            }
        }

        // Runs after the input type is set, so it restyles whatever typeface the editor holds at
        // that point.
        setTypeface();

        // Icons are applied only if at least one side is given; the call overwrites both sides,
        // and a right icon also becomes the eye toggle's tap zone.
        Drawable drawableRight = a.getDrawable(2);
        Drawable drawableLeft = a.getDrawable(1);
        if (drawableRight != null || drawableLeft != null) {
            editText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null);
            if (drawableLeft != null) {
                // The 10-pixel gap is added only when there is a left icon.
                editText.setCompoundDrawablePadding(10);
            }
        }


    }

    /**
     * A null or empty message clears and hides the error line; any other text shows it.
     */
    public void setError(final String error) {
        if (!TextUtils.isEmpty(error)) {
            tvErro.setText(error);
            tvErro.setVisibility(VISIBLE);
        } else {
            tvErro.setText("");
            tvErro.setVisibility(GONE);
        }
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

    /**
     * The size is in scaled pixels, the default unit of setTextSize.
     */
    public void setTextSize(int size) {
        editText.setTextSize(size);
    }

    /**
     * Replaces all four compound drawables with a single right icon, which then also serves as the
     * eye toggle's tap zone.
     */
    public void setImage(int img) {
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, img, 0);
    }

    /**
     * Stops the editor from taking focus or showing a cursor, so a tap does not start typing.
     */
    public void setEditOpenDialog() {
        if (editText != null) {
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }

    /**
     * Toggles only focus and cursor; the editor's enabled state is left as it is.
     */
    public void setEnable(boolean isEnable) {
        if (editText != null) {
            editText.setCursorVisible(isEnable);
            editText.setFocusable(isEnable);
            editText.setFocusableInTouchMode(isEnable);
        }
    }

    /**
     * Swaps the field background and enables the container, not the editor.
     */
    public void setEnableBackground(boolean isEnable) {
        mLlEditText.setBackgroundResource(isEnable ? R.drawable.background_edit_text_custom_enable : R.drawable.background_edit_text_custom);
        relativeLayout.setEnabled(isEnable);
    }

    // IMAGE BTN
    public void setImageDown(int imgFont) {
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
     * Saves the current text under a keyed tag on the editor before replacing it with a waiting
     * message in grey; stopProgressBar reads that tag back.
     */
    public void startProgressBar() {
        progressBar.setVisibility(VISIBLE);
        Object tag = editText.getText().toString();
        editText.setTag(R.id.tag_hist_search_filtro, tag);
        editText.setTextColor(context.getResources().getColor(R.color.text_color_grey_litle));
        setText(context.getString(R.string.wait));
    }

    public void stopProgressBar() {
        // The visibility check makes a stop without a prior start do nothing, so the field text is
        // not overwritten from the tag.
        if (progressBar.getVisibility() == VISIBLE) {
            progressBar.setVisibility(GONE);
            editText.setTextColor(context.getResources().getColor(android.R.color.black));
            Object savedText = editText.getTag(R.id.tag_hist_search_filtro);
            // A missing or empty saved text restores to an empty field.
            setText(TextUtils.isEmpty((String) savedText) ? "" : String.valueOf(savedText));
        }
    }

    /**
     * The trailing underscore keeps this apart from the inherited View.setSaveEnabled; only the
     * inner editor's state saving changes.
     */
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

    /**
     * Action codes go straight to the inner editor.
     */
    public void setImeOptions(int code) {
        editText.setImeOptions(code);
    }
}

/*
 * A labelled input box built from an inflated layout, a label TextView and a ValorEditText created
 * in code inside the layout's container. The constructor runs init first, which builds the views,
 * and only then applyXmlAttributes, because that method writes into textView and editText.
 * applyXmlAttributes reads the EditTextCustom styleable for the label, text sizes, hint, input
 * type and a trailing drawable. The public methods pass calls through to the inner edit text, the
 * label or the outer container.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;

/**
 * Classe que possibilita a utilização de caixas de texto customizadas.
 */
public class ValorEditTextCustom extends RelativeLayout {

    /**
     * Values accepted by the styleable entry at index 4. 0, and any value with no matching branch
     * (such as 7), leave the edit text's input type unchanged.
     */
    public static final int INPUT_TYPE_NORMAL = 0;
    public static final int INPUT_TYPE_PASSWORD = 1;
    public static final int INPUT_TYPE_NO_SUGGESTIONS = 2;
    public static final int INPUT_TYPE_NUMERICO = 3;
    public static final int INPUT_TYPE_EMAIL = 4;
    public static final int INPUT_TYPE_PHONE = 5;
    public static final int INPUT_TYPE_MULTILINE = 6;
    public static final int INPUT_TYPE_NUMBER_DECIMAL = 8;
    /**
     * Container taken from the inflated layout. Only setEnableBackground uses it.
     */
    private RelativeLayout relativeLayout;
    private TextView textView;
    private EditText editText;
    /**
     * Kept from the constructor, because init uses it to get the inflater and to construct the
     * edit text.
     */
    private Context context;

    public ValorEditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        applyXmlAttributes(attrs);
    }

    private void init() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
        // With attachToRoot true, inflate returns this view, so the findViewById calls below
        // search the children just added.
        View v = li.inflate(R.layout.layout_edit_text_custom_atualizacao, this, true);
        relativeLayout = (RelativeLayout) v.findViewById(R.id.container_edit_text_custom);
        textView = (TextView) v.findViewById(R.id.label);
        LinearLayout container_edit = (LinearLayout) v.findViewById(R.id.container_edit);
        // Built with the three-argument constructor, so the formatting watcher is attached.
        editText = new ValorEditText(context,null, R.style.edit_text_style);
        LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params_text.weight=0;
        editText.setLayoutParams(params_text);
        // getDimension returns pixels, hence COMPLEX_UNIT_PX. A size at styleable index 11 later
        // replaces this value, in sp.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        editText.setTextColor(getResources().getColor(R.color.text_color_grey));
        editText.setPadding(0,10,0,10);
        editText.setClickable(true);
        editText.setCursorVisible(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // setFilters replaces the whole filter array. A later setMaxLength therefore replaces this
        // 8-character cap rather than adding to it.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
        container_edit.addView(editText);
    }

    private void applyXmlAttributes(AttributeSet attrs) {

        // The numbers passed to getString, getInt and getDrawable below are positions in the
        // R.styleable.EditTextCustom array, so they must follow that array's order.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.EditTextCustom);

        String label = attributes.getString(5);

        if(!TextUtils.isEmpty(label)) {
            this.textView.setText(label);
        }

        String textSize_label = attributes.getString(6);

        if(!TextUtils.isEmpty(textSize_label)) {
            // The size string is parsed as a float, e.g. "14" sets 14sp. A value of 0 or less is
            // ignored, and text that is not a number makes parseFloat throw NumberFormatException.
            float formatado = Float.parseFloat(textSize_label);
            if(formatado > 0) {
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(textSize_label));
            }
        }

        String textSize_edit = attributes.getString(11);

        if(!TextUtils.isEmpty(textSize_edit)) {
            float formatado = Float.parseFloat(textSize_edit);
            if(formatado > 0) {
                this.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(textSize_edit));
            }
        }

        String hint = attributes.getString(3);

        if(!TextUtils.isEmpty(hint)) {
            this.editText.setHint(hint);
        }

        // The default is 0 when the attribute is absent, so no input type is applied.
        int inputType = attributes.getInt(4, 0);

        if (inputType > 0) {
            if (inputType == INPUT_TYPE_PASSWORD) {
                this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if (inputType == INPUT_TYPE_NO_SUGGESTIONS) {
                this.editText.setInputType(InputType.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            } else if (inputType == INPUT_TYPE_NUMERICO) {
                this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (inputType == INPUT_TYPE_EMAIL) {
                this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            } else if (inputType == INPUT_TYPE_PHONE) {
                this.editText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (inputType == INPUT_TYPE_MULTILINE) {
                // Multiline mode fixes the box at 5 lines with the text aligned to the top.
                this.editText.setSingleLine(false);
                this.editText.setHorizontalScrollBarEnabled(false);
                this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                this.editText.setGravity(Gravity.TOP);
                this.editText.setMaxLines(5);
                this.editText.setLines(5);

            } else if (inputType == INPUT_TYPE_NUMBER_DECIMAL) {
                this.editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        }

        // Runs after the input type is set, so it uses whatever typeface the edit text has at that
        // point.
        setTypeface();

        // The drawable at index 2 is placed at the end (right) side at its intrinsic size. With no
        // drawable, nothing is changed.
        Drawable imageDrawable = attributes.getDrawable(2);
        if (imageDrawable != null) {
            this.editText.setCompoundDrawablesWithIntrinsicBounds(null, null, imageDrawable, null);
        }
    }


    /**
     * Permite definir uma mensagem de erro no campo.
     * @param error mensagem
     */
    public void setError(String error){
        editText.setError(error);
    }

    /**
     * Retorna o EditText contido no campo.
     * @return EditText
     */
    public EditText getEditText(){
        return editText;
    }

    /**
     * Obtém o texto digitado no campo.
     * @return String com o texto.
     */
    public String getText() {
        // Returns the text as displayed, including formatting. The digits alone are available from
        // the ValorEditText returned by getEditText, through getCleanText.
        return editText.getText().toString();
    }

    /**
     * Define o texto do campo.
     * @param text texto que irá aparecer no campo.
     */
    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Habilita ou desabilita o pode de digitação no campo.
     * @param enabled boolean
     */
    public void setEnable(boolean enabled)
    {
        // Only cursor and focus are toggled; the view's enabled state is untouched, so setText
        // still changes the content while input is blocked.
        if(editText != null)
        {
            this.editText.setCursorVisible(enabled);
            this.editText.setFocusable(enabled);
            this.editText.setFocusableInTouchMode(enabled);
        }
    }

    /**
     * Habilita ou desabilita o fundo do campo.
     * @param enabled boolean
     */
    public void setEnableBackground(boolean enabled){
        // Changes the enabled state of the container only, not of the edit text.
        relativeLayout.setEnabled(enabled);
    }

    /**
     * Habilita ou desabilita o salvamento do estado do campo.
     * @param enabled boolean
     */
    public void setSaveEnabled_(boolean enabled){
        // Affects only the inner edit text's state saving.
        editText.setSaveEnabled(enabled);
    }

    /**
     * Defini o texto do label do campo.
     * @param label texto que irá aparecer no label do campo.
     */
    public void setLabel(String label){
        // A null label keeps the current text, while an empty string clears it.
        if(label != null){
            textView.setText(label);
        }
    }

    /**
     * Coloca uma imagem que fica dentro do campo de edição.
     * @param drawable imagem.
     */
    public void setImage(int drawable){
        // Takes a drawable resource id for the end side; the 0s leave the other sides without a
        // drawable.
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
    }

    /**
     * Defini um tamanho máximo para texto que pode ser digitado no campo.
     * @param length tamanho do texto. Ex: 10 caracteres.
     */
    public void setMaxLength(int length){
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
    }

    /**
     * Recreates the current typeface with a single style. Bold is checked before italic, so a
     * bold-italic face becomes BOLD only. A null face becomes the default face with NORMAL style.
     */
    public void setTypeface() {
        Typeface currentTypeFace = editText.getTypeface();
        if (currentTypeFace == null) {
            currentTypeFace = Typeface.create(editText.getTypeface(), Typeface.NORMAL);
        } else if (currentTypeFace.isBold()) {
            currentTypeFace = Typeface.create(editText.getTypeface(), Typeface.BOLD);
        } else if (currentTypeFace.isItalic()) {
            currentTypeFace = Typeface.create(editText.getTypeface(), Typeface.ITALIC);
        } else {
            currentTypeFace = Typeface.create(editText.getTypeface(), Typeface.NORMAL);
        }
        editText.setTypeface(currentTypeFace);
    }

}

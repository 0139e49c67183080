/*
 * Builds one field of a dynamic form from a FormularioDinamicoEntity attribute record, which
 * supplies the label, the required marker, the hint and the choice of editor class. init inflates
 * a layout, applies the top margin, creates a DataEditText, CpfEditText, CepEditText, FoneEditText
 * or plain EditText and adds it to the inner container, so every later method works on that
 * created editor. The context, marginTop, attr and textView fields come from RelativeLayoutCustom.
 * The setEditType methods let the caller pick the keyboard after construction, and getDados
 * returns the current text for the form.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;

public class EditTextCustomAtualizacao extends RelativeLayoutCustom {

    private EditText editText;
    private RelativeLayout relativeLayout;

    public static final int INPUT_TYPE_NORMAL = 0;
    public static final int INPUT_TYPE_PASSWORD = 1;
    public static final int INPUT_TYPE_NO_SUGGESTIONS = 2;
    public static final int INPUT_TYPE_NUMERICO = 3;
    public static final int INPUT_TYPE_EMAIL = 4;
    public static final int INPUT_TYPE_PHONE = 5;
    public static final int INPUT_TYPE_NUMBER_PASSWORD = 6;
    public static final int INPUT_TYPE_MULTI_LINE = 7;

    /**
     * The inherited fields must be set before init, which reads marginTop and attr.
     */
    public EditTextCustomAtualizacao(Context context, int marginTop, FormularioDinamicoEntity.Data.attrs attr) {
        super(context);
        this.context = context;
        this.marginTop = marginTop;
        this.attr = attr;
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_edit_text_custom_atualizacao, this, true);
        // inflate with attach true returns this view itself, so the top margin is set on this
        // field within its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, marginTop, 0, 0);
        view.setLayoutParams(params);
        textView = view.findViewById(R.id.label);
        // A required attribute (attrReq 1) gets an asterisk, so Email becomes Email*.
        textView.setText(attr.attrReq == 1 ? attr.attrName + "*" : attr.attrName);
        relativeLayout = view.findViewById(R.id.container_edit_text_custom);

        LinearLayout ll = view.findViewById(R.id.container_edit);
        // screenComp is checked before attrCode, so a screenComp of 5, 6 or 7 wins even when the
        // code contains "FONE" or "CELULAR". attrCode must not be null when the field falls
        // through to that test.
        // The editors' third argument is a default style attribute, not a style resource id, so
        // the style is applied through this context's theme and no default style attribute is given.
        Context estilo = new ContextThemeWrapper(context, R.style.edit_text_atualizacao);
        if(attr.screenComp == 5){
            editText = new DataEditText(estilo, null, 0);
        }else if(attr.screenComp == 7){
            editText = new CpfEditText(estilo, null, 0);
        }else if(attr.screenComp == 6){
            editText = new CepEditText(estilo, null, 0);
        }else if(attr.attrCode.contains("FONE") || attr.attrCode.contains("CELULAR")){
            editText = new FoneEditText(estilo, null, 0);
        }else{
            editText = new EditText(estilo, null, 0);
        }
        // Full width with weight 0 makes the editor span the container row.
        LinearLayout.LayoutParams paramsEittext = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        editText.setLayoutParams(paramsEittext);
        // getDimension already returns pixels, so the PX unit keeps the size from being scaled a
        // second time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_size_12));
        // Padding is in pixels, top and bottom only.
        editText.setPadding(0, 10, 0, 5);
        editText.setClickable(true);
        editText.setCursorVisible(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // A null or empty hint becomes an empty string.
        editText.setHint(TextUtils.isEmpty(attr.attrHint) ? "" : attr.attrHint);
        ll.addView(editText);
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
     * Only the container's enabled state changes; no background is swapped here.
     */
    public void setEnableBackground(boolean isEnable) {
        relativeLayout.setEnabled(isEnable);
    }

    public void setSaveEnabled_(boolean isEnable) {
        editText.setSaveEnabled(isEnable);
    }

    /**
     * Null leaves the label unchanged; unlike EditTextCustom, this never hides it.
     */
    public void setLabel(String text) {
        if(text!= null){
            textView.setText(text);
        }
    }

    /**
     * Replaces all four compound drawables with a single right icon.
     */
    public void setImage(int img){
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, img, 0);
    }

    public void setEditTypeNormal(){
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    }

    public void setEditTypePassword(){
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    public void setEditTypeNumberPassword(){
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public void setEditTypeNoSuggestions(){
        // The text class is set together with the no-suggestions flag.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /**
     * Replaces every filter already on the editor with just this length filter.
     */
    public void setMaxLength(int length){
        InputFilter[] inputFilter = {new InputFilter.LengthFilter(length)};
        editText.setFilters(inputFilter);
    }

    public void setEditTypeNumber(){
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setEditTypeNumberDecimal(){
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }
    public void setEditTypeEmail(){
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
    public void setEditTypePhone(){
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
    }
    /**
     * The line counts are fixed at five, whereas EditTextCustom reads them from XML.
     */
    public void setEditTypeMultiLine(){
        editText.setSingleLine(false);
        editText.setHorizontalScrollBarEnabled(false);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setGravity(Gravity.TOP);
        editText.setMaxLines(5);
        editText.setLines(5);
    }

    @Override
    public String getDados() {
        return TextUtils.isEmpty(editText.getText().toString()) ? "" : editText.getText().toString();
    }

    /**
     * Exposes the record's code and screen component so callers can tell which field this is.
     */
    public String getAttrCode() {
        return attr.attrCode;
    }

    public int getAttrScreenComp() {
        return attr.screenComp;
    }
}

package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;

/**
 * Labelled EditText read from EditTextCustom XML attributes, with an error line and a progress
 * indicator.
 */
public class CPFEditTextCustom extends RelativeLayout {

    public static final int INPUT_TYPE_PASSWORD = 1;
    public static final int INPUT_TYPE_NORMAL = 0;
    public static final int INPUT_TYPE_NO_SUGGESTIONS = 2;
    public static final int INPUT_TYPE_NUMERICO = 3;
    public static final int INPUT_TYPE_EMAIL = 4;
    public static final int INPUT_TYPE_PHONE = 5;
    public static final int INPUT_TYPE_NUMBER_PASSWORD = 6;
    public static final int INPUT_TYPE_MULTI_LINE = 7;

    private TextView textView, tvErro;
    private EditText editText;
    private ProgressBar progressBar;
    private RelativeLayout relativeLayout;

    private Context context;

    public CPFEditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Views must be inflated before applyXmlAttributes writes to them.
        init();

        applyXmlAttributes(attrs);
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_cpf_edit_text_custom, this, true);

        textView = (TextView) view.findViewById(R.id.label);
        editText = (EditText) view.findViewById(R.id.edit);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.container_edit_text_custom);
        tvErro = (TextView) view.findViewById(R.id.tv_erro);
    }

    private void applyXmlAttributes(AttributeSet attrs) {
        // Styleable values are read by raw index (5 label, 3 hint, 6 and 11 text sizes, 4 input
        // type, 2 drawable), so these numbers must follow the declared order of EditTextCustom.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextCustom);

        //LABEL
        String texto = ta.getString(5);
        if (!TextUtils.isEmpty(texto)) textView.setText(texto);

        //HINT
        String hint = ta.getString(3);
        if (!TextUtils.isEmpty(hint)) editText.setHint(hint);

        //TO LABEL SIZE
        texto = ta.getString(6);
        if (!TextUtils.isEmpty(texto) && Float.parseFloat(texto) > 0) textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(texto));

        //TO EDITTEXT SIZE
        texto = ta.getString(11);
        if (!TextUtils.isEmpty(texto) && Float.parseFloat(texto) > 0) editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(texto));

        //INPUT TYPE
        int inputType = ta.getInt(4, 0);
        // Since the check requires inputType > 0, INPUT_TYPE_NORMAL (0) never reaches its branch
        // and the layout's own input type is kept.
        if (inputType > 0) {
            if (inputType == INPUT_TYPE_NORMAL) { //Utilizado quando o dado digitado sera um texto normal
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            } else if (inputType == INPUT_TYPE_PASSWORD) { //Define a senha do usuario
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if (inputType == INPUT_TYPE_NUMBER_PASSWORD) { //Define a senha numerica do usuario
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            } else if (inputType == INPUT_TYPE_NO_SUGGESTIONS) { //Utilizado quando o campo referente ao CPF
                // Text input class with suggestions turned off.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            } else if (inputType == INPUT_TYPE_NUMERICO) { //Utilizado nos campos id do cliente somente com numeros
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (inputType == INPUT_TYPE_EMAIL) { //Utilizado no campo de digitar email do usuario
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            } else if (inputType == INPUT_TYPE_PHONE) { //Utilizado quando o dado digitado sera um telefone
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (inputType == INPUT_TYPE_MULTI_LINE) { //Utilizado quando o dado digitado sera um multi_line
                editText.setSingleLine(false);
                editText.setHorizontalScrollBarEnabled(false);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setGravity(Gravity.TOP);
                editText.setMaxLines(5);
                editText.setLines(5);
            }
        }

        // Runs after setInputType because changing the input type can reset the typeface.
        setTypeface();

        Drawable drawable = ta.getDrawable(2);
        if (drawable != null) {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * An empty or null message hides the error line and clears it.
     */
    public void setError(String erro) {
        if (!TextUtils.isEmpty(erro)) {
            tvErro.setText(erro);
            tvErro.setVisibility(VISIBLE);
        } else {
            tvErro.setText("");
            tvErro.setVisibility(GONE);
        }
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

    //O metodo abaixo e utilizado para desabilitar ou habilitar o componente
    public void setEnable(boolean enable) {
        if (editText != null) {
            editText.setCursorVisible(enable);
            editText.setFocusable(enable);
            editText.setFocusableInTouchMode(enable);
        }
    }

    //O metodo abaixo habilita ou desabilita o componente
    public void setEnableBackground(boolean enable) {
        relativeLayout.setEnabled(enable);
    }

    //Inicio a barra de progresso referente ao layout edit_text
    public void startProgressBar() {
        progressBar.setVisibility(VISIBLE);
        editText.setTextColor(context.getResources().getColor(R.color.text_color_grey_litle));
        // Shows the wait text in the field itself, so any typed value is replaced and
        // stopProgressBar then clears it.
        setText(context.getString(R.string.wait));
    }

    //Finaliza a barra de progresso e limpa o texto
    public void stopProgressBar() {
        progressBar.setVisibility(GONE);
        editText.setTextColor(context.getResources().getColor(android.R.color.black));
        setText("");
    }

    //Define se o estado do campo e salvo
    public void setSaveEnabled_(boolean enable) {
        editText.setSaveEnabled(enable);
    }

    //Atualiza o label do EditTextCustom
    public void setLabel(String label) {
        if (label != null) {
            textView.setText(label);
        }
    }

    //Atualiza o hint do EditText
    public void setHint(String hint) {
        if (hint != null) {
            editText.setHint(hint);
        }
    }

    //Atualiza o tipo da fonte do edittext customizado
    public void setTypeface() {
        // Recreates the current typeface keeping only bold or italic, with bold taking priority
        // over italic.
        Typeface type = editText.getTypeface();

        if (type == null) {
            type = Typeface.create(editText.getTypeface(), Typeface.NORMAL);
        } else if (type.isBold()) {
            type = Typeface.create(editText.getTypeface(), Typeface.BOLD);
        } else if (type.isItalic()) {
            type = Typeface.create(editText.getTypeface(), Typeface.ITALIC);
        } else {
            type = Typeface.create(editText.getTypeface(), Typeface.NORMAL);
        }

        editText.setTypeface(type);
    }
}

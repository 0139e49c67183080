/*
 * Builds the question from the shared atualizacao field layout: a label, with an asterisk when
 * attrReq is 1, and a vertical container that gets one CheckBox per option in list order. Taps are
 * forwarded to the caller with the option index, while the box toggles itself. Enabling or
 * disabling the group reaches every box. Answers are read back either as positions or as
 * optionIds.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;

import java.util.List;

/**
 * Multiple-choice question of a dynamic form (screenComp 11): one check box per option. Answers
 * are the checked positions joined by ';', e.g. "0;2", as in ButtonSelectGroupCustom.
 */
public class CheckBoxGroupCustom extends RelativeLayoutCustom {

    private LinearLayout respostas;

    public CheckBoxGroupCustom(Context context, int marginTop, List<String> options, final FormularioDinamicoEntity.Data.attrs attr, final ICheckBoxCustomCaller caller) {
        super(context);
        this.context = context;
        this.marginTop = marginTop;
        this.attr = attr;

        // Inflated without attaching, so the params below can carry the top margin.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_edit_text_custom_atualizacao, this, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, marginTop, 0, 0);
        addView(view, params);

        textView = view.findViewById(R.id.label);
        textView.setText(attr.attrReq == 1 ? attr.attrName + "*" : attr.attrName);
        respostas = view.findViewById(R.id.container_edit);
        respostas.setOrientation(LinearLayout.VERTICAL);

        // Child index equals list index; setItemSelected and juntaSelecionados rely on this.
        for (int i = 0; i < options.size(); i++) {
            final int position = i;
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(options.get(i));
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null caller is allowed; the box still toggles.
                    if (caller != null) caller.onClickSelect(position, attr);
                }
            });
            respostas.addView(checkBox);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < respostas.getChildCount(); i++) respostas.getChildAt(i).setEnabled(enabled);
    }

    /**
     * Checks the positions in a ';'-joined list such as "0;2"; positions without an option are
     * skipped.
     */
    public void setItemSelected(String positions) {
        // Each part is trimmed. Empty or non-digit parts such as "" or "-1" are skipped, and an
        // index with no child gets null from getChildAt, so nothing is checked. Boxes are only
        // ever checked here, never cleared.
        for (String position : positions.split(";")) {
            View child = TextUtils.isDigitsOnly(position.trim()) && !position.trim().isEmpty() ? respostas.getChildAt(Integer.parseInt(position.trim())) : null;
            if (child instanceof CheckBox) ((CheckBox) child).setChecked(true);
        }
    }

    @Override
    public String getDados() {
        return juntaSelecionados(false);
    }

    /**
     * The optionIds of the checked options joined by ';'; the check boxes are built from
     * attr.options, so position i is option i.
     */
    public String getIdsSelecionado() {
        return juntaSelecionados(true);
    }

    /**
     * Walks the children in order and joins the checked ones with ';' and no leading separator.
     * Boxes 0 and 2 checked give "0;2" as positions, or their optionIds such as "7;9"; nothing
     * checked gives an empty string.
     */
    private String juntaSelecionados(boolean ids) {
        String retorno = "";
        for (int i = 0; i < respostas.getChildCount(); i++) {
            if (((CheckBox) respostas.getChildAt(i)).isChecked()) {
                String valor = ids ? String.valueOf(attr.options.get(i).optionId) : String.valueOf(i);
                retorno += (TextUtils.isEmpty(retorno) ? "" : ";") + valor;
            }
        }
        return retorno;
    }

    public String getAttrCode() {
        return attr.attrCode;
    }
}

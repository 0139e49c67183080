package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;

/**
 * Single yes/no question of a dynamic form (screenComp 10). The answer is "1" when checked and
 * "0" otherwise; the check box's own text is the question, so setError colours it.
 */
public class CheckboxCustom extends RelativeLayoutCustom {

    private CheckBox checkBox;

    public CheckboxCustom(Context context, FormularioDinamicoEntity.Data.attrs attr) {
        super(context);
        this.context = context;
        this.attr = attr;

        checkBox = new CheckBox(context);
        checkBox.setText(attr.attrReq == 1 ? attr.attrName + "*" : attr.attrName);
        // The box itself serves as textView, so no separate label view is added.
        textView = checkBox;
        addView(checkBox, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkBox.setEnabled(enabled);
    }

    /**
     * "1" checks the box; any other text unchecks it.
     */
    public void setSelected(String resposta) {
        // Comparing from the literal keeps a null answer unchecked instead of throwing.
        checkBox.setChecked("1".equals(resposta));
    }

    @Override
    public String getDados() {
        return checkBox.isChecked() ? "1" : "0";
    }
}

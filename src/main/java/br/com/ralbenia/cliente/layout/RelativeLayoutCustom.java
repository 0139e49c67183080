/*
 * Base view for dynamic form fields. It holds the label, context, top margin and attribute that
 * subclasses assign, colours the label red or grey for errors, and gives defaults for reading the
 * answer.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;

/**
 * Renderiza firulario dinamico
 */

public class RelativeLayoutCustom extends RelativeLayout {

    /**
     * Not set by this constructor; a subclass must assign context and textView before setError is
     * called.
     */
    protected Context context;
    protected TextView textView;
    protected int marginTop;
    protected FormularioDinamicoEntity.Data.attrs attr;

    public RelativeLayoutCustom(Context context) {
        super(context);
    }

    public void setError(boolean error) {
        if(error) {
            textView.setTextColor(context.getResources().getColor(R.color.text_color_red));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.text_color_grey));
        }
    }

    public boolean getAttrReq(){
        // False when no attribute is set; only attrReq equal to 1 counts as required.
        return attr != null && attr.attrReq == 1;
    }

    public FormularioDinamicoEntity.Data.attrs getAttrs(){
        return  attr;
    }

    public String getDados() {
        // Default answer for a field that holds none; subclasses override it with their own
        // encoding.
        return "";
    }
}

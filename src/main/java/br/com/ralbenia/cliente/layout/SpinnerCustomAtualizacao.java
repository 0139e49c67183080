package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;

/**
 * Drop-down question of a dynamic form (screenComp 3). The answer is the selected position as
 * text; getIdSelecionado gives the optionId of that position.
 */
public class SpinnerCustomAtualizacao extends RelativeLayoutCustom {

    private Spinner spinner;

    public SpinnerCustomAtualizacao(Context context, int marginTop, FormularioDinamicoEntity.Data.attrs attr) {
        super(context);
        this.context = context;
        this.marginTop = marginTop;
        this.attr = attr;

        // Same label and container as EditTextCustomAtualizacao, with a Spinner in the container.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_edit_text_custom_atualizacao, this, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, marginTop, 0, 0);
        // The question's top margin goes on the inflated view, not on this layout.
        addView(view, params);

        textView = view.findViewById(R.id.label);
        // A required question (attrReq 1) shows an asterisk after its name.
        textView.setText(attr.attrReq == 1 ? attr.attrName + "*" : attr.attrName);
        spinner = new Spinner(context);
        ((LinearLayout) view.findViewById(R.id.container_edit)).addView(spinner, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public SpinnerAdapter getAdapter() {
        return spinner.getAdapter();
    }

    public void setSelection(int position) {
        spinner.setSelection(position);
    }

    public Spinner getSpinner() {
        return spinner;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling a ViewGroup doesn't disable its children, so the spinner is switched as well.
        spinner.setEnabled(enabled);
    }

    /**
     * The selected position, "-1" when nothing is selected.
     */
    @Override
    public String getDados() {
        return String.valueOf(spinner.getSelectedItemPosition());
    }

    /**
     * The optionId of the selected option, 0 when the position has no option.
     */
    public long getIdSelecionado() {
        int position = spinner.getSelectedItemPosition();
        // The position indexes attr.options directly, so the adapter's rows must be in the order
        // of the options. No options, position -1, or a row past the end of the list all give 0.
        return attr.options != null && position >= 0 && position < attr.options.size() ? attr.options.get(position).optionId : 0;
    }

    public String getAttrCode() {
        return attr.attrCode;
    }
}

/*
 * Dynamic-form question that shows its text, with an asterisk when required, above a container of
 * answers; init puts one RatingCustom there, built from the attribute's options. Answers are read
 * and written as ";"-joined child indices. getDados builds that string from checked
 * ButtonSelectIconCustom children, and setItemSelected checks the listed ones. onClick, the
 * ButtonSelectIconCustom callback, unchecks every child except the one clicked.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;

public class RatingGroupCustom extends RelativeLayoutCustom implements ButtonSelectIconCustom.IButtonSelectIconCustomCaller {

    private LinearLayout respostas;
    // These hide the inherited fields of the same name, which stay unset
    private Context context;
    private FormularioDinamicoEntity.Data.attrs attr;

    public RatingGroupCustom(Context context, FormularioDinamicoEntity.Data.attrs attr) {
        super(context);

        this.context = context;
        this.attr = attr;

        init();
    }

    private void init() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_rating_group_custom, this, true);

        textView = (TextView) view.findViewById(R.id.pergunta);
        respostas = (LinearLayout) view.findViewById(R.id.container_resposta);

        textView.setText(attr.attrReq == 1 ? attr.attrName + "*" : attr.attrName);

        // Clearing first leaves exactly one child, the RatingCustom added next, whatever the
        // layout declared in the container.
        respostas.removeAllViews();

        final RatingCustom radioCheckbox = new RatingCustom(context, 0, attr.options);
        respostas.addView(radioCheckbox);
    }

    @Override
    public void onClick(int position) {
        // Children other than position are unselected; the clicked one keeps the state its own
        // click gave it.
        final int childCount = respostas.getChildCount();
        for(int i = 0; i < childCount; i++){
            if(i != position){
                ButtonSelectIconCustom radioButtonCustom = (ButtonSelectIconCustom) respostas.getChildAt(i);
                radioButtonCustom.setSelecionado(false);
            }
        }
    }

    public void setItemSelected(String positions){

        if(!TextUtils.isEmpty(positions)) {
            // Input such as "0;2" checks children 0 and 2; each part must be a decimal integer, or
            // Integer.valueOf throws NumberFormatException.
            final String[] options = positions.split(";");
            if (options != null && options.length > 0){
                final int childCount = respostas.getChildCount();
                for (String option : options) {
                    final int index = Integer.valueOf(option);
                    // getChildAt returns null beyond the last child, which fails the instanceof
                    // test, so such indices are skipped.
                    if(index <= childCount){
                        View child = respostas.getChildAt(index);
                        if (child instanceof ButtonSelectIconCustom) {
                            ((ButtonSelectIconCustom) child).setSelecionado(true);
                        }
                    }
                }
            } else {
                final int childCount = respostas.getChildCount();
                final int index = Integer.valueOf(positions);
                if(index <= childCount){
                    View child = respostas.getChildAt(index);
                    if (child instanceof ButtonSelectIconCustom) {
                        ((ButtonSelectIconCustom) child).setSelecionado(true);
                    }
                }
            }
        }
    }

    @Override
    public String getDados() {
        String dados = "";
        final int childCount = respostas.getChildCount();
        for(int i = 0; i < childCount; i++){
            View child = respostas.getChildAt(i);
            if (child instanceof ButtonSelectIconCustom) {
                ButtonSelectIconCustom buttonSelect = (ButtonSelectIconCustom) child;
                if(buttonSelect.isChecked()){
                    // The separator goes before every index but the first, so checked children 0
                    // and 2 give "0;2", the same format setItemSelected reads.
                    dados += (!TextUtils.isEmpty(dados) ? ";" : "") + String.valueOf(i);
                }
            }
        }
        return dados;
    }

    @Override
    public boolean getRating(){
        return false;
    }

    public String getAttrCode(){
        return  attr.attrCode;
    }

}

/*
 * Renders a form question from a FormularioDinamicoEntity attribute as a title plus one
 * ButtonSelectCustom per option, and keeps the selection as a string of child indices. Each child
 * is built with its index and this group as caller, so a tap comes back through onClick, which in
 * single-choice mode clears every other child. getDados writes the checked indices in ascending
 * order joined by ";", and setItemSelected reads that same format to restore a saved answer.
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

public class ButtonSelectGroupCustom extends RelativeLayoutCustom implements ButtonSelectCustom.IButtonSelectCustomCaller {

    private LinearLayout respostas;
    private boolean multiple;

    /**
     * context and attr are fields inherited from RelativeLayoutCustom, and they must be set before
     * init, which reads both.
     */
    public ButtonSelectGroupCustom(Context context, boolean multiple, FormularioDinamicoEntity.Data.attrs attr) {
        super(context);

        this.context = context;
        this.attr = attr;
        this.multiple = multiple;

        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_button_select_group_custom, this, true);

        textView = (TextView) view.findViewById(R.id.pergunta);
        respostas = (LinearLayout) view.findViewById(R.id.container_resposta);

        // A required attribute (attrReq equal to 1) gets an asterisk after its name.
        String pergunta = attr.attrReq == 1 ? (attr.attrName + "*") : attr.attrName;
        textView.setText(pergunta);
        respostas.removeAllViews();

        // count becomes each button's position, matching its child index in respostas, which is
        // what onClick and getDados rely on.
        int count = 0;

        for (FormularioDinamicoEntity.Data.attrs.options option : attr.options) {
            ButtonSelectCustom buttonSelectCustom = new ButtonSelectCustom(context, count, option, this);
            respostas.addView(buttonSelectCustom);
            count ++;
        }
    }

    @Override
    public void onClick(int position) {
        removeSelecao(position);
    }

    /**
     * With multiple false every child except position is unselected, so at most that one stays
     * marked; with multiple true nothing changes here.
     */
    private void removeSelecao(int position) {
        //Se nao for multiplo entao remove todas as outras opcoes de resposta
        if (!multiple) {
            int size = respostas.getChildCount();

            for (int i = 0; i < size; i++) {
                if (i != position) ((ButtonSelectCustom) respostas.getChildAt(i)).setSelecionado(false);
            }
        }
    }

    //Utilizado para definir manualmente o item selecionado
    public void setItemSelected(String position) {
        //Item Selecionado
        if (!TextUtils.isEmpty(position)) {
            // For "0;2" this gives two entries, each parsed with Integer.valueOf, so a non-numeric
            // entry throws NumberFormatException.
            String[] positions = position.split(";");

            //Caso exista mais de um item selecionado
            if (positions != null && positions.length > 0) {
                int size = respostas.getChildCount();

                for (String pos : positions) {
                    int item = Integer.valueOf(pos);
                    if (item <= size) {
                        View view = respostas.getChildAt(item);

                        if (view instanceof ButtonSelectCustom) ((ButtonSelectCustom) view).setSelecionado(true);
                    }
                    // In single-choice mode "0;2" marks 0, then marking 2 clears 0, so only the
                    // last index of the list stays selected.
                    removeSelecao(item);
                }
            } else { //Somente um item foi selecionado
                int size = respostas.getChildCount();
                int item = Integer.valueOf(position);

                if (item <= size) {
                    View view = respostas.getChildAt(item);

                    if (view instanceof ButtonSelectCustom) ((ButtonSelectCustom) view).setSelecionado(true);
                    removeSelecao(item);
                }
            }
        }
    }

    @Override
    public String getDados() {
        int size = respostas.getChildCount();
        String retorno = "";

        // Ascending scan, so children 0 and 2 checked give "0;2", and no checked child gives "".
        for (int i = 0; i < size; i++) {
            View view = respostas.getChildAt(i);

            //Verifica se o item esta marcado na opcao
            if (view instanceof ButtonSelectCustom) {
                if (((ButtonSelectCustom) view).isChecked()){
                    String separador = (TextUtils.isEmpty(retorno) ? "" : ";");
                    retorno = retorno + separador + String.valueOf(i);
                }
            }
        }

        //Caso nao exista nenhum dado preenchido
        if (TextUtils.isEmpty(retorno)) retorno = "";

        return retorno;
    }

    public String getAttrCode() {
        return attr.attrCode;
    }
}

/*
 * Renders a form question as a row of ButtonSelectIconCustom icons that works either as single
 * choice or, when rating is true, as a rating scale. Each icon reports taps through onClick, and
 * removeSelecao redraws the whole row from that one position. In rating mode it also shows the
 * chosen option's name in label_resposta, which is hidden otherwise. getDados saves the checked
 * indices from highest to lowest joined by ";", and setItemSelected replays such a string so the
 * same icons end up marked.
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

public class ButtonSelectIconGroupCustom extends RelativeLayoutCustom implements ButtonSelectIconCustom.IButtonSelectIconCustomCaller {

    private FormularioDinamicoEntity.Data.attrs attr;
    private Context context;
    private LinearLayout respostas;
    private TextView label_resposta;
    /**
     * Also returned by getRating, which the icons query to decide whether a second tap lowers the
     * rating.
     */
    private boolean rating;

    public ButtonSelectIconGroupCustom(Context context, boolean rating, FormularioDinamicoEntity.Data.attrs attr) {
        super(context);

        this.context = context;
        this.attr = attr;
        this.rating = rating;

        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_button_select_icon_group_custom, this, true);

        textView = (TextView) view.findViewById(R.id.pergunta);
        label_resposta = (TextView) view.findViewById(R.id.texto_resposta);
        respostas = (LinearLayout) view.findViewById(R.id.container_resposta);

        String pergunta = attr.attrReq == 1 ? (attr.attrName + "*") : attr.attrName;
        textView.setText(pergunta);

        label_resposta.setVisibility(rating ? VISIBLE : GONE);
        respostas.removeAllViews();

        int count = 0;

        for (FormularioDinamicoEntity.Data.attrs.options option : attr.options) {
            ButtonSelectIconCustom buttonSelectCustom = new ButtonSelectIconCustom(context, count, option, this);

            respostas.addView(buttonSelectCustom);
            count ++;
        }
    }

    @Override
    public void onClick(int position) {
        removeSelecao(position);
    }

    /**
     * Example: in rating mode with five icons and position 2, icons 0 to 2 are marked, 3 and 4 are
     * cleared, and the label shows option 2's name.
     */
    private void removeSelecao(int position) {

        //Se nao for rating entao remove todas as outras opcoes de resposta

        if (!rating) {
            // Single choice: every icon but position is cleared.
            int size = respostas.getChildCount();

            for (int i = 0; i < size; i++) {
                if (i != position) ((ButtonSelectIconCustom) respostas.getChildAt(i)).setSelecionado(false);
            }
        } else {
            // position -1 arrives when the first icon is tapped again; no index satisfies i <= -1,
            // so every icon is cleared along with the label.
            if(position < 0) label_resposta.setText("");

            int size = respostas.getChildCount();

            for (int i = 0; i < size; i++) {
                ButtonSelectIconCustom buttonSelectCustom = (ButtonSelectIconCustom) respostas.getChildAt(i);

                if (i <= position) {
                    buttonSelectCustom.setSelecionado(true);
                } else {
                    buttonSelectCustom.setSelecionado(false);
                }

                if(position == i) label_resposta.setText(buttonSelectCustom.getLabelResposta());
            }
        }
    }

    //Utilizado para definir manualmente o item selecionado
    public void setItemSelected(String position) {

        //Item Selecionado
        if (!TextUtils.isEmpty(position)) {
            String[] positions = position.split(";");

            //Caso exista mais de um item selecionado
            if (positions != null && positions.length > 0) {
                int size = respostas.getChildCount();
                // maior tracks the highest parsed index, and -1 means none has been read yet.
                int maior = -1;

                for (String pos : positions) {
                    // A non-numeric entry makes Integer.valueOf throw NumberFormatException.
                    int item = Integer.valueOf(pos);
                    if (item <= size) {
                        View view = respostas.getChildAt(item);

                        if (view instanceof ButtonSelectIconCustom) ((ButtonSelectIconCustom) view).setSelecionado(true);
                    }
                    // In rating mode the highest index in the list decides the rating, whatever
                    // the order of the list.
                    if (!rating) removeSelecao(item);
                    if (item > maior) maior = item;
                }
                // For "2;1;0" this calls removeSelecao(2) once, marking icons 0 to 2 and setting
                // the label.
                if (rating) removeSelecao(maior);
            } else { //Somente um item foi selecionado
                int size = respostas.getChildCount();
                int item = Integer.valueOf(position);

                if (item <= size) {
                    View view = respostas.getChildAt(item);

                    if (view instanceof ButtonSelectIconCustom) ((ButtonSelectIconCustom) view).setSelecionado(true);
                    removeSelecao(item);
                }
            }
        }
    }

    @Override
    public String getDados() {

        int size = respostas.getChildCount();
        String retorno = "";

        // Reverse scan, so a rating of three icons (0, 1 and 2) is saved as "2;1;0", and no
        // checked icon gives "".
        for (int i = size-1; i >= 0; i--) {
            View view = respostas.getChildAt(i);

            //Verifica se o item esta marcado na opcao
            if (view instanceof ButtonSelectIconCustom) {
                if (((ButtonSelectIconCustom) view).isChecked()){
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

    @Override
    public boolean getRating() {
        return rating;
    }
}

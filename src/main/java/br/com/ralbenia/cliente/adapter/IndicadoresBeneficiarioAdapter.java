/*
 * Renders beneficiary indicator cards straight into a supplied LinearLayout instead of through a
 * list adapter. The constructor only stores the context, target layout and entry list, and
 * loadIndicadoresBeneficiario must then be called to clear the layout and rebuild it. For each
 * entry whose tipo is not 3 it first adds a header block with title, subtitle and summary. It then
 * picks, per item, which fields become the main value, unit, secondary value and secondary unit
 * according to tipo, and passes them to addLayoutBiometria, which inflates one row and appends it.
 * addLayoutBiometria is static, so other code can build the same rows into any LinearLayout.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.IndicadoresBeneficiarioEntity;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.List;

public class IndicadoresBeneficiarioAdapter {

    private Context mContext;
    private LinearLayout mLinearLayout;
    /**
     * Entries rendered by loadIndicadoresBeneficiario; when null or empty the target layout is
     * only cleared.
     */
    private List<IndicadoresBeneficiarioEntity.Data> mList;

    public IndicadoresBeneficiarioAdapter(Context context, LinearLayout linearLayout, List<IndicadoresBeneficiarioEntity.Data> key){
        this.mContext = context;
        this.mLinearLayout = linearLayout;
        this.mList = key;

    }

    public void loadIndicadoresBeneficiario() {

        // Clearing first makes repeated calls replace the rows instead of appending a second copy
        // below the first.
        mLinearLayout.removeAllViews();
        if (mList != null && mList.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (IndicadoresBeneficiarioEntity.Data entity : mList) {
                // Entries of tipo 3 get no header block, so only their item rows are appended.
                if(entity.tipo != 3) {
                    LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.layout_list_biometria_completo, null, false);
                    // The header keeps its entity in the tag so code holding the view can get back
                    // to the data.
                    linearLayout.setTag(entity);

                    // Titulo
                    TextViewCustom txt_titulo = (TextViewCustom) linearLayout.findViewById(R.id.txt_titulo);
                    setText(txt_titulo, entity.titulo);

                    // Sub-titulo
                    TextViewCustom txt_sub_titulo = (TextViewCustom) linearLayout.findViewById(R.id.txt_sub_titulo);
                    setText(txt_sub_titulo, entity.subtitulo);

                    // RESUMO
                    TextViewCustom txt_resumo = (TextViewCustom) linearLayout.findViewById(R.id.txt_resumo);
                    setText(txt_resumo, entity.resumo);

                    mLinearLayout.addView(linearLayout);
                }
                // i counts item rows so the last row of each entry can skip its divider; with 3
                // items, showDivider is true for i = 0 and 1 and false for i = 2.
                int i = 0;
                for(IndicadoresBeneficiarioEntity.Data.Itens itens: entity.itens) {
                    String label = itens.label;
                    String valor = "";
                    String unidade = "";
                    String valor_p = "";
                    String unidade_p = "";
                    // Tipo 3 shows item.valor as the main value, and every other tipo shows
                    // item.resultado.
                    if(entity.tipo == 3) {
                        valor = itens.valor;
                    } else {
                        valor  = itens.resultado;
                    }

                    // Tipo 4 moves the unit to the secondary column, so the main unit stays empty;
                    // addLayoutBiometria then hides txt_unidade and pins the value to the right.
                    if(entity.tipo == 4) {
                        unidade = "";
                    } else {
                        unidade  = itens.unidade;
                    }
                    // Only tipos 2 and 4 fill the secondary value; for the rest it stays empty and
                    // its view is hidden.
                    if(entity.tipo == 2 || entity.tipo == 4) {
                        valor_p = itens.valor;
                    }
                    if (entity.tipo == 4) {
                        unidade_p = itens.unidade;
                    }

                    // clearLayout is false so each row is appended below the header and the rows
                    // already added.
                    addLayoutBiometria(inflater, label, valor, unidade, valor_p, unidade_p, mLinearLayout, false, i + 1 != entity.itens.size(),entity.tipo);
                    i++;
                }
            }
        }
    }

    /**
     * Shows the text, or sets the view GONE when the text is null or empty so a blank header field
     * takes no space.
     */
    private void setText(TextViewCustom textView, String text) {
        if(!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one layout_list_biometria row, fills it and appends it to layout, emptying the
     * layout first when clearLayout is set. Null or empty strings hide their view: the secondary
     * fields and the unit use GONE, while the label and main value use INVISIBLE so the row keeps
     * its spacing.
     */
    public static void addLayoutBiometria(LayoutInflater layoutInflater, String label, String valor, String unidade, String valorP, String unidadeP, LinearLayout layout, boolean clearLayout, boolean showDivider, int tipo){
        if(clearLayout) {
            layout.removeAllViews();
        }
        View view = layoutInflater.inflate(R.layout.layout_list_biometria, null, false);
        TextView txt_valor_p = (TextView)view.findViewById(R.id.txt_valor_valor);
        TextView txt_unidade_p = (TextView)view.findViewById(R.id.txt_unidade_unidade);
        TextView txt_label = (TextView)view.findViewById(R.id.txt_label);
        TextView txt_valor = null;
        // Tipo 3 writes the main value into a different view (txt_valor_g) than the other tipos
        // (txt_valor_p).
        if(tipo == 3) {
            txt_valor = (TextView) view.findViewById(R.id.txt_valor_g);
        } else {
            txt_valor = (TextView) view.findViewById(R.id.txt_valor_p);
        }
        TextView txt_unidade = (TextView)view.findViewById(R.id.txt_unidade);


        if(!TextUtils.isEmpty(valorP)) {
            txt_valor_p.setText(valorP);
            txt_valor_p.setVisibility(View.VISIBLE);
        } else {
            txt_valor_p.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(unidadeP)) {
            txt_unidade_p.setText(unidadeP);
            txt_unidade_p.setVisibility(View.VISIBLE);
        } else {
            txt_unidade_p.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(label)) {
            txt_label.setText(label);
        } else {
            txt_label.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(valor)) {
            txt_valor.setVisibility(View.VISIBLE);
            txt_valor.setText(valor);
        } else {
            txt_valor.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(unidade)) {
            txt_unidade.setText(unidade);
        } else {
            txt_unidade.setVisibility(View.GONE);
            // With no unit, the value view is pinned to the parent's right edge to take the unit's
            // place; the cast requires txt_valor to sit inside a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)txt_valor.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            txt_valor.setLayoutParams(layoutParams);
        }

        if(showDivider) {
            view.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.view_divider).setVisibility(View.GONE);
        }

        // Tipo 4 hides the table_valores block and gives the secondary value view a bottom margin
        // of 10 pixels.
        if (tipo == 4) {
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.table_valores);
            relativeLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) txt_valor_p.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 10);
        }

        layout.addView(view);
    }
}

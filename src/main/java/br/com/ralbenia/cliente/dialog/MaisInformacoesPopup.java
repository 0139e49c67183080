package br.com.ralbenia.cliente.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;

import java.util.List;

/**
 * Pop-up with the card's extra lines ("mais informações"), shown below the info icon. Each
 * ViewHolder is a row of up to two label/value pairs; a pair without a value is left out.
 */
public class MaisInformacoesPopup {

    private PopupWindow popup;

    /**
     * compartilhar is kept for the callers' form; both pass false and the pop-up is the same.
     */
    public MaisInformacoesPopup(Context context, List<ViewHolder> linhas, boolean compartilhar) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout conteudo = new LinearLayout(context);
        conteudo.setOrientation(LinearLayout.VERTICAL);
        // Padding of 16 dp at the sides and 12 dp at the top and bottom, e.g. 48 and 36 px at
        // density 3.
        conteudo.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));

        for (ViewHolder linha : linhas) {
            LinearLayout row = new LinearLayout(context);
            row.setPadding(0, (int) (4 * density), 0, (int) (4 * density));
            adicionaCampo(context, row, linha.titulo1, linha.valor1);
            adicionaCampo(context, row, linha.titulo2, linha.valor2);
            // A row whose two values are both empty adds no blank gap.
            if (row.getChildCount() > 0) conteudo.addView(row);
        }

        // 300 dp wide. The last argument makes it focusable, so back and the touches go to the
        // pop-up first.
        popup = new PopupWindow(conteudo, (int) (300 * density), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.background_color_white)));
        // A tap outside the pop-up closes it.
        popup.setOutsideTouchable(true);
        popup.setElevation(8 * density);
    }

    private void adicionaCampo(Context context, LinearLayout row, String titulo, String valor) {
        // A title is shown only together with its value; a title alone never appears.
        if (TextUtils.isEmpty(valor)) return;
        LinearLayout campo = new LinearLayout(context);
        campo.setOrientation(LinearLayout.VERTICAL);
        TextView tvTitulo = new TextView(context);
        tvTitulo.setText(titulo);
        tvTitulo.setTextColor(ContextCompat.getColor(context, R.color.text_color_grey));
        TextView tvValor = new TextView(context);
        tvValor.setText(valor);
        tvValor.setTypeface(Typeface.DEFAULT_BOLD);
        tvValor.setTextColor(ContextCompat.getColor(context, R.color.text_color_black));
        campo.addView(tvTitulo);
        campo.addView(tvValor);
        // Width 0 with weight 1: two fields split the row in halves, and a lone field takes it
        // all.
        row.addView(campo, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void show(View anchor) {
        // Opens just below the anchor, lined up with its left edge.
        popup.showAsDropDown(anchor);
    }

    /**
     * One row: valor1 under titulo1 and, beside it, valor2 under titulo2 (either may be null).
     */
    public static class ViewHolder {
        public String valor1, titulo1, valor2, titulo2;

        public ViewHolder(String valor1, String titulo1, String valor2, String titulo2) {
            this.valor1 = valor1;
            this.titulo1 = titulo1;
            this.valor2 = valor2;
            this.titulo2 = titulo2;
        }
    }
}

/*
 * Holds a layout inflater and offers helpers that inflate a card row, fill its value and label
 * texts and append it to a caller's LinearLayout. No content view is set here. The helpers read
 * mInflater, so they work only after onCreate has run; they differ only in the row layout and in
 * taking one or two value/label pairs.
 */
package br.com.ralbenia.cliente;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;

public class CarteiraActivity extends ProgressAppCompatActivity {
    private final int WRITE_REQUEST_CODE = 123;
    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored once here for the fill helpers below.
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Adds a row with two value/label columns, the first pair on the left-hand ids and the second
     * on the right-hand ones.
     */
    public void fillLayoutDuasColunas(LinearLayout parent,
                                      String valor1, String label1,
                                      String valor2, String label2) {
        // With a null root, the row's own layout_ attributes are not applied; addView gives it the
        // parent's default layout params.
        View view = mInflater.inflate(R.layout.layout_item_carteira_virtual_duas_colunas,
                null,
                false);

        TextView txtValor1 = view.findViewById(R.id.txt_valor_1);
        TextView txtLabel1 = view.findViewById(R.id.txt_lbl_1);
        TextView txtValor2 = view.findViewById(R.id.txt_valor_2);
        TextView txtLabel2 = view.findViewById(R.id.txt_lbl_2);

        txtValor1.setText(valor1);
        txtLabel1.setText(label1);
        txtValor2.setText(valor2);
        txtLabel2.setText(label2);

        parent.addView(view);
    }

    /**
     * Same steps as fillLayoutDuasColunas with a single value and label.
     */
    public void fillLayoutUmaColuna(LinearLayout parent,
                                    String valor, String label) {
        View view = mInflater.inflate(R.layout.layout_item_carteira_virtual_uma_coluna,
                null,
                false);

        TextView txtValor = view.findViewById(R.id.txt_valor);
        TextView txtLabel = view.findViewById(R.id.txt_lbl);

        txtValor.setText(valor);
        txtLabel.setText(label);

        parent.addView(view);
    }

    /**
     * Same as fillLayoutUmaColuna but with the waiting-period row layout.
     */
    public void fillLayoutCarencia(LinearLayout parent,
                                   String valor, String label) {
        View view = mInflater.inflate(R.layout.layout_item_carteira_virtual_carencia,
                null,
                false);

        TextView txtValor = view.findViewById(R.id.txt_valor);
        TextView txtLabel = view.findViewById(R.id.txt_lbl);

        txtValor.setText(valor);
        txtLabel.setText(label);

        parent.addView(view);
    }

    public void setHeight(int height) {

    }

    public int getHeight() {
        return 0;
    }


}

/*
 * Shows a wallet dialog built from a serialized CarteiraEntity.Data and an optional vertical
 * offset. newInstance places both in the arguments. onCreateView positions the window, stores the
 * entity, the application-wide Globals and a layout inflater in fields, and then hands the
 * inflated view to init. The two fill helpers inflate one- or two-column rows, colour their texts
 * grey, set the values and labels, and append each row to a given LinearLayout. They depend on
 * mInflater, so they work only after onCreateView has run.
 */
package br.com.ralbenia.cliente.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.CarteiraEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;

public class CarteiraDialogFragment extends DialogFragment {
    private Globals mGlobals;
    private LayoutInflater mInflater;
    private CarteiraEntity.Data mCarteira;

    /**
     * y is a pixel offset from the top of the screen. A value of zero or below keeps the default
     * centred, dimmed placement.
     */
    public static CarteiraDialogFragment newInstance(CarteiraEntity.Data carteiraVirtual, int y) {
        CarteiraDialogFragment carteiraDialogFragment = new CarteiraDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Carteira", carteiraVirtual);
        bundle.putInt("y", y);
        carteiraDialogFragment.setArguments(bundle);
        return carteiraDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own shapes show around the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int y = getArguments().getInt("y");
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // With y = 200, the gravity becomes top and horizontally centred and the window sits 200
        // pixels below the top edge. Dimming is also cleared, so the screen behind stays fully
        // visible.
        if (y > 0) {
            wlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            wlp.y = y;
            window.setAttributes(wlp);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        View view = inflater.inflate(R.layout.fragment_dialog_carteira, container, false);
        // The cast requires the application class to be Globals; any other class throws
        // ClassCastException.
        mGlobals = (Globals) getActivity().getApplicationContext();
        // This is null when the bundle has no Carteira entry, so any code reading mCarteira must
        // allow for that.
        mCarteira = (CarteiraEntity.Data)getArguments().getSerializable("Carteira");
        mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        init(view);

        KeyboardHelper.hideKeyboard(getActivity());
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Inflates a two-column row with no parent, so the row's root layout params are not resolved
     * against llRoot at inflate time. The row is then appended after any existing children, and
     * each call adds one more row in call order.
     */
    private void fillLayoutDuasColunas(LinearLayout llRoot, String Valor1, String Lbl1, String Valor2, String Lbl2){

        View layout_item = mInflater.inflate(R.layout.layout_item_carteira_virtual_duas_colunas, null, false);
        TextView txtValor1 = (TextView) layout_item.findViewById(R.id.txt_valor_1);
        // Grey is set in code, so it overrides whatever text colour the row layout declares.
        txtValor1.setTextColor(getResources().getColor(R.color.text_color_grey));
        TextView txtLbl1 = (TextView) layout_item.findViewById(R.id.txt_lbl_1);
        txtLbl1.setTextColor(getResources().getColor(R.color.text_color_grey));
        TextView  txtValor2 = (TextView) layout_item.findViewById(R.id.txt_valor_2);
        txtValor2.setTextColor(getResources().getColor(R.color.text_color_grey));
        TextView txtLbl2 = (TextView) layout_item.findViewById(R.id.txt_lbl_2);
        txtLbl2.setTextColor(getResources().getColor(R.color.text_color_grey));
        txtValor1.setText(Valor1);
        txtLbl1.setText(Lbl1);
        txtValor2.setText(Valor2);
        txtLbl2.setText(Lbl2);
        llRoot.addView(layout_item);
    }

    /**
     * The one-column variant uses the ids txt_valor and txt_lbl instead of the numbered ids of the
     * two-column row.
     */
    private void fillLayoutUmaColuna(LinearLayout llRoot, String Valor1, String Lbl1){
        View layout_item = mInflater.inflate(R.layout.layout_item_carteira_virtual_uma_coluna, null, false);
        TextView txtValor1 = (TextView) layout_item.findViewById(R.id.txt_valor);
        txtValor1.setTextColor(getResources().getColor(R.color.text_color_grey));
        TextView txtLbl1 = (TextView) layout_item.findViewById(R.id.txt_lbl);
        txtLbl1.setTextColor(getResources().getColor(R.color.text_color_grey));
        txtValor1.setText(Valor1);
        txtLbl1.setText(Lbl1);
        llRoot.addView(layout_item);
    }

    private void init(View view) {

    }
}

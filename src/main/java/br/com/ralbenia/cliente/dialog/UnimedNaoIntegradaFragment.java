/*
 * Shows a notice dialog with an OK button and a close icon; either one closes the dialog and then
 * calls onClickClose on the caller given to newInstance. The caller travels in the arguments
 * Bundle, which is why its interface extends Parcelable.
 */
package br.com.ralbenia.cliente.dialog;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;

public class UnimedNaoIntegradaFragment extends DialogFragment {

    /*--------------------------
    *         INTERFACES
    * -------------------------- */
    public interface IUnimedNaoIntegradaCaller extends Parcelable {
        void onClickClose();
    }

    private Globals mGlobals;
    /**
     * Read from the arguments in onCreateView; both click handlers call it without a null check,
     * so a non-null caller must be passed to newInstance.
     */
    private IUnimedNaoIntegradaCaller mCaller;

    public static UnimedNaoIntegradaFragment newInstance(IUnimedNaoIntegradaCaller caller) {
        UnimedNaoIntegradaFragment fragment = new UnimedNaoIntegradaFragment();
        Bundle args = new Bundle();
        args.putParcelable("caller", caller);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs before the view is inflated, as the window feature has to be requested before the
        // dialog receives its content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_unimed_nao_integrada, container, false);

        if (getArguments() != null) {
            mCaller = this.getArguments().getParcelable("caller");
        }

        mGlobals = (Globals) getActivity().getApplicationContext();

        Button buttonOk = (Button) view.findViewById(R.id.btn_ok);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the caller is told, so the caller's handler runs
                // with the dialog already closing.
                dismiss();
                mCaller.onClickClose();
            }
        });

        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mCaller.onClickClose();
            }
        });

        KeyboardHelper.hideKeyboard(getActivity());

        return view;
    }
}

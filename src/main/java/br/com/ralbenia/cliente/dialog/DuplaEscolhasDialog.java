/*
 * Confirmation dialog with a title, an HTML message, a close icon and two buttons. Each button
 * notifies the iResponse given to setCaller and then dismisses, while the close icon dismisses
 * without notifying. newInstance stores the texts in the arguments, and onCreateView applies only
 * the non-empty ones, leaving the layout defaults for the rest. cancelar is read in onCreateView
 * and applied in onViewCreated to decide whether a tap outside closes the dialog, and onResume
 * sizes the window. The listener is not in the arguments, so it must be set on the instance after
 * construction; a recreated instance has none, and its buttons only dismiss.
 */
package br.com.ralbenia.cliente.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;

public class DuplaEscolhasDialog extends DialogFragment {

    /**
     * Set only through setCaller; while it is null, both buttons just dismiss.
     */
    private iResponse iResponse;
    /**
     * Filled in onCreateView, which runs before onViewCreated reads it.
     */
    private boolean cancelar;

    public static DuplaEscolhasDialog newInstance(String titulo, String mensagem, String botaoEsq, String botaoDir, boolean cancelar){
        DuplaEscolhasDialog fragment = new DuplaEscolhasDialog();
        Bundle args = new Bundle();
        args.putString("titulo", titulo);
        args.putString("mensagem", mensagem);
        args.putString("buttonEsq", botaoEsq);
        args.putString("buttonDir", botaoDir);
        args.putBoolean("cancelar", cancelar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content view is set, which happens after this method
        // returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dialog_dupla_escolha, container, false);

        // INITIALIZE VIEWS
        TextViewCustom tvTitulo = view.findViewById(R.id.tv_titulo);
        TextViewCustom tvMensagem = view.findViewById(R.id.tv_mensagem);
        ButtonCustom buttonDir = view.findViewById(R.id.button_dir);
        ButtonCustom buttonEsq = view.findViewById(R.id.button_esq);

        view.findViewById(R.id.iv_fechar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // BUTTON
        buttonDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(iResponse != null)
                    iResponse.respostaDir();

                dismiss();
            }
        });

        buttonEsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(iResponse != null)
                    iResponse.respostaEsq();

                dismiss();
            }
        });

        // SET FROM ARGUMENTS
        Bundle bundle = getArguments();
        if(null != bundle){
            if(bundle.getString("titulo") != null && bundle.getString("titulo").length() > 0)
                tvTitulo.setText(bundle.getString("titulo"));

            if(bundle.getString("mensagem") != null && bundle.getString("mensagem").length() > 0)
                tvMensagem.setText(Html.fromHtml(bundle.getString("mensagem")));

            if(bundle.getString("buttonDir") != null && bundle.getString("buttonDir").length() > 0)
                buttonDir.setText(bundle.getString("buttonDir"));

            if(bundle.getString("buttonEsq") != null && bundle.getString("buttonEsq").length() > 0)
                buttonEsq.setText(bundle.getString("buttonEsq"));
        }

        cancelar = bundle.getBoolean("cancelar");

        KeyboardHelper.hideKeyboardNew(getActivity());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // A tap outside closes the dialog only when cancelar was true in newInstance.
        getDialog().setCanceledOnTouchOutside(cancelar);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Width of the dialog: 90% of the visible display area
        Rect displayRectangle = new Rect();
        Window window = getDialog().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Scales the visible frame; for example, a frame 1080 px wide gives a dialog 972 px wide.
        int width = (int) (displayRectangle.width() * 0.9f);
        int height = (int) (displayRectangle.height()*0.9f);

        // Only the width is fixed; the height wraps the content.
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }


    /**
     * Call this before the dialog is shown to the user; the value is not saved across recreation.
     */
    public void setCaller(iResponse iResponse){
        this.iResponse = iResponse;
    }

    /**
     * respostaDir is fired by the right button and respostaEsq by the left one.
     */
    public interface iResponse{
        void respostaDir();
        void respostaEsq();
    }
}

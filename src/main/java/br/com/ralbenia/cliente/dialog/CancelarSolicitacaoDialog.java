/*
 * Asks the user to confirm cancelling a request, showing a message, a city and a period passed in
 * at creation. The strings travel through the argument bundle from newInstance to onCreateView,
 * which fills the texts and hooks up a close icon, a left button and a right button. Every control
 * dismisses the dialog. Only the right one also calls the listener given to setCaller, and
 * onViewCreated and onResume then set the window's style and width.
 */
package br.com.ralbenia.cliente.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.layout.TextViewCustom;

public class CancelarSolicitacaoDialog extends DialogFragment {

    /**
     * Right-button listener. While setCaller has not been called it is null and the button just
     * closes the dialog. Because it is a field, the framework does not restore it when it rebuilds
     * the fragment.
     */
    private iResponse iResponse;

    /**
     * The keys mensagem, cidade and periodo must match those read in onCreateView. Null or empty
     * values keep the layout's default text.
     */
    public static CancelarSolicitacaoDialog newInstance(String mensagem, String cidade, String periodo) {
        CancelarSolicitacaoDialog cancelarSolicitacao = new CancelarSolicitacaoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("mensagem", mensagem);
        bundle.putString("cidade", cidade);
        bundle.putString("periodo", periodo);
        cancelarSolicitacao.setArguments(bundle);
        return cancelarSolicitacao;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must precede content creation, because a window feature cannot be requested after the
        // dialog's content has been set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_dialog_cancelar_solicitacao, container, false);
        TextViewCustom tv_mensagem = view.findViewById(R.id.tv_mensagem);
        TextViewCustom tv_cidade = view.findViewById(R.id.tv_cidade);
        TextViewCustom tv_periodo = view.findViewById(R.id.tv_periodo);
        view.findViewById(R.id.iv_fechar).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.button_esq).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The only control that reports a choice. The close icon and the left button dismiss
        // silently, so a caller cannot tell those two apart.
        view.findViewById(R.id.button_dir).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(iResponse != null){
                    iResponse.respostaDir();
                }
                dismiss();
            }
        });

        Bundle bundle = getArguments();
        if(bundle != null){

            // Checks null first so that length() is never called on a missing string. An empty
            // periodo therefore skips tv_periodo and leaves its layout text.
            if(bundle.getString("mensagem") != null && bundle.getString("mensagem").length() > 0){
                tv_mensagem.setText(bundle.getString("mensagem"));
            }
            if(bundle.getString("cidade") != null && bundle.getString("cidade").length() > 0){
                tv_cidade.setText(bundle.getString("cidade"));
            }
            if(bundle.getString("periodo") != null && bundle.getString("periodo").length() > 0){
                tv_periodo.setText(bundle.getString("periodo"));
            }
        }

        KeyboardHelper.hideKeyboardNew(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Touching outside does not cancel, so only the dialog's own controls or back close it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));
    }

    @Override
    public void onResume() {
        super.onResume();
        final Rect rectangle = new Rect();
        final Window window = getDialog().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The width is 90% of the visible frame. A 720-pixel frame gives (int)(720 * 0.9f) = 648
        // pixels wide, the height wraps the content, and the gravity is centred. This runs in
        // onResume so the size is applied after the window is shown.
        final int dialogWidth = (int) (rectangle.width() * 0.9f);
        final int dialogHeight = rectangle.height();
        window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Invoked with no arguments when the right button is pressed.
     */
    public interface iResponse{
        void respostaDir();
    }

    public void setCaller(iResponse iResponse){
        this.iResponse = iResponse;
    }
}

/*
 * Shows a modal confirmation dialog with a message, a date and a time, and offers a close icon, a
 * left button and a right button. newInstance packs the three strings into the argument bundle,
 * and onCreateView reads them back and wires the buttons. onViewCreated then styles the window,
 * and onResume sizes it each time the dialog comes to the foreground. Only the right button
 * reports back, through the listener registered with setCaller, and every button closes the
 * dialog.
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

public class CancelarConsultaDialog extends DialogFragment {

    /**
     * Listener for the right button. It stays null until setCaller runs, and while it is null the
     * right button only dismisses. It is a plain field rather than an argument, so a fragment the
     * framework recreates starts with it null again.
     */
    private iResponse iResponse;

    /**
     * Stores the strings under the keys mensagem, data and horario, which onCreateView reads by
     * the same names. A null or empty value here leaves the layout's own text showing.
     */
    public static CancelarConsultaDialog newInstance(String mensagem, String data, String horario) {
        CancelarConsultaDialog cancelarConsultaDialog = new CancelarConsultaDialog();
        Bundle bundle = new Bundle();
        bundle.putString("mensagem", mensagem);
        bundle.putString("data", data);
        bundle.putString("horario", horario);
        cancelarConsultaDialog.setArguments(bundle);
        return cancelarConsultaDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is installed, which
        // is why it runs first, before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_dialog_cancelar_consulta, container, false);
        TextViewCustom tv_mensagem = view.findViewById(R.id.tv_mensagem);
        TextViewCustom tv_data = view.findViewById(R.id.tv_data);
        TextViewCustom tv_horario = view.findViewById(R.id.tv_horario);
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
        // Notifies the listener before dismissing, so a caller that does nothing with the choice
        // still sees the dialog close.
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

            // A field is set only when its string is non-null and non-empty. For example,
            // newInstance("Cancelar?", "", null) sets only tv_mensagem and keeps the layout text
            // for date and time.
            if(bundle.getString("mensagem") != null && bundle.getString("mensagem").length() > 0){
                tv_mensagem.setText(bundle.getString("mensagem"));
            }
            if(bundle.getString("data") != null && bundle.getString("data").length() > 0){
                tv_data.setText(bundle.getString("data"));
            }
            if(bundle.getString("horario") != null && bundle.getString("horario").length() > 0){
                tv_horario.setText(bundle.getString("horario"));
            }
        }

        KeyboardHelper.hideKeyboardNew(getActivity());
        return view;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // With outside touches disabled, the dialog closes only through its three controls or the
        // system back action.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is 90% of the visible display frame, truncated to an int. On a frame 1080
        // pixels wide, 1080 * 0.9 = 972 pixels, and the height wraps the content. The width is
        // recomputed on every resume, so it follows rotation.
        final Rect rectangle = new Rect();
        final Window window = getDialog().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        final int dialogWidth = (int) (rectangle.width() * 0.9f);
        final int dialogHeight = rectangle.height();
        window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * The callback carries no data, so the caller must already hold the appointment that the
     * dialog refers to.
     */
    public interface iResponse{
        void respostaDir();
    }

    public void setCaller(iResponse iResponse){
        this.iResponse = iResponse;
    }
}

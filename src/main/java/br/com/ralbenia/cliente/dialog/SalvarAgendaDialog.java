/*
 * Shows a small yes/no dialog and reports the answer through the optional iResponse callback: OK
 * reports true, skip reports false, and both then dismiss the dialog. newInstance takes no
 * arguments, so the only link to the caller is the listener set with setCaller. onCreateView
 * builds the buttons, onViewCreated styles the window, and onResume sizes it to the visible
 * screen.
 */
package br.com.ralbenia.cliente.dialog;

import android.graphics.Rect;
import android.os.Bundle;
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

public class SalvarAgendaDialog extends DialogFragment {

    public interface iResponse {
        void resposta(boolean aprovado);
    }

    private  iResponse iResponse;

    public static SalvarAgendaDialog newInstance() {
        return new SalvarAgendaDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog content is attached, which is why it sits at the top of
        // onCreateView rather than in a later callback.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Touching outside closes the dialog without either button, so the callback is not called
        // in that case.
        getDialog().setCanceledOnTouchOutside(true);

        View view =  inflater.inflate(R.layout.fragment_dialog_salvar_agenda, container, false);

        TextViewCustom tvMensagem = view.findViewById(R.id.tv_mensagem);

        final ButtonCustom btnOk = view.findViewById(R.id.button_ok);
        ButtonCustom btnPular = view.findViewById(R.id.button_pular);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; with none set, the button only closes the dialog.
                if(iResponse != null) iResponse.resposta(true);
                SalvarAgendaDialog.this.dismiss();
            }
        });

        btnPular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iResponse != null) iResponse.resposta(false);
                SalvarAgendaDialog.this.dismiss();
            }
        });

        KeyboardHelper.hideKeyboardNew(getActivity());

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));

    }

    @Override
    public void onResume() {
        super.onResume();

        Rect displayRectangle = new Rect();
        Window window = getDialog().getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Width is 90% of the visible frame, truncated: a 1080-pixel-wide frame gives 972 pixels,
        // and height follows the content.
        window.setLayout((int) (displayRectangle.width() * 0.9f), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The listener is kept only in this field, not in the arguments, so it must be set on the same
     * instance that gets shown.
     */
    public void setCaller(iResponse caller) {
        this.iResponse = caller;
    }
}

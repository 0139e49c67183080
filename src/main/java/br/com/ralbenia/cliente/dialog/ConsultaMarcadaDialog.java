/*
 * Shows a short confirmation dialog whose text comes from a "mensagem" argument rendered as HTML,
 * with a single OK button. newInstance stores the message in the arguments, onCreateView inflates
 * the layout and fills it, onViewCreated styles the window, and onResume sizes it to 90% of the
 * visible display width. A listener registered through setCaller is told when OK is pressed; it is
 * a plain field and is not kept in the arguments.
 */
package br.com.ralbenia.cliente.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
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
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;

public class ConsultaMarcadaDialog extends DialogFragment {

    /**
     * Callback for the OK button; the only call in this class passes true for cancelado.
     */
    public interface iResponse {
        void resposta(boolean cancelado);
    }

    /**
     * Set only through setCaller; while it is null, OK just dismisses the dialog.
     */
    private iResponse iResponse;

    public ConsultaMarcadaDialog() {
    }

    /**
     * Keeps the message in the fragment arguments so onCreateView can read it back; a null or
     * empty message leaves the layout's own text in place.
     */
    public static ConsultaMarcadaDialog newInstance(String mensagem) {
        ConsultaMarcadaDialog f = new ConsultaMarcadaDialog();
        Bundle args = new Bundle();
        args.putString("mensagem", mensagem);
        f.setArguments(args);
        return f;
    }

    /**
     * Hides the title, lets a touch outside cancel the dialog, inflates the layout, wires OK and
     * fills in the message.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                             Bundle savedInstanceState) {
        // Oculta o título padrão
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Fecha o dialog ao tocar fora dele
        getDialog().setCanceledOnTouchOutside(true);

        View v = inflater.inflate(R.layout.fragment_dialog_consulta_marcada, container, false);

        TextViewCustom tvMensagem = v.findViewById(R.id.tv_mensagem);

        ButtonCustom buttonOk = v.findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is notified before dismiss runs.
                if (iResponse != null) iResponse.resposta(true);
                dismiss();
            }
        });

        //verifique se foi passada a mensagem
        Bundle args = getArguments();
        if (args != null) {
            // Only a non-null, non-empty message replaces the text; for example "" keeps whatever
            // the layout defines.
            if (args.getString("mensagem") != null && args.getString("mensagem").length() > 0) {
                String mensagem = args.getString("mensagem");
                if (mensagem != null) {
                    // Parsed as HTML, so tags such as <b> become formatting instead of literal
                    // text.
                    tvMensagem.setText(Html.fromHtml(mensagem));
                }
            }
        }

        //Esconde o teclado ao iniciar o dialog
        KeyboardHelper.hideKeyboardNew(getActivity());
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Exibe o teclado do dispositivo->
        getDialog().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Dá um contorno personalizado ao dialog
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));
    }

    /**
     * Sizing happens in onResume, when the dialog window exists, so the width follows the current
     * visible frame each time the dialog resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Rect displayRectangle = new Rect();
        Window window = getDialog().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // For example, a visible frame 1080 px wide gives 972 px; the cast drops any fraction, and
        // the height wraps the content.
        int width = (int) (displayRectangle.width() * 0.9F);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setCaller(iResponse iResponse) {
        this.iResponse = iResponse;
    }
}

/*
 * Shows a sharing-terms dialog in which the accept button stays disabled until the checkbox is
 * ticked. Accepting reports true and cancelling reports false to the listener given by setCaller,
 * and each then closes the dialog. A tap outside closes it too but reports nothing, so in that
 * case the listener receives no answer. The width is reset to 90% of the visible frame on every
 * resume.
 */
package br.com.ralbenia.cliente.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;

public class TermoCompartilhamentoDialog extends DialogFragment {

    /**
     * Set only by setCaller and not stored in the arguments, so a dialog recreated by the system
     * has no listener and its buttons just close it.
     */
    private iResponse iResponse;

    public TermoCompartilhamentoDialog() {

    }

    public static TermoCompartilhamentoDialog newInstance() {
        TermoCompartilhamentoDialog frag = new TermoCompartilhamentoDialog();
        return frag;
    }

    public interface iResponse{
        void resposta(boolean aceito);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Unlike the two buttons, closing by an outside tap goes through no listener call.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.fragment_dialog_termo_compartilhar, container, false);

        final ButtonCustom buttonAceitar = (ButtonCustom) view.findViewById(R.id.button_aceitar);
        // Starts disabled so acceptance needs an explicit tick; the checkbox listener below is the
        // only thing that enables it.
        buttonAceitar.setEnabled(false);

        TextViewCustom textViewCancelar = (TextViewCustom) view.findViewById(R.id.tv_cancelar);

        CheckBox checkBoxAceito = (CheckBox) view.findViewById(R.id.chk_aceito);
        checkBoxAceito.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Keeps the button state equal to the checkbox, so unticking after ticking
                // disables it again.
                if (checked){
                    buttonAceitar.setEnabled(true);
                }else {
                    buttonAceitar.setEnabled(false);
                }
            }
        });

        buttonAceitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iResponse != null) {
                    iResponse.resposta(true);
                }
                dismiss();
            }
        });

        textViewCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling counts as an answer and is reported, unlike an outside tap.
                if (iResponse != null) {
                    iResponse.resposta(false);
                }
                dismiss();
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
        // Fills displayRectangle with the part of the screen the window can use, excluding areas
        // such as the status bar, so the 90% width below is taken of that area; a 720-pixel frame
        // gives 648.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Dialog takes 90% of the visible width
        window.setLayout((int) (displayRectangle.width() * 0.9f), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setCaller(iResponse iResponse) {
        this.iResponse = iResponse;
    }
}

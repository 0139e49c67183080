package br.com.ralbenia.cliente.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;

/**
 * Dialog with a title, an HTML message and one button. The button reports resposta(true) to the
 * caller and closes the dialog; cancelar decides whether back or a tap outside may close it
 * without an answer.
 */
public class OkDialog extends DialogFragment {

    private iResponse iResponse;

    /**
     * Kept in the arguments, so the texts and the cancel rule survive the fragment being
     * recreated.
     */
    public static OkDialog newInstance(String titulo, String mensagem, String botao, boolean cancelar) {
        OkDialog fragment = new OkDialog();
        Bundle args = new Bundle();
        args.putString("titulo", titulo);
        args.putString("mensagem", mensagem);
        args.putString("botao", botao);
        args.putBoolean("cancelar", cancelar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog gets its content, which comes
        // after onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_dialog_ok, container, false);

        Bundle args = getArguments();
        TextViewCustom tvTitulo = view.findViewById(R.id.tv_ok_titulo);
        String titulo = args.getString("titulo");
        tvTitulo.setText(titulo);
        tvTitulo.setVisibility(TextUtils.isEmpty(titulo) ? View.GONE : View.VISIBLE);
        String mensagem = args.getString("mensagem");
        ((TextViewCustom) view.findViewById(R.id.tv_ok_mensagem)).setText(TextUtils.isEmpty(mensagem) ? "" : Html.fromHtml(mensagem));
        // Covers both the back key and a tap outside.
        setCancelable(args.getBoolean("cancelar"));

        ButtonCustom botao = view.findViewById(R.id.button_ok_dialog);
        // Without a button text, the text from the layout stays.
        if (!TextUtils.isEmpty(args.getString("botao"))) botao.setText(args.getString("botao"));
        botao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer comes before dismiss. Without a caller the button only closes the
                // dialog.
                if (iResponse != null) iResponse.resposta(true);
                dismiss();
            }
        });
        return view;
    }

    /**
     * Not kept in the arguments: after recreation the caller is null until set again.
     */
    public void setCaller(iResponse iResponse) {
        this.iResponse = iResponse;
    }

    public interface iResponse {
        void resposta(boolean ok);
    }
}

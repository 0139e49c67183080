/*
 * Asks the user to rate a finished appointment with stars and an optional comment, then passes
 * both to an iResponse callback. newInstance stores a SolicitacaoConsultaKanbanEntity.Concluida in
 * the arguments, and onCreateView reads it back and wires the buttons. onViewCreated then styles
 * the window and onResume sizes it.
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
import android.widget.RatingBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.com.ralbenia.cliente.layout.EditTextCustom;

public class SolicitacaoconsultaAvaliacaoAtendimentoDialog extends DialogFragment {

    private SolicitacaoConsultaKanbanEntity.Concluida concluida;
    private  iResponse iResponse;

    public interface iResponse {
        void resposta(String comentario, int rating);
    }

    private RatingBar ratingBar;


    public static SolicitacaoconsultaAvaliacaoAtendimentoDialog newInstance(SolicitacaoConsultaKanbanEntity.Concluida concluida) {

        SolicitacaoconsultaAvaliacaoAtendimentoDialog solicitacaoconsultaAvaliacaoAtendimentoDialog = new SolicitacaoconsultaAvaliacaoAtendimentoDialog();

        Bundle args = new Bundle();
        args.putSerializable("concluida",concluida);
        solicitacaoconsultaAvaliacaoAtendimentoDialog.setArguments(args);

        return solicitacaoconsultaAvaliacaoAtendimentoDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view =inflater.inflate(R.layout.fragment_dialog_avaliacao_atendimento, container, false);

        Bundle args = getArguments();
        // getArguments is assumed non-null, which holds when the dialog is built through
        // newInstance; a null entry leaves concluida unchanged.
        if (args.getSerializable("concluida") != null) {
            concluida = (SolicitacaoConsultaKanbanEntity.Concluida) args.getSerializable("concluida");
        }

        ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);

        final EditTextCustom edtComentario = view.findViewById(R.id.edt_comentario);

        // The close icon and the back button both just dismiss, sending nothing.
        view.findViewById(R.id.iv_fechar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.button_voltar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.button_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is cast to int, dropping any fraction, so 3.5 stars is sent as 3. The
                // dialog stays open afterwards, and setCaller must have been called before this
                // tap because the callback is used directly.
                iResponse.resposta(edtComentario.getText() , (int) ratingBar.getRating());
            }
        });


        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Touching outside also closes the dialog without sending a rating.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));

    }

    @Override
    public void onResume() {
        super.onResume();

        Rect displayRectangle = new Rect();
        Window window = getDialog().getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Width is 90% of the visible frame width, truncated, for example 1080 gives 972 pixels,
        // and the window is centred.
        window.setLayout((int) (displayRectangle.width() * 0.9f), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * The callback is held only in this field, not in the arguments, so it must be set on the
     * instance that is shown.
     */
    public void setCaller(iResponse caller) {
        this.iResponse = caller;
    }
}

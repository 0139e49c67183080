/*
 * Closes a chat session by sending the user's star rating and comment for the session id passed in
 * the intent. Moving the rating bar updates a text label for the chosen rating. The send button
 * posts both values through the sync service while a progress dialog is open. A result equal to
 * SUCESSO leaves the screen, and any other result shows the server's message.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.ralbenia.cliente.entity.PostEncerrarChatEntity;
import br.com.ralbenia.cliente.entity.PostOkEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.EditTextCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("all")
public class EncerrarChatActivity extends ProgressAppCompatActivity {

    public static final int SUCESSO = 1;
    public static final int FALHA = 0;
    private RatingBar ratingBar;
    private TextView txtRatingValue;
    private EditTextCustom edtComentario;
    private long mAtendimentoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encerrar_chat, "");
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }
        // Defaults to 0 when the intent carries no session id.
        mAtendimentoId = getIntent().getLongExtra("idAtendimento", 0);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        txtRatingValue = (TextView) findViewById(R.id.rating_bar_texto);
        edtComentario = (EditTextCustom) findViewById(R.id.edt_mensagem);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast drops the fraction, so 3.5 stars becomes 3 and shows the regular label.
                txtRatingValue.setText(getValueRating((int) rating));

            }
        });

        ((Button) findViewById(R.id.enviar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEnvio();
            }
        });
    }


    protected void onClickEnvio() {
        // Both callbacks close this dialog before they act on the result.
        mGlobals.openProgressDialog(this, null, getString(R.string.wait));

        // Truncated the same way as the label, so the value sent matches the text shown. It is 0
        // when no star was chosen.
        Integer avaliacao = (int) ratingBar.getRating();
        String mensagem = edtComentario.getText();


        // The session id and the rating are sent as text.
        PostEncerrarChatEntity postChat = new PostEncerrarChatEntity(Globals.hashLogin, String.valueOf(mAtendimentoId), String.valueOf(avaliacao), mensagem);
        mGlobals.mSyncService.encerrarChat(postChat, new Callback<PostOkEntity>() {
            @Override
            public void success(PostOkEntity entity, Response response) {
                mGlobals.closeProgressDialog();
                if (entity.Result == SUCESSO) {
                    onBackPressed();
                } else {
                    new ShowWarningMessage(EncerrarChatActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.closeProgressDialog();
                mGlobals.showMessageService(EncerrarChatActivity.this, error);
            }
        });
    }

    private String getValueRating(int value) {
        switch (value) {
            case 1:
                return getString(R.string.pessimo);
            case 2:
                return getString(R.string.ruim);
            case 3:
                return getString(R.string.regular);
            case 4:
                return getString(R.string.bom);
            case 5:
                return getString(R.string.otimo);
            // A rating of 0, or any value outside 1 to 5, clears the label.
            default:
                return "";
        }
    }

}

/*
 * Lists the customer's support channels and sends a tapped channel to a live chat or to the
 * offline contact screen. onCreate builds the list with this activity as the click caller;
 * onResume fetches the channels from the sync service and shows either the list or the server's
 * message. onClick asks the service to start a chat for an online channel and opens ChatActivity
 * on success with an online answer, or ChatOfflineActivity otherwise. If ChatActivity returns an
 * Intent, onActivityResult opens EncerrarChatActivity with the attendance id. With the "login"
 * extra the screen skips the list, opens a chat at once and starts the next screen as a fresh
 * task.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.CanaisAtendimentoAdapter;
import br.com.ralbenia.cliente.adapter.ICanaisAtendimentoCaller;
import br.com.ralbenia.cliente.entity.CanaisAtendimentoEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.IniciarChatEntity;
import br.com.ralbenia.cliente.entity.NotificacoesEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CanaisAtendimentoActivity extends ProgressAppCompatActivity implements ICanaisAtendimentoCaller {
    /**
     * Taken from the "login" extra; when true, onResume does not load the channel list and every
     * screen opened from here clears the task.
     */
    private boolean mChatLogin;
    private CanaisAtendimentoAdapter mAdapter;
    private ListView mListView;
    private TextView mInformacao;

    /**
     * Request code for ChatActivity; onActivityResult reacts only to results carrying it.
     */
    public static final int ENCERRAR_CHAT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canais_atendimento, getString(R.string.analytics_chat));

        TitleCustom titleCustom = findViewById(R.id.titleCustom);
        titleCustom.setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_CHAT));

        // Without a valid login the user is signed out and the rest of the setup is skipped.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mInformacao = findViewById(R.id.informacao);
        // The list starts empty and is filled by loadChat once the service answers.
        mAdapter = new CanaisAtendimentoAdapter(this, new ArrayList<CanaisAtendimentoEntity.Data>(),
                this);
        mListView = findViewById(R.id.list_canais_atendimento);
        mListView.setAdapter(mAdapter);

        mChatLogin = getIntent().getBooleanExtra("login", false);
        if (mChatLogin) {
            // A synthetic online channel with id 0 and empty texts, so the click goes straight to
            // the start-chat request.
            onClick(new CanaisAtendimentoEntity.Data(0L, "", "", true));
        }

        NotificacoesEntity.Data.Navegacao navegacao =
                (NotificacoesEntity.Data.Navegacao) getIntent()
                        .getSerializableExtra("Navegacao");
        if (navegacao != null) {
            // A notification's navId is used as the channel id, and the channel is treated as
            // online.
            onClick(new CanaisAtendimentoEntity.Data(navegacao.navId, "", "", true));
        }

        Globals.logEventAnalytics(getResources().getString(R.string.access_page),
                getResources().getString(R.string.page),
                getResources().getString(R.string.analytics_chat), false, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each return to the foreground, so the channel list is refreshed every time.
        if (!mChatLogin) {
            loadChat();
        }
    }

    private void loadChat() {
        showProgress();
        mGlobals.mSyncService.canaisAtendimento(Globals.hashLogin, new Callback<CanaisAtendimentoEntity>() {
            @Override
            public void success(CanaisAtendimentoEntity canaisAtendimento, Response response) {
                if (canaisAtendimento != null) {
                    // A non-success Result shows the server's Message instead of the list.
                    if (canaisAtendimento.Result != Globals.RESULT_SUCCESS) {
                        mInformacao.setText(canaisAtendimento.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        hideProgress();
                    } else {
                        // A success without Data is handled like a failure result: the message is
                        // shown and the list hidden.
                        if (canaisAtendimento.Data != null) {
                            mAdapter.setData(canaisAtendimento.Data);
                            mListView.setVisibility(View.VISIBLE);
                            mInformacao.setVisibility(View.GONE);
                        } else {
                            mInformacao.setText(canaisAtendimento.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    }
                }

                // Reached for every success callback, including a null body, which leaves the
                // views as they were.
                hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(CanaisAtendimentoActivity.this, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onClick(final CanaisAtendimentoEntity.Data data) {
        // A null channel does nothing.
        if (data != null) {
            // Only online channels contact the server; offline ones open the offline screen
            // directly.
            if (data.online) {
                mGlobals.mSyncService.iniciarChat(Globals.hashLogin, data.canalId,
                        new Callback<IniciarChatEntity>() {
                            @Override
                            public void success(IniciarChatEntity iniciarChat, Response response) {
                                // Any non-success result, or a channel the server reports as
                                // offline, falls back to ChatOfflineActivity.
                                if (iniciarChat != null && iniciarChat.Result == Globals.RESULT_SUCCESS
                                        && iniciarChat.Data.online) {
                                    Intent intent = new Intent(CanaisAtendimentoActivity.this,
                                            ChatActivity.class);
                                    intent.putExtra("idAtendimento",
                                            iniciarChat.Data.atendimentoId);
                                    intent.putExtra("CanalAtendimento", data);
                                    intent.putExtra("iniciarChat", iniciarChat);

                                    // Opened right after login: start a fresh task
                                    if (mChatLogin) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    }

                                    // Started for a result so that closing the chat can lead to
                                    // the end-of-chat screen.
                                    startActivityForResult(intent, ENCERRAR_CHAT);
                                } else {
                                    Intent intent = new Intent(CanaisAtendimentoActivity.this,
                                            ChatOfflineActivity.class);
                                    intent.putExtra("idCanal", data.canalId);
                                    // Passes the login flag on so the offline screen knows how it
                                    // was reached.
                                    intent.putExtra("login", mChatLogin);

                                    if (mChatLogin) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    }

                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // On failure only the service message is shown; no screen is
                                // opened.
                                mGlobals.showMessageService(CanaisAtendimentoActivity.this, error);
                            }
                        });
            } else {
                Intent intent = new Intent(this, ChatOfflineActivity.class);
                intent.putExtra("idCanal", data.canalId);
                intent.putExtra("login", mChatLogin);

                if (mChatLogin) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }

                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; any returned Intent with this request code opens the
        // end-of-chat screen.
        if (requestCode == ENCERRAR_CHAT && data != null) {
            // A result without "idAtendimento" gives 0.
            long idAtendimento = Long.valueOf(data.getLongExtra("idAtendimento", 0));
            Intent intent = new Intent(this, EncerrarChatActivity.class);
            intent.putExtra("idAtendimento", idAtendimento);
            startActivity(intent);
        }
    }
}

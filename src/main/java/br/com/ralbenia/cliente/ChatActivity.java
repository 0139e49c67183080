package br.com.ralbenia.cliente;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.adapter.ChatAdapter;
import br.com.ralbenia.cliente.adapter.IChatAdapterCaller;
import br.com.ralbenia.cliente.entity.CanaisAtendimentoEntity;
import br.com.ralbenia.cliente.entity.ChatEntity;
import br.com.ralbenia.cliente.entity.IniciarChatEntity;
import br.com.ralbenia.cliente.entity.PostChatEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowQuestionYesNoCaller;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowQuestionYesNo;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Chat screen for one service session. It either waits in the queue, polling the queue position,
 * or shows the conversation, polling for messages. Only one of the two timers is started from
 * onCreate.
 */
public class ChatActivity extends ProgressAppCompatActivity implements IChatAdapterCaller, View.OnClickListener, IShowQuestionYesNoCaller, IShowWarningMessageCaller {

    public String mDestinationName;
    public long mAtendimentoId;
    public static final int NEW_POST_ID = -1;
    public static final int TAKE_COUNT_NEW_POST = 5;
    /**
     * Result code the server sends when the attendant has closed the conversation. It is also used
     * as the tag of the warning dialog, so onShowWarningMessage can tell that dialog apart.
     */
    private static final int TAG_CONVERSA_ENCERRADA_ATENDENTE = 98;

    private ImageView mSend;
    private EditText mText;
    private ListView mList;
    private Timer mTimerMenssage = null;
    private ChatAdapter mAdapter = null;
    private boolean mGetChat = false;
    private String mNome;
    private boolean mSair = false;
    private IniciarChatEntity mIniciarChat;
    private CanaisAtendimentoEntity.Data mCanalAtendimento;
    private boolean mGetIniciarChat = false;
    private Timer mTimerPosicaoAtendimento = null;
    private CardView mCardPosicaoAtendimento;
    private TextViewCustom mPosicaoAtendimento;
    /**
     * Modes for getPrivateConversations. TAG_LOAD and TAG_LOAD_INICIAL replace the posts.
     * TAG_RELOAD goes through setReloadPosts.
     */
    public static final int TAG_LOAD = 0;
    public static final int TAG_RELOAD = 1;
    public static final int TAG_LOAD_INICIAL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_chat, "");
        // Verifica se o login e valido.
        if (!this.mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(this.mGlobals, this, true);
            return;
        }

        // Assumes the login list has at least one entry. validaLogin above is the only guard
        // before this index.
        this.mNome = Globals.mLogin.Data.get(0).nome;

        // The id defaults to 0 when the extra is absent, and 0 is then sent to the server as the
        // session id.
        this.mAtendimentoId = this.getIntent().getLongExtra("idAtendimento", 0);
        // The iniciarChat extra is dereferenced below without a null check, so callers must always
        // pass it.
        this.mIniciarChat = (IniciarChatEntity) this.getIntent().getSerializableExtra("iniciarChat");
        this.mCanalAtendimento = (CanaisAtendimentoEntity.Data) this.getIntent().getSerializableExtra("CanalAtendimento");

        final ImageView imgFilaChat = (ImageView) this.findViewById(R.id.img_fila_chat);
        imgFilaChat.setColorFilter(ContextCompat.getColor(this, R.color.background_color_green), PorterDuff.Mode.SRC_IN);
        this.mCardPosicaoAtendimento = (CardView) this.findViewById(R.id.card_posicao_atendimento);
        this.mPosicaoAtendimento = (TextViewCustom) this.findViewById(R.id.text_posicao_atendimento);

        this.mSend = (ImageView) this.findViewById(R.id.message_send_button);
        this.mSend.setOnClickListener(this);
        this.mText = (EditText) this.findViewById(R.id.message_send_text);

        // Instantiate the new adapter
        this.mAdapter = new ChatAdapter(this, new ArrayList<ChatEntity.Data>(), this);

        this.mList = (ListView) findViewById(R.id.message_list);
        this.mList.setAdapter(this.mAdapter);
        this.mList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // Fecha o teclado.
                KeyboardHelper.hideKeyboard(ChatActivity.this);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Fecha o teclado.
        KeyboardHelper.hideKeyboard(this);

        // Busca pela fila do chat.
        if (this.mIniciarChat.Data.posicaoFila == 0) {
            this.mCardPosicaoAtendimento.setVisibility(View.GONE);
            // The first load asks for 20 posts (5 * 4). Later polls ask for 5.
            this.getPrivateConversations(TAG_LOAD_INICIAL, TAKE_COUNT_NEW_POST * 4);
            // Start Timer Loop
            this.startTimer();
        } else {
            this.mCardPosicaoAtendimento.setVisibility(View.VISIBLE);
            this.mPosicaoAtendimento.setText(this.mIniciarChat.Message);
            this.mSend.setEnabled(false);
            this.mText.setEnabled(false);
            // Start Timer Fila Chat
            this.startTimerPosicaoAtendimento();
        }
    }

    /**
     * Only one request runs at a time. The mGetChat flag drops calls while one is in flight, and
     * it is cleared in both callbacks. The qtde argument is not forwarded; the request always
     * passes 0.
     */
    public void getPrivateConversations(final int tag, int qtde) {
        // Verifica se ja esta tentando conexao.
        if (this.mGetChat)
            return;

        // Seta a variavel para true.
        this.mGetChat = true;

        this.mGlobals.mSyncService.chat(Globals.hashLogin, this.mAtendimentoId, 0, new Callback<ChatEntity>() {
            @Override
            public void success(ChatEntity entity, Response response) {
                // Seta a variavel para false.
                ChatActivity.this.mGetChat = false;
                // Result 1 means an open conversation. It re-enables input, which also undoes the
                // disabling done while the user was in the queue.
                if (entity.Result == Globals.RESULT_SUCCESS) {
                    ChatActivity.this.mSend.setEnabled(true);
                    ChatActivity.this.mText.setEnabled(true);

                    ChatActivity.this.mList.setVisibility(View.VISIBLE);

                    // Verifica se eh LOAD ou LOAD INICIAL.
                    if (tag == TAG_LOAD || tag == TAG_LOAD_INICIAL) {
                        // Verifica se existe atualizacao.
                        if (entity.Data != null && entity.Data.size() > 0) {
                            // Guarda a quantidade atual de mensagens.
                            final int count = ChatActivity.this.mAdapter.getCount();
                            // Atualiza a lista de mensagens.
                            ChatActivity.this.mAdapter.setPosts(entity.Data);
                            // Verifica se existe alteracoes nos dados.
                            if ((tag == TAG_LOAD_INICIAL || tag == TAG_LOAD) &&
                                    count != ChatActivity.this.mAdapter.getCount()) {
                                // Posiciona o cursor na ultima mensagem.
                                ChatActivity.this.mList.setSelection(ChatActivity.this.mAdapter.getCount() - 1);
                            }
                            // Verifica se a lista ainda esta vazia.
                        } else if (ChatActivity.this.mAdapter.getCount() == 0) {
                            // An empty result on an empty list still calls setPosts, with an empty
                            // list. The selection index is then -1.
                            final ArrayList<ChatEntity.Data> chats = new ArrayList<>();
                            // Atualiza a lista de mensagens.
                            ChatActivity.this.mAdapter.setPosts(chats);
                            // Posiciona o cursor na ultima mensagem.
                            ChatActivity.this.mList.setSelection(ChatActivity.this.mAdapter.getCount() - 1);
                        }
                        // Verifica se eh RELOAD.
                    } else if (tag == TAG_RELOAD) {
                        // Recarrega as mensagens.
                        if (ChatActivity.this.mAdapter.setReloadPosts(entity.Data))
                            // Posiciona o cursor na ultima mensagem.
                            ChatActivity.this.mList.setSelection(ChatActivity.this.mAdapter.getCount() - 1);
                    }
                    // Verifica se a conversa foi encerrada pelo atendente.
                } else if (entity.Result == TAG_CONVERSA_ENCERRADA_ATENDENTE) {
                    // Cancel the timer.
                    ChatActivity.this.cancelTimer();
                    // Mostra o alerta ao usuario informando que a conversa foi encerrada pelo atendente.
                    new ShowWarningMessage(ChatActivity.this, entity.Message, TAG_CONVERSA_ENCERRADA_ATENDENTE, ChatActivity.this);
                } else if (entity.Result == 2) {
                    // Verifica se vieram mensagens.
                    if (entity.Data != null && entity.Data.size() > 0) {
                        // Atualiza a lista de mensagens.
                        ChatActivity.this.mAdapter.setPosts(entity.Data);
                        // Posiciona o cursor na ultima mensagem.
                        ChatActivity.this.mList.setSelection(ChatActivity.this.mAdapter.getCount() - 1);
                        ChatActivity.this.mSend.setEnabled(false);
                        ChatActivity.this.mText.setEnabled(false);
                    }
                    // Verifica se eh LOAD.
                } else if (tag == TAG_LOAD)
                    ChatActivity.this.mAdapter.clear();
            }

            @Override
            public void failure(RetrofitError e) {
                // Seta a variavel para false.
                ChatActivity.this.mGetChat = false;
                // Verifica o erro do servidor.
                ChatActivity.this.mGlobals.showMessageService(ChatActivity.this, e);
            }
        });
    }

    @Override
    public Context getContext() {
        // Hands the application globals object to the adapter, not this activity.
        return this.mGlobals;
    }

    @Override
    protected void onDestroy() {
        this.cancelTimer();
        this.cancelTimerPosicaoAtendimento();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first back press asks for confirmation. Both answers set mSair and call back in, so
        // the second pass cancels both timers and then leaves.
        if (this.mSair) {
            // Faz cancel o timer de mensagens.
            if (this.mTimerMenssage != null)
                this.mTimerMenssage.cancel();
            // Faz cancel o timer da posicao na fila.
            if (this.mTimerPosicaoAtendimento != null)
                this.mTimerPosicaoAtendimento.cancel();

            super.onBackPressed(true);
        } else {
            // Mostra mensagem encerrar a conversa com o atendente.
            new ShowQuestionYesNo(this, this.getString(R.string.deseja_encerrar_chat), 0, null, this);
        }
    }

    public String getDataAtual() {
        // A new formatter per call, so there is no shared SimpleDateFormat between threads. Output
        // looks like "05/03/2024".
        final SimpleDateFormat dateFormat =
                (SimpleDateFormat) SimpleDateFormat.getInstance();
        dateFormat.applyPattern("dd/MM/yyyy");
        final Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return dateFormat.format(cal.getTime());
    }

    public String getHoraAtual() {
        final SimpleDateFormat dateFormat =
                (SimpleDateFormat) SimpleDateFormat.getInstance();
        // 24-hour time, for example "14:07".
        dateFormat.applyPattern("HH:mm");
        final Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return dateFormat.format(cal.getTime());
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Verifica se foi no botao enviar.
        if (id == R.id.message_send_button) {
            // Obtem o texto digitado pelo usuario.
            final String message = this.mText.getText().toString();
            // Valida se existe mensagem.
            if (!TextUtils.isEmpty(message)) {
                // Faz o cancel o timer.
                this.cancelTimer();
                // Cria o post a ser enviado ao atendente.
                final ChatEntity.Data post = new ChatEntity.Data(0L, this.getDataAtual(), this.getHoraAtual(), message, false, this.mNome);
                // Adiciona a mensagem para o atendente.
                this.mAdapter.addPost(post);
                // Posiciona o cursor na ultima mensagem.
                this.mList.setSelection(this.mAdapter.getCount() - 1);
                // Desabilita o botao.
                this.mSend.setEnabled(false);
                // Limpa o campo de mensagem para o atendente.
                this.mText.setText("");
                // Cria o objeto de envio para o atendente.
                final PostChatEntity postChat = new PostChatEntity(Globals.hashLogin, String.valueOf(this.mAtendimentoId), message, "0");
                // Envia a mensagem para o atendente.
                this.mGlobals.mSyncService.postMessageChat(postChat, new Callback<ChatEntity>() {
                    @Override
                    public void success(ChatEntity entity, Response response) {
                        // Verifica se mensagem foi enviada com sucesso.
                        if (entity.Result == Globals.RESULT_SUCCESS) {
                            // Atualiza a lista de mensagens.
                            ChatActivity.this.mAdapter.setPosts(entity.Data);
                            // Posiciona o cursor na ultima mensagem.
                            ChatActivity.this.mList.setSelection(ChatActivity.this.mAdapter.getCount() - 1);
                            // Polling was cancelled above and is restarted whether or not the send
                            // succeeds.
                            ChatActivity.this.mSend.setEnabled(true);
                            // Start Timer Loop
                            ChatActivity.this.startTimer();
                        } else {
                            // Habilita o botao.
                            ChatActivity.this.mSend.setEnabled(true);
                            // Mostra a informacao ao usuario.
                            ChatActivity.this.mGlobals.toastError(entity.Message);
                            // Start Timer Loop
                            ChatActivity.this.startTimer();
                        }
                    }

                    @Override
                    public void failure(RetrofitError e) {
                        // Habilita o botao.
                        ChatActivity.this.mSend.setEnabled(true);
                        // Verifica o erro do servidor.
                        ChatActivity.this.mGlobals.showMessageService(ChatActivity.this, e);
                        // Start Timer Loop
                        ChatActivity.this.startTimer();
                    }
                });
            }
        }
    }

    private void cancelTimerPosicaoAtendimento() {
        // Faz cancel o timer.
        if (this.mTimerPosicaoAtendimento != null)
            this.mTimerPosicaoAtendimento.cancel();
    }

    /**
     * Fires first after 5 s, then every 1 s. The flag in getIniciarChat skips ticks while a
     * request is pending.
     */
    private void startTimerPosicaoAtendimento() {
        // Cancela timer para obter a posicao na fila do atendimento.
        this.cancelTimerPosicaoAtendimento();

        // Start the timer to check the queue position.
        this.mTimerPosicaoAtendimento = new Timer();
        this.mTimerPosicaoAtendimento.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread, not the UI thread, so the request starts from there.
                ChatActivity.this.getIniciarChat();
            }
        }, 5000, 1000);
    }

    /**
     * Polls the queue. When the position reaches 0, it stops this timer, loads the conversation,
     * and switches to message polling.
     */
    public void getIniciarChat() {
        // Verifica se ja esta tentando conexao.
        if (this.mGetIniciarChat)
            return;

        // Seta a variavel para true.
        this.mGetIniciarChat = true;

        // Verifica a posicao da fila do atendimento.
        this.mGlobals.mSyncService.iniciarChat(Globals.hashLogin, this.mCanalAtendimento.canalId, new Callback<IniciarChatEntity>() {
            @Override
            public void success(IniciarChatEntity entity, Response response) {
                // Seta a variavel para false.
                ChatActivity.this.mGetIniciarChat = false;
                // Verifica se a consulta foi valida.
                if (entity != null && entity.Result == Globals.RESULT_SUCCESS) {
                    // Verifica se o usuario ainda esta na fila.
                    if (entity.Data.posicaoFila > 0) {
                        // Seta o valor na mensagem.
                        ChatActivity.this.mPosicaoAtendimento.setText(entity.Message);
                        // Inabilita o botao enviar.
                        ChatActivity.this.mSend.setEnabled(false);
                        // Inabilita o campo mensagem.
                        ChatActivity.this.mText.setEnabled(false);
                    } else {
                        // Cancela o timer para obter o iniciar chat.
                        ChatActivity.this.cancelTimerPosicaoAtendimento();
                        // Habilita o botao enviar.
                        ChatActivity.this.mSend.setEnabled(true);
                        // Habilita o campo mensagem.
                        ChatActivity.this.mText.setEnabled(true);
                        // Inabilita o card posicao da fila.
                        ChatActivity.this.mCardPosicaoAtendimento.setVisibility(View.GONE);
                        // Obtem as novas mensagens do atendimento.
                        ChatActivity.this.getPrivateConversations(TAG_LOAD_INICIAL, TAKE_COUNT_NEW_POST * 4);
                        // Start Timer Loop
                        ChatActivity.this.startTimer();
                    }
                }
            }

            @Override
            public void failure(RetrofitError e) {
                // Seta a variavel para false.
                ChatActivity.this.mGetIniciarChat = false;
                // Verifica o erro do servidor.
                ChatActivity.this.mGlobals.showMessageService(ChatActivity.this, e);
            }
        });
    }

    /**
     * Timer.cancel leaves the field set, so repeated cancels are harmless.
     */
    private void cancelTimer() {
        // Faz cancel o timer.
        if (this.mTimerMenssage != null)
            this.mTimerMenssage.cancel();
    }

    private void startTimer() {
        // Cancela timer para obter mensagens.
        this.cancelTimer();

        // Start the timer to load new messages.
        this.mTimerMenssage = new Timer();
        // Same pacing as the queue timer: a 5 s delay, then every 1 s. Overlapping ticks are
        // dropped by the mGetChat flag.
        this.mTimerMenssage.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread. The adapter and views are touched only in the
                // callbacks.
                ChatActivity.this.getPrivateConversations(TAG_LOAD, TAKE_COUNT_NEW_POST);
            }
        }, 5000, 1000);
    }

    protected boolean isKeyboardOpen() {
        Rect r = new Rect();

        View contentView = getWindow().getDecorView();
        contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentView.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - (r.bottom - r.top);

        // A gap of 100 px or less is taken as system bars, not a keyboard.
        return keypadHeight > 100;
    }

    @Override
    public void onShowQuestionYes(int tag, Object object) {
        // Set the result.
        final Intent intent = new Intent();
        intent.putExtra("idAtendimento", this.mAtendimentoId);
        // Result code 5, with the session id, is used only when the user confirms ending the chat.
        // The "No" answer exits without setting it.
        this.setResult(5, intent);

        this.mSair = true;
        this.onBackPressed();
    }

    @Override
    public void onShowQuestionNo(int tag, Object object) {
        this.mSair = true;
        this.onBackPressed();
    }

    @Override
    public void onShowWarningMessage(int tag, Object object) {
        if (TAG_CONVERSA_ENCERRADA_ATENDENTE == tag) {
            // Set the result.
            final Intent intent = new Intent();
            intent.putExtra("idAtendimento", this.mAtendimentoId);
            // Closing by the attendant returns the same result as a user confirmation.
            this.setResult(5, intent);
            this.mSair = true;
            this.onBackPressed();
        } else {
            this.mSair = true;
            this.onBackPressed();
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object object) {
    }

    @Override
    public void onPrivateConversation(long id) {
    }

    @Override
    public void onShowWarningShare(int tag, Object object) {
    }
}

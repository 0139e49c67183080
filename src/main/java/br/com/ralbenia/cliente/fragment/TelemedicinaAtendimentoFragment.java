/*
 * Runs the telemedicine care screen. It asks the server for immediate care or waits on an existing
 * appointment, and polls the queue-or-room endpoint every second to show queue position and
 * estimated time. When the server returns a room, it stops that polling, starts a second
 * one-second poll that watches whether the professional ended the call, and shows the dialog that
 * launches the call activity. Result codes from the call and terms activities then switch the
 * views between waiting, re-requesting and finished states. The two timers share the mRunning
 * guard, the host activity's appointment fields and the static Globals.mAguardandoAtendimento
 * flag, which carries "was polling" across onStop and onResume.
 */
package br.com.ralbenia.cliente.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.NpsAvaliacaoActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.TelemedicinaChamadaActivity;
import br.com.ralbenia.cliente.TelemedicinaConsultaActivity;
import br.com.ralbenia.cliente.TelemedicinaMKTermoAceiteActivity;
import br.com.ralbenia.cliente.dialog.IniciarAtendimentoDialogFragment;
import br.com.ralbenia.cliente.domain.BackPressedEB;
import br.com.ralbenia.cliente.entity.AtendimentoNpsEntity;
import br.com.ralbenia.cliente.entity.GetChamadaEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaAgendaCancelarEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaAtendimentoEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaFilaOuSalaAtendimentoEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaSalaAtendimentoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.PushHelper;
import br.com.ralbenia.cliente.helper.ShowPushMessage;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.CustomFragment;
import br.com.ralbenia.cliente.layout.TitleCustom;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the caller for three callbacks: warning-dialog results, push messages and the start-care
 * dialog. All three are answered through the methods below.
 */
public class TelemedicinaAtendimentoFragment extends CustomFragment implements IShowWarningMessageCaller, ShowPushMessage.IShowPushMessageCaller, IniciarAtendimentoDialogFragment.IIniciarAtendimentoDialogCaller {

    /**
     * Holds the host activity cast to TelemedicinaConsultaActivity. The fragment reads and writes
     * that activity's mAppointmentId, mClinicaId, mTipoAtendimento, mProvider, mRedirectWebview,
     * mAgendado and mSintomas, so any other host fails with a ClassCastException in onCreateView.
     */
    private TelemedicinaConsultaActivity mActivity;
    /**
     * Holds the single dialog reference shared by the start-call, attachment and appointment
     * dialogs. Each opener dismisses the current one before replacing it, so at most one of them
     * is tracked.
     */
    private IniciarAtendimentoDialogFragment mIniciarAtendimentoFagment;

    private TextView mTextMessage;

    /**
     * Points to the queue/room poll timer. It is non-null only while polling, and onStop uses that
     * to decide whether onResume should restart polling.
     */
    private Timer mTimerAtendimento = null;
    /**
     * Points to the call-status poll timer. It is started by startIniciaAtendimento and stopped on
     * onStop, call end, or a finished result.
     */
    private Timer mTimerChamada = null;
    private String mCarteira;
    /**
     * Holds the protocol id, which is only overwritten by a non-empty idProtocolo from a poll. A
     * later empty value therefore keeps the previous id.
     */
    private String mProtocoloId;

    public Globals mGlobals;

    private AlertScreenCustom mAlertMessage;

    private CardView mAlertMessageTemp;

    private CardView mCvPosicaoFila;
    private TextView mTvPosicaoFila;

    private CardView mCvTempoEstimado;
    private TextView mTvTempoEstimado;

    private TextView mTvDescricaoTempo;

    private TextView mLblAguardar;
    private Button mBtnAguardar;
    private TextView mTvCancelar;

    private Button mBtnAnexar;

    private TitleCustom mTitleCustom;

    private Button mBtnSair;
    private ButtonCustom mButtonAvaliar;
    private ButtonCustom mButtonEncerrar;

    /**
     * Holds the tags that are passed to ShowWarningMessage or a push and then come back as the
     * result argument in onShowWarningMessage and onShowPush.
     */
    private static final int TAG_INICIAR_CALL = 100;
    private static final int TAG_SAIR = 101;
    private static final int TAG_SAIR_DASH = 102;

    /**
     * Is true from startTimerChamada until cancelTimerChamada. It stops startIniciaAtendimento
     * from stacking a second call timer when the room is returned on several ticks.
     */
    private boolean mRunningChamada = false;
    /**
     * Is true while a getSalaAtendimento request is in flight. Ticks of both timers are skipped
     * while it is true, so with a 2.5 s response the next two one-second room ticks do nothing. It
     * starts true, so nothing polls until startTimerAtendimento clears it.
     */
    private boolean mRunning = true;

    /**
     * Arms the one-time opening of the attachment dialog after a fresh immediate-care request.
     * init clears it for the waiting-on-appointment mode.
     */
    private boolean showModalAnexo = false;

    public TelemedicinaAtendimentoFragment() {
    }


    /**
     * Stores the card number in the arguments bundle, which onCreateView reads back. The value
     * also survives fragment recreation.
     */
    public static TelemedicinaAtendimentoFragment newInstance(String carteira) {
        TelemedicinaAtendimentoFragment fragment = new TelemedicinaAtendimentoFragment();
        Bundle args = new Bundle();
        args.putString("carteira", carteira);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets mActivity and mGlobals before init, because init reads the activity's fields and may
     * call loadView, which uses both. The application context must be the Globals subclass for the
     * cast to succeed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View Fragment = null;
        Fragment = inflater.inflate(R.layout.fragment_telemedicina_atendimento, container, false);

        mActivity = (TelemedicinaConsultaActivity) getActivity();
        mGlobals = (Globals) getActivity().getApplicationContext();

        Bundle args = getArguments();
        if (args != null) {
            mCarteira = args.getString("carteira");
        }

        init(Fragment);

        return Fragment;
    }

    /**
     * Binds views and listeners, then picks the mode. Type 2 shows the waiting controls and starts
     * polling, and only provider 1 gets the queue and time cards. Other types call loadView to
     * request immediate care, except with provider 1, where nothing is requested here.
     */
    private void init(View view) {
        mAlertMessage = (AlertScreenCustom) view.findViewById(R.id.alert_message);
        mTitleCustom = (TitleCustom) view.findViewById(R.id.titleCustom);

        mAlertMessageTemp = (CardView) view.findViewById(R.id.alert_message_temp);
        mTextMessage = (TextView) view.findViewById(R.id.txt_alert);

        mButtonAvaliar = (ButtonCustom) view.findViewById(R.id.btn_avaliar);
        mButtonEncerrar = (ButtonCustom) view.findViewById(R.id.btn_encerrar);

        mButtonAvaliar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNPS();
            }
        });

        mButtonEncerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        mCvPosicaoFila = (CardView) view.findViewById(R.id.cv_posicao_fila);
        mTvPosicaoFila = (TextView) view.findViewById(R.id.tv_posicao_fila);

        mCvTempoEstimado = (CardView) view.findViewById(R.id.cv_tempo_estimado);
        mTvTempoEstimado = (TextView) view.findViewById(R.id.tv_tempo_estimado);
        mTvDescricaoTempo = (TextView) view.findViewById(R.id.tv_descricao_tempo);

        // Hides the queue-position card for any provider other than 1. The poll handler applies
        // the same provider check before showing it again.
        if (mActivity.mProvider != 1)
            mCvPosicaoFila.setVisibility(View.GONE);

        mBtnSair = (Button) view.findViewById(R.id.btn_sair);
        mBtnSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        mLblAguardar = (TextView) view.findViewById(R.id.lbl_aguardar);

        mBtnAguardar = (Button) view.findViewById(R.id.btn_aguardar);
        mBtnAguardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts BackPressedEB(true) on the default EventBus before the back press, so
                // subscribers receive it before the activity handles back.
                BackPressedEB backPressedEB = new BackPressedEB(true);
                EventBus.getDefault().post(backPressedEB);
                mActivity.onBackPressed();
            }
        });

        mTvCancelar = (TextView) view.findViewById(R.id.tv_cancelar);
        mTvCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCancelar();
            }
        });

        mBtnAnexar = (Button) view.findViewById(R.id.btn_anexo);
        mBtnAnexar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the protocol id first. With none, a non-zero appointment id opens the
                // dialog for that appointment and clinic with false as its first argument. With
                // neither, the click does nothing.
                if (!TextUtils.isEmpty(mProtocoloId)) {
                    openAnexarDialogFragment(mProtocoloId);
                } else if (mActivity.mAppointmentId != 0) {
                    if (mIniciarAtendimentoFagment != null)
                        mIniciarAtendimentoFagment.dismiss();

                    mIniciarAtendimentoFagment = IniciarAtendimentoDialogFragment.newInstance(false, new TelemedicinaSalaAtendimentoEntity.Sala(mActivity.mAppointmentId, mActivity.mClinicaId), mActivity.mTipoAtendimento, TelemedicinaAtendimentoFragment.this);
                    mIniciarAtendimentoFagment.show(getFragmentManager(), "iniciarAtendimentoFragment");
                }
            }
        });

        if (mActivity.mTipoAtendimento == 2) {

            if (mActivity.mProvider == 1) {
                mCvPosicaoFila.setVisibility(View.VISIBLE);
                mCvTempoEstimado.setVisibility(View.VISIBLE);
            }
            mBtnAguardar.setVisibility(View.VISIBLE);
            mTvCancelar.setVisibility(View.VISIBLE);
            mLblAguardar.setVisibility(View.VISIBLE);
            mBtnAnexar.setVisibility(View.VISIBLE);
            showModalAnexo = false;

            // When the static flag is set, onResume starts polling right after this. init leaves
            // it to that call instead of starting the timer here.
            if (!Globals.mAguardandoAtendimento)
                startTimerAtendimento();
        } else {
            if (mActivity.mProvider != 1)
                this.loadView();
        }
    }

    /**
     * Posts a cancel for the activity's current appointment id. Success stops polling, clears the
     * flag and goes back. An expired token refreshes the login and retries the whole call. Any
     * other result persists false through saveAguardandoAtendimento and shows the server message
     * while polling continues. Transport errors go to encaminhaFormularioPadrao.
     */
    private void onClickCancelar() {
        mActivity.showProgressScreen();
        mGlobals.mSyncService.postTelemedicinaCancelar(Globals.hashLogin, mCarteira, mActivity.mAppointmentId, new Callback<TelemedicinaAgendaCancelarEntity.Response>() {
            @Override
            public void success(TelemedicinaAgendaCancelarEntity.Response response, Response rawResponse) {
                mActivity.hideProgressWheel();
                if (response.Result == Globals.RESULT_SUCCESS) {
                    cancelTimerAtendimento();
                    Globals.mAguardandoAtendimento = false;
                    mActivity.onBackPressed();
                } else if (response.Result == Globals.RESULT_TOKEN_INVALID) {
                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            onClickCancelar();
                        }
                    });
                } else {
                    mGlobals.saveAguardandoAtendimento(false);
                    new ShowWarningMessage(mActivity, response.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgressWheel();
                mActivity.encaminhaFormularioPadrao(mActivity, error.getMessage());
            }
        });
    }

    /**
     * Sets the static flag only if room polling was active, so onResume restarts it. The call
     * timer is stopped without any flag, and it comes back only when a later poll returns a room
     * and reaches startIniciaAtendimento.
     */
    @Override
    public void onStop() {
        if (mTimerAtendimento != null) {
            Globals.mAguardandoAtendimento = true;
            cancelTimerAtendimento();
        }
        cancelTimerChamada();
        super.onStop();
    }

    /**
     * Restarts room polling if it was active at onStop, or if init deferred it because the flag
     * was already set.
     */
    @Override
    public void onResume() {
        if (Globals.mAguardandoAtendimento)
            startTimerAtendimento();
        super.onResume();
    }


    /**
     * Sets the timer to null after cancelling it, since a cancelled Timer cannot schedule again
     * and null is what onStop tests.
     */
    private void cancelTimerAtendimento() {
        if (mTimerAtendimento != null) {
            mTimerAtendimento.cancel();
            mTimerAtendimento = null;
        }
    }

    /**
     * Cancels any previous timer first, so only one room timer exists. It then clears mRunning so
     * the first tick, at delay 0, issues a request; later ticks follow every 1000 ms.
     * TimerTask.run executes on the Timer's own background thread, not the UI thread.
     */
    private void startTimerAtendimento() {
        cancelTimerAtendimento();
        mRunning = false;

        mTimerAtendimento = new Timer();
        mTimerAtendimento.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (!mRunning) {
                    getSalaAtendimento();
                }
            }
        }, 0, 1000);
    }

    /**
     * Resets mRunningChamada only when a timer existed, which is the only case where
     * startTimerChamada could have set it.
     */
    private void cancelTimerChamada() {
        if (mTimerChamada != null) {
            mTimerChamada.cancel();
            mTimerChamada = null;
            mRunningChamada = false;
        }
    }

    /**
     * Waits 500 ms for the first tick, then ticks every 1000 ms. Each tick tests mRunning, the
     * room-request guard, so a call check is skipped whenever a room request is still pending.
     */
    private void startTimerChamada(final long appointmentId) {
        cancelTimerChamada();

        mTimerChamada = new Timer();
        mTimerChamada.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (!mRunning)
                    getChamada(appointmentId);
            }
        }, 500, 1000);

        mRunningChamada = true;
    }

    /**
     * Sends the device's time-zone id with the appointment id. The call is treated as ended only
     * when Result is success, Data and status are non-null and profissionalEncerrouChamada is
     * true. Other results and transport failures are dropped, so the next tick simply asks again.
     * An expired token refreshes the login and retries once.
     */
    private void getChamada(final long appointmentId) {
        mGlobals.mSyncService.getChamada(Globals.hashLogin, TimeZone.getDefault().getID(), appointmentId, new Callback<GetChamadaEntity>() {
            @Override
            public void success(GetChamadaEntity response, Response rawResponse) {
                if (response.Result == Globals.RESULT_SUCCESS) {
                    if (response.Data != null && response.Data.status != null && response.Data.profissionalEncerrouChamada) {
                        chamadaEncerrada(response.Message);
                    }
                } else if (response.Result == Globals.RESULT_TOKEN_INVALID) {
                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            getChamada(appointmentId);
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Dismisses any open dialog and stops call polling before the warning. The warning carries
     * TAG_SAIR_DASH, so acknowledging it backs out to MainActivity through onShowWarningMessage.
     */
    private void chamadaEncerrada(String mensagem) {
        if (mIniciarAtendimentoFagment != null)
            mIniciarAtendimentoFagment.dismiss();

        cancelTimerChamada();
        new ShowWarningMessage(mActivity, mensagem, TAG_SAIR_DASH, this);
    }

    /**
     * Sets mRunning before the request so overlapping ticks skip. A returned room hands off to
     * startIniciaAtendimento, which stops this timer. Otherwise the queue views are updated from
     * Data. Result 98 does nothing and polling goes on. Any other non-success, non-token result,
     * or a transport failure, stops polling and shows a warning that leads back to MainActivity.
     */
    private void getSalaAtendimento() {
        mRunning = true;
        mGlobals.mSyncService.getTelemedicinaFilaOuSalaAtendimento(Globals.hashLogin, mActivity.mAppointmentId, mActivity.mClinicaId, mActivity.mAgendado, mCarteira, new Callback<TelemedicinaFilaOuSalaAtendimentoEntity>() {
            @Override
            public void success(TelemedicinaFilaOuSalaAtendimentoEntity response, Response rawResponse) {
                if (response.Result == Globals.RESULT_SUCCESS) {
                    if (response.Data != null) {
                        if (response.Data.chamada != null) {
                            // Stores the appointment id on the activity first, so cancel, NPS and
                            // the attach button use the room's id from now on.
                            mActivity.mAppointmentId = response.Data.chamada.appointmentId;
                            startIniciaAtendimento(response.Data.chamada);
                        } else {
                            if (!TextUtils.isEmpty(response.Data.idProtocolo))
                                mProtocoloId = response.Data.idProtocolo;

                            // Shows the position card only for provider 1 with a non-empty
                            // position. For example, provider 2 with position "3" hides the card,
                            // as does provider 1 with an empty position.
                            if (mActivity.mProvider == 1 && !TextUtils.isEmpty(response.Data.posicao)) {
                                mCvPosicaoFila.setVisibility(View.VISIBLE);
                                mTvPosicaoFila.setText(response.Data.posicao);
                            } else if (mCvPosicaoFila.getVisibility() == View.VISIBLE)
                                mCvPosicaoFila.setVisibility(View.GONE);

                            // Hides the estimated-time card whenever the value is empty, for every
                            // provider, and shows it again on the next non-empty value.
                            if (!TextUtils.isEmpty(response.Data.tempoEstimado)) {
                                mCvTempoEstimado.setVisibility(View.VISIBLE);
                                mTvTempoEstimado.setText(response.Data.tempoEstimado);
                            } else
                                mCvTempoEstimado.setVisibility(View.GONE);

                            // Leaves the last description on screen when the field is null, while
                            // an empty string does clear it.
                            if (response.Data.descricaoTempo != null) {
                                mTvDescricaoTempo.setText(response.Data.descricaoTempo);
                            }

                            // showModalAnexo is set only after a fresh immediate-care request in
                            // loadView. The attach dialog then opens once, on the first answer
                            // that carries a protocol id while the screen is resumed, and the flag
                            // is cleared so later ticks do not reopen it.
                            if (showModalAnexo && !TextUtils.isEmpty(mProtocoloId) && isResumed()) {
                                openAnexarDialogFragment(mProtocoloId);
                                showModalAnexo = false;
                            }
                        }
                    }
                } else if (response.Result == Globals.RESULT_TOKEN_INVALID) {
                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            getSalaAtendimento();
                        }
                    });
                } else if (response.Result != 98) {
                    cancelTimerAtendimento();
                    new ShowWarningMessage(mActivity, response.Message, TAG_SAIR_DASH, TelemedicinaAtendimentoFragment.this);
                }

                // Clears the guard after every success branch, including the token-refresh branch,
                // so the next tick may send a new request.
                mRunning = false;
            }

            @Override
            public void failure(RetrofitError error) {
                mRunning = false;
                cancelTimerAtendimento();
                new ShowWarningMessage(mActivity, getString(R.string.erro_sem_acesso_internet), TAG_SAIR_DASH, TelemedicinaAtendimentoFragment.this);
            }
        });
    }

    /**
     * Needs a non-null room with a non-empty callUrl. It passes the URL, appointment id, call id
     * and type to the call activity with request code 1. The waiting controls are set INVISIBLE,
     * so their layout space is kept, and room polling stops before launch. Without a URL it logs
     * an error event and shows a failure message, and polling state stays unchanged.
     */
    private void inicializaCall(TelemedicinaSalaAtendimentoEntity.Sala sala) {
        if (sala != null && !TextUtils.isEmpty(sala.callUrl)) {
            Intent callIntent = new Intent(getActivity(), TelemedicinaChamadaActivity.class);

            callIntent.putExtra("salaUrl", sala.callUrl);
            callIntent.putExtra("appointmentId", sala.appointmentId);
            callIntent.putExtra("callId", sala.callId);
            callIntent.putExtra("tipoAtendimento", mActivity.mTipoAtendimento);

            mActivity.mAppointmentId = sala.appointmentId;
            mCvPosicaoFila.setVisibility(View.INVISIBLE);
            mCvTempoEstimado.setVisibility(View.INVISIBLE);
            mTvCancelar.setVisibility(View.INVISIBLE);
            mBtnAguardar.setVisibility(View.INVISIBLE);
            mLblAguardar.setVisibility(View.INVISIBLE);
            mBtnAnexar.setVisibility(View.INVISIBLE);

            Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.analytics_telemedicina_iniciou_atendimento), true, mActivity);
            cancelTimerAtendimento();

            startActivityForResult(callIntent, 1);
        } else {
            Globals.logEventAnalytics(getResources().getString(R.string.action_error), getResources().getString(R.string.action), getResources().getString(R.string.analytics_telemedicina_iniciou_atendimento), true, mActivity);

            new ShowWarningMessage(mActivity, getString(R.string.falha_ao_abrir_sala_de_atendimento));
        }
    }

    /**
     * Posts the immediate-care request with type "2", the activity's symptoms (an empty list when
     * null) and three deep links. If the server asks for terms, it opens the terms screen with
     * request code 4, and that screen's result code drives onActivityResult. Otherwise it shows
     * the waiting controls, arms the attachment dialog and starts polling. Other results show a
     * warning tagged TAG_SAIR, which does a plain back press.
     */
    @Override
    public void loadView() {
        mActivity.showProgressScreen();
        TelemedicinaAtendimentoEntity.Request request = new TelemedicinaAtendimentoEntity.Request("2", mActivity.mSintomas != null ? mActivity.mSintomas : new ArrayList<>());
        request.carteira = this.mCarteira;
        request.deepLinkFinalizar = TelemedicinaChamadaActivity.DEEPLINK_NPS;
        request.deepLinkCancelar = TelemedicinaChamadaActivity.DEEPLINK_DASHBOARD;
        request.deepLinkVoltar = TelemedicinaChamadaActivity.DEEPLINK_VOLTAR_FILA;
        mGlobals.mSyncService.postTelemedicinaProntoAtendimento(Globals.hashLogin, request, new Callback<TelemedicinaAtendimentoEntity.Response>() {
            @Override
            public void success(TelemedicinaAtendimentoEntity.Response response, Response rawResponse) {
                mActivity.hideProgressWheel();
                if (response.Result == Globals.RESULT_SUCCESS) {
                    if (response.Data != null && response.Data.exibirTermo) {
                        Intent intent = new Intent(mActivity, TelemedicinaMKTermoAceiteActivity.class);
                        intent.putExtra("termo", response.Data.termo);
                        startActivityForResult(intent, 4);
                    } else {
                        Globals.logEventAnalyticsSucess(getString(R.string.analytics_telemedicina_solicitou_atendimento_imedato), false, mActivity);

                        mBtnAguardar.setVisibility(View.VISIBLE);
                        mLblAguardar.setVisibility(View.VISIBLE);
                        mTvCancelar.setVisibility(View.VISIBLE);
                        mBtnAnexar.setVisibility(View.VISIBLE);
                        showModalAnexo = true;

                        // Clears the flag before starting the timer, so the timer's own state, not
                        // the flag, now marks polling as active until onStop.
                        Globals.mAguardandoAtendimento = false;
                        startTimerAtendimento();
                    }
                } else if (response.Result == Globals.RESULT_TOKEN_INVALID) {
                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadView();
                        }
                    });
                } else {
                    Globals.logEventAnalyticsError(getString(R.string.analytics_telemedicina_solicitou_atendimento_imedato), mActivity);

                    new ShowWarningMessage(mActivity, response.Message, TAG_SAIR, TelemedicinaAtendimentoFragment.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Globals.logEventAnalyticsError(getString(R.string.analytics_telemedicina_solicitou_atendimento_imedato), mActivity);

                mActivity.hideProgressWheel();
                mActivity.encaminhaFormularioPadrao(mActivity, error.getMessage());
            }
        });
    }

    @Override
    public boolean pularTela() {
        return false;
    }

    @Override
    public boolean salvarDados(boolean validar) {
        return false;
    }

    @Override
    public void onClickVoltar() {

    }

    /**
     * Result 99 calls NavigationDrawerFragment.onClickSair. TAG_SAIR does a plain back press, and
     * TAG_SAIR_DASH backs out toward MainActivity. Any other result is ignored.
     */
    @Override
    public void onShowWarningMessage(int result, Object data) {
        if (result == 99) {
            NavigationDrawerFragment.onClickSair(mGlobals, mActivity, true);
        } else if (result == TAG_SAIR) {
            mActivity.onBackPressed();
        } else if (result == TAG_SAIR_DASH) {
            mActivity.onBackPressed(false, MainActivity.class);
        }
    }

    @Override
    public void onShowWarningCopy(int result, Object data) {

    }

    @Override
    public void onShowWarningShare(int result, Object data) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }


    /**
     * Reacts only to TAG_INICIAR_CALL. When the room sent with the push is non-null, it starts the
     * call. In every case for this tag it cancels all of this app's notifications and clears
     * PushHelper's store.
     */
    @Override
    public void onShowPush(int result, Object data) {
        if (result == TAG_INICIAR_CALL) {
            final TelemedicinaSalaAtendimentoEntity.Sala response = (TelemedicinaSalaAtendimentoEntity.Sala) data;
            if (response != null) {
                inicializaCall(response);
            }
            NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            PushHelper.ClearPushs();
        }
    }

    /**
     * Ignores a null room. When the activity's redirect flag is set, it starts the call at once
     * without a dialog and clears the flag, so this happens only once. Otherwise it replaces any
     * dialog, starts call polling if it is not running, stops room polling and shows the start
     * dialog. Exceptions while showing are logged and swallowed.
     */
    private void startIniciaAtendimento(final TelemedicinaSalaAtendimentoEntity.Sala sala) {
        if (sala == null) return;

        if (mActivity.mRedirectWebview) {
            onClickIniciarAtendimentoDialog(sala);
            mActivity.mRedirectWebview = false;
        } else {
            try {
                if (mIniciarAtendimentoFagment != null) {
                    // Keep the current dialog while an attachment is still being sent
                    if (mIniciarAtendimentoFagment.mEnviandoAnexo)
                        return;

                    // Skips the dismiss while an attachment is sending, because the early return
                    // above leaves room polling on. The next tick that returns the room comes back
                    // here to try again.
                    mIniciarAtendimentoFagment.dismiss();

                    if (!mRunningChamada)
                        startTimerChamada(sala.appointmentId);

                    cancelTimerAtendimento();
                } else {
                    if (!mRunningChamada)
                        startTimerChamada(sala.appointmentId);

                    cancelTimerAtendimento();
                }

                // Uses the two-true-flags variant for a room the server has ready, unlike the
                // attach-button variant, which passes false and builds the room locally.
                mIniciarAtendimentoFagment = IniciarAtendimentoDialogFragment.newInstance(true, true, sala, mActivity.mTipoAtendimento, TelemedicinaAtendimentoFragment.this);

                if (getFragmentManager() != null && mIniciarAtendimentoFagment != null) {
                    mIniciarAtendimentoFagment.show(getFragmentManager(), "iniciarAtendimentoFragment");
                }
            } catch (Exception e) {
                Log.d("Telemedicina", "Erro ao instanciar dialog de iniciar atendimento: " + e.getMessage());
            }
        }
    }

    /**
     * Is invoked by the dialog and also directly when the redirect flag is set. A null room is
     * ignored. Otherwise it starts the call and clears notifications, then drops the dialog
     * reference without calling dismiss.
     */
    @Override
    public void onClickIniciarAtendimentoDialog(TelemedicinaSalaAtendimentoEntity.Sala sala) {
        if (sala != null) {
            inicializaCall(sala);
            NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            PushHelper.ClearPushs();
            mIniciarAtendimentoFagment = null;
        }
    }

    @Override
    public void onClickCancelarAtendimentoDialog(TelemedicinaSalaAtendimentoEntity.Sala sala) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Switches on resultCode for any non-negative request code, so the call screen (1) and the
     * terms screen (4) share these cases. Codes 2 and 3 restore the waiting view and restart
     * polling, and 2 also resets the appointment id to 0, so the next poll and the attach button
     * no longer use the old appointment. Code 4 re-requests care through loadView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode >= 0) {
            switch (resultCode) {
                case 2:
                    mActivity.mAppointmentId = 0;
                    mLblAguardar.setVisibility(View.VISIBLE);
                    mAlertMessageTemp.setVisibility(View.GONE);
                    mBtnAguardar.setVisibility(View.VISIBLE);
                    mBtnAnexar.setVisibility(View.VISIBLE);
                    mCvPosicaoFila.setVisibility(View.GONE);
                    mCvTempoEstimado.setVisibility(View.VISIBLE);
                    mTvCancelar.setVisibility(View.VISIBLE);
                    mBtnSair.setVisibility(View.GONE);
                    startTimerAtendimento();
                    break;
                case 3:
                    mLblAguardar.setVisibility(View.VISIBLE);
                    mAlertMessageTemp.setVisibility(View.GONE);
                    mBtnAguardar.setVisibility(View.VISIBLE);
                    mBtnAnexar.setVisibility(View.VISIBLE);
                    mCvPosicaoFila.setVisibility(View.GONE);
                    mCvTempoEstimado.setVisibility(View.VISIBLE);
                    mTvCancelar.setVisibility(View.VISIBLE);
                    mBtnSair.setVisibility(View.GONE);
                    startTimerAtendimento();
                    break;
                case 4:
                    mLblAguardar.setVisibility(View.VISIBLE);
                    mAlertMessageTemp.setVisibility(View.GONE);
                    mCvPosicaoFila.setVisibility(View.GONE);
                    mCvTempoEstimado.setVisibility(View.GONE);
                    mBtnSair.setVisibility(View.GONE);
                    mBtnAguardar.setVisibility(View.VISIBLE);
                    mTvCancelar.setVisibility(View.VISIBLE);
                    mLblAguardar.setVisibility(View.VISIBLE);
                    mBtnAnexar.setVisibility(View.VISIBLE);
                    this.loadView();
                    break;
                // Shows the reconnect message and stops both timers. The negative-request-code
                // branch below does the same.
                case 5:
                    Globals.mAguardandoAtendimento = false;
                    cancelTimerChamada();
                    cancelTimerAtendimento();
                    mBtnAguardar.setVisibility(View.GONE);
                    mBtnAnexar.setVisibility(View.GONE);
                    mAlertMessage.setText(getString(R.string.atendimento_finalizado_caso_conexao_tenha_caido_utilize_botao_reconectar));
                    mAlertMessage.setVisibility(View.VISIBLE);
                    mCvPosicaoFila.setVisibility(View.GONE);
                    mCvTempoEstimado.setVisibility(View.GONE);
                    mBtnSair.setVisibility(View.VISIBLE);
                    mTitleCustom.setTitle(getString(R.string.atendimento_finalizado));
                    break;
                // Handles any other result, such as Activity.RESULT_CANCELED (0) when the call
                // screen closes without setting one. It shows the thank-you card and stops only
                // the call timer, since inicializaCall already stopped room polling before
                // launching.
                default:
                    Globals.mAguardandoAtendimento = false;
                    cancelTimerChamada();
                    mBtnAguardar.setVisibility(View.GONE);
                    mBtnAnexar.setVisibility(View.GONE);
                    mTextMessage.setText(getString(R.string.seu_atendimento_foi_finalizado_obrigado_por_));
                    mAlertMessageTemp.setVisibility(View.VISIBLE);
                    mCvPosicaoFila.setVisibility(View.GONE);
                    mCvTempoEstimado.setVisibility(View.GONE);
                    mBtnSair.setVisibility(View.VISIBLE);
                    mTitleCustom.setTitle(getString(R.string.atendimento_finalizado));
                    break;
            }
        } else {
            Globals.mAguardandoAtendimento = false;
            cancelTimerChamada();
            cancelTimerAtendimento();
            mBtnAguardar.setVisibility(View.GONE);
            mBtnAnexar.setVisibility(View.GONE);
            mAlertMessage.setText(getString(R.string.atendimento_finalizado_caso_conexao_tenha_caido_utilize_botao_reconectar));
            mAlertMessage.setVisibility(View.VISIBLE);
            mCvPosicaoFila.setVisibility(View.GONE);
            mCvTempoEstimado.setVisibility(View.GONE);
            mBtnSair.setVisibility(View.VISIBLE);
            mTitleCustom.setTitle(getString(R.string.atendimento_finalizado));
        }
    }

    /**
     * Requests the NPS record for the current appointment id. A non-null Data opens the rating
     * screen with its id and the telemedicine flag, then finishes the host activity. A null Data,
     * other results and transport errors show a message and keep the screen. An expired token
     * refreshes the login and retries.
     */
    private void getNPS() {

        mGlobals.mSyncService.getNps(Globals.hashLogin, mActivity.mAppointmentId, new Callback<AtendimentoNpsEntity>() {
            @Override
            public void success(AtendimentoNpsEntity response, Response rawResponse) {
                mActivity.hideProgressWheel();

                if (response.Result == Globals.RESULT_SUCCESS) {
                    if (response.Data != null) {
                        Intent intent = new Intent(mActivity, NpsAvaliacaoActivity.class);
                        intent.putExtra("id_avaliacao", response.Data.atendimentoId);
                        intent.putExtra("telemedicina", true);
                        startActivity(intent);
                        mActivity.finish();
                    } else
                        new ShowWarningMessage(mActivity, response.Message);
                } else if (response.Result == Globals.RESULT_TOKEN_INVALID) {
                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            getNPS();
                        }
                    });
                } else
                    new ShowWarningMessage(mActivity, response.Message);
            }

            @Override
            public void failure(RetrofitError error) {

                new ShowWarningMessage(mActivity, error.getMessage());
            }
        });

    }

    /**
     * Replaces any open dialog with the attachment dialog for this protocol id under the same
     * fragment tag, so only one such dialog is shown and referenced.
     */
    private void openAnexarDialogFragment(String protocoloId) {
        if (mIniciarAtendimentoFagment != null)
            mIniciarAtendimentoFagment.dismiss();

        mIniciarAtendimentoFagment = IniciarAtendimentoDialogFragment.newInstance(protocoloId, mActivity.mTipoAtendimento, TelemedicinaAtendimentoFragment.this);
        mIniciarAtendimentoFagment.show(getFragmentManager(), "iniciarAtendimentoFragment");
    }
}

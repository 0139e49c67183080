/*
 * Lists one beneficiary's scheduled telemedicine appointments and runs the action chosen on each
 * row. loadCompromissos fills the adapter, then fetches the doctor's status for flagged rows and
 * patches each row when its answer arrives. Confirm, check-in, resend prescription and cancel all
 * end in trataResultado. There, success reloads the list and an invalid token repeats the same
 * action after a login refresh. Cancel and reschedule first ask a yes/no question whose tag
 * onShowQuestionYes routes back to cancelar.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.adapter.TelemedicinaCompromissosMKRecyclerViewAdapter;
import br.com.ralbenia.cliente.dialog.IniciarAtendimentoDialogFragment;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.DefaultResponseEntity;
import br.com.ralbenia.cliente.entity.MedicoStatusEntity;
import br.com.ralbenia.cliente.entity.ReenvioPrescricaoEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaAgendaCancelarEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaCompromissoEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaCompromissosEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaFinalizarChamadaEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaSalaAtendimentoEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowQuestionYesNo;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Consultas de telemedicina do beneficiário (extra "beneficiario"; sem ele, o titular do login):
 * acessar a sala, confirmar, fazer check-in, cancelar ou reagendar, anexar arquivos, reenviar a
 * prescrição e avaliar o atendimento. A lista é recarregada sempre que a tela volta.
 */
public class TelemedicinaMinhasConsultaMKActivity extends ProgressAppCompatActivity implements
        TelemedicinaCompromissosMKRecyclerViewAdapter.ITelemedicinaCompromissoCaller,
        IniciarAtendimentoDialogFragment.IIniciarAtendimentoDialogCaller {

    /**
     * These tags are passed to ShowQuestionYesNo and compared in onShowQuestionYes. Any other tag
     * is handed to the superclass.
     */
    private static final int TAG_CANCELAR = 1;
    private static final int TAG_REAGENDAR = 2;

    /**
     * The beneficiary whose appointments are listed. Its carteira is the key sent when loading,
     * and the entity is forwarded to the waiting screen on Acessar.
     */
    private BeneficiarioEntity mBeneficiario;
    private TelemedicinaCompromissosMKRecyclerViewAdapter mAdapter;
    private RecyclerView mRvConsultas;
    private AlertScreenCustom mInformacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telemedicina_minhas_consultas_mk, getString(R.string.telemed_minhas_consultas_analytics));

        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        // Without the extra, this falls back to the first entry of the login data, so
        // Globals.mLogin.Data must hold at least one entry here.
        mBeneficiario = (BeneficiarioEntity) getIntent().getSerializableExtra("beneficiario");
        if (mBeneficiario == null) {
            mBeneficiario = new BeneficiarioEntity(Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).nome);
        }

        ((TitleCustom) findViewById(R.id.title_telemed_minhas_consultas)).setTitle(getString(R.string.minhas_consultas));
        mInformacao = findViewById(R.id.alert_telemed_minhas_consultas);
        // The adapter starts with no rows, and setData fills it once the server answers. This
        // activity is also the adapter's caller, so row clicks come back here.
        mAdapter = new TelemedicinaCompromissosMKRecyclerViewAdapter(this, new ArrayList<TelemedicinaCompromissoEntity.Data>(), this);
        mRvConsultas = findViewById(R.id.rv_telemed_minhas_consultas);
        mRvConsultas.setLayoutManager(new LinearLayoutManager(this));
        mRvConsultas.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mAdapter is still null when onCreate stopped at the login check, and then the reload is
        // skipped.
        if (mAdapter != null) {
            loadCompromissos();
        }
    }

    private void loadCompromissos() {
        showProgress();
        // Sends the device time zone ID from TimeZone.getDefault together with the beneficiary's
        // carteira.
        mGlobals.mSyncService.getTelemedicinaCompromissos(Globals.hashLogin, TimeZone.getDefault().getID(), mBeneficiario.carteira, new Callback<TelemedicinaCompromissosEntity>() {
            @Override
            public void success(TelemedicinaCompromissosEntity entity, Response response) {
                hideProgress();
                // A null body only hides the progress, and the previous list stays on screen.
                if (entity == null) {
                    return;
                }
                if (entity.Result == Globals.RESULT_SUCCESS) {
                    // With null or empty Data, setData is not called. The old rows stay in the
                    // adapter but the list is hidden, and the server message (or
                    // telemed_sem_consultas when it is empty) is shown instead.
                    boolean vazio = entity.Data == null || entity.Data.isEmpty();
                    if (!vazio) {
                        mAdapter.setData(entity.Data);
                        // Makes one status request per row, and only for rows whose appointment is
                        // flagged exibirStatusMedico.
                        for (TelemedicinaCompromissoEntity.Data data : entity.Data) {
                            if (data.appointment != null && data.appointment.exibirStatusMedico) {
                                loadStatusMedico(data);
                            }
                        }
                    } else {
                        mInformacao.setText(!TextUtils.isEmpty(entity.Message) ? entity.Message : getString(R.string.telemed_sem_consultas));
                    }
                    mInformacao.setVisibility(vazio ? View.VISIBLE : View.GONE);
                    mRvConsultas.setVisibility(vazio ? View.GONE : View.VISIBLE);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadCompromissos();
                        }
                    });
                } else {
                    encaminhaFormularioPadrao(TelemedicinaMinhasConsultaMKActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                encaminhaFormularioPadrao(TelemedicinaMinhasConsultaMKActivity.this);
            }
        });
    }

    /**
     * Situação do médico (online, em atendimento...) mostrada na linha da consulta.
     */
    private void loadStatusMedico(final TelemedicinaCompromissoEntity.Data data) {
        // The answer is stored on the same Data object that was passed to setData, and then the
        // whole adapter is refreshed. Failures and unsuccessful answers leave the row without a
        // status and show nothing.
        mGlobals.mSyncService.getStatusMedico(Globals.hashLogin, data.appointment.doctorId, new Callback<MedicoStatusEntity>() {
            @Override
            public void success(MedicoStatusEntity entity, Response response) {
                if (entity != null && entity.Result == Globals.RESULT_SUCCESS && entity.Data != null) {
                    data.statusMedico = entity;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Resposta comum das ações: 1 mostra a mensagem (se houver) e recarrega, 99 refaz o login e
     * repete a ação, o resto mostra o erro.
     */
    private void trataResultado(int result, String mensagem, IAtualizaLoginCaller repetir) {
        // Every action's success path ends here, so this call hides the progress that the action
        // itself showed. For example, result 1 with an empty message only reloads the list, and
        // result 0, used for a null body, shows http_error.
        hideProgress();
        if (result == 1) {
            if (!TextUtils.isEmpty(mensagem)) {
                new ShowWarningMessage(this, mensagem);
            }
            loadCompromissos();
        } else if (result == 99) {
            atualizaLogin(true, repetir);
        } else {
            new ShowWarningMessage(this, !TextUtils.isEmpty(mensagem) ? mensagem : getString(R.string.http_error));
        }
    }

    /**
     * Builds the shared callback for confirm and check-in. A null body becomes result 0, and a
     * network failure shows the service message without reloading.
     */
    private Callback<DefaultResponseEntity> callbackAcao(final IAtualizaLoginCaller repetir) {
        return new Callback<DefaultResponseEntity>() {
            @Override
            public void success(DefaultResponseEntity entity, Response response) {
                trataResultado(entity != null ? entity.Result : 0, entity != null ? entity.Message : null, repetir);
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(TelemedicinaMinhasConsultaMKActivity.this, error);
            }
        };
    }

    /**
     * Acessar: a tela de espera acompanha a sala da consulta agendada e abre a chamada.
     */
    @Override
    public void onClick(TelemedicinaCompromissoEntity.Data data) {
        // tipoAtendimento 2 differs from the 0 and 1 that TelemedicinaActivity sends to
        // SpeedtestActivity. The appointment and clinic ids go with it.
        Intent intent = new Intent(this, TelemedicinaConsultaActivity.class);
        intent.putExtra("tipoAtendimento", 2);
        intent.putExtra("appointmentId", data.appointment.id);
        intent.putExtra("clinicaId", data.appointment.clinicaId);
        intent.putExtra("agendado", true);
        intent.putExtra("beneficiario", mBeneficiario);
        startActivity(intent);
    }

    @Override
    public void onClickCancel(TelemedicinaCompromissoEntity.Data data, boolean reagendar) {
        // Nothing is sent yet. The row travels as the question's data and comes back in
        // onShowQuestionYes.
        new ShowQuestionYesNo(this, getString(reagendar ? R.string.telemed_pergunta_reagendar : R.string.telemed_pergunta_cancelar),
                reagendar ? TAG_REAGENDAR : TAG_CANCELAR, data, this);
    }

    @Override
    public void onShowQuestionYes(int tag, Object data) {
        if (tag == TAG_CANCELAR || tag == TAG_REAGENDAR) {
            // The cast holds because only onClickCancel asks questions with these tags, and it
            // always passes a TelemedicinaCompromissoEntity.Data.
            cancelar((TelemedicinaCompromissoEntity.Data) data, tag == TAG_REAGENDAR);
        } else {
            super.onShowQuestionYes(tag, data);
        }
    }

    /**
     * Reagendar cancela a consulta e abre um novo agendamento com a mesma especialidade e médico.
     */
    private void cancelar(final TelemedicinaCompromissoEntity.Data data, final boolean reagendar) {
        showProgress();
        // The request carries the appointment id and patientId, and the clinic id goes as a
        // separate argument.
        TelemedicinaAgendaCancelarEntity.Request request = new TelemedicinaAgendaCancelarEntity.Request(data.appointment.id, data.appointment.patientId);
        mGlobals.mSyncService.postTelemedicinaAgendaCancelar(Globals.hashLogin, request, data.appointment.clinicaId, new Callback<TelemedicinaAgendaCancelarEntity.Response>() {
            @Override
            public void success(TelemedicinaAgendaCancelarEntity.Response entity, Response response) {
                // A successful reschedule skips trataResultado and starts SpeedtestActivity with
                // tipoAtendimento 1, reagendar true and the old specialty and doctor ids, so no
                // reload happens here. A plain cancel, or a reschedule that failed, goes through
                // trataResultado like the other actions.
                if (reagendar && entity != null && entity.Result == Globals.RESULT_SUCCESS) {
                    hideProgress();
                    Intent intent = new Intent(TelemedicinaMinhasConsultaMKActivity.this, SpeedtestActivity.class);
                    intent.putExtra("tipoAtendimento", 1);
                    intent.putExtra("reagendar", true);
                    intent.putExtra("telemedicina_specialty_id", data.appointment.doctorSpecialtyId);
                    intent.putExtra("telemedicina_doctor_id", data.appointment.doctorId);
                    startActivity(intent);
                    return;
                }
                // After a login refresh, the whole cancel is repeated with the same reagendar
                // flag.
                trataResultado(entity != null ? entity.Result : 0, entity != null ? entity.Message : null, new IAtualizaLoginCaller() {
                    @Override
                    public void success() {
                        cancelar(data, reagendar);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(TelemedicinaMinhasConsultaMKActivity.this, error);
            }
        });
    }

    @Override
    public void onClickConfirmar(final TelemedicinaCompromissoEntity.Data data) {
        showProgress();
        // Sends the appointment id in the same request type as check-in. After a login refresh,
        // the method calls itself again.
        mGlobals.mSyncService.postConfirmar(Globals.hashLogin, TimeZone.getDefault().getID(),
                new TelemedicinaFinalizarChamadaEntity.Request(data.appointment.id), callbackAcao(new IAtualizaLoginCaller() {
                    @Override
                    public void success() {
                        onClickConfirmar(data);
                    }
                }));
    }

    @Override
    public void onClickCheckin(final TelemedicinaCompromissoEntity.Data data) {
        showProgress();
        // Same shape as confirm, but on the check-in endpoint.
        mGlobals.mSyncService.postCheckin(Globals.hashLogin, TimeZone.getDefault().getID(),
                new TelemedicinaFinalizarChamadaEntity.Request(data.appointment.id), callbackAcao(new IAtualizaLoginCaller() {
                    @Override
                    public void success() {
                        onClickCheckin(data);
                    }
                }));
    }

    @Override
    public void onClickAnexar(TelemedicinaCompromissoEntity.Data data) {
        // Reuses IniciarAtendimentoDialogFragment with this activity as caller. Its start and
        // cancel callbacks below are empty, and leaving through onClickVoltar reloads the list.
        IniciarAtendimentoDialogFragment.newInstance(false,
                new TelemedicinaSalaAtendimentoEntity.Sala(data.appointment.id, data.appointment.clinicaId), 1, this)
                .show(getSupportFragmentManager(), "anexarArquivos");
    }

    @Override
    public void onClickReenviarPrescricoes(final TelemedicinaCompromissoEntity.Data data) {
        showProgress();
        // The response type differs from the other actions, but the handling is the same: success
        // shows the message and reloads.
        mGlobals.mSyncService.getResendPrescricao(Globals.hashLogin, data.appointment.id, data.appointment.clinicaId, new Callback<ReenvioPrescricaoEntity>() {
            @Override
            public void success(ReenvioPrescricaoEntity entity, Response response) {
                trataResultado(entity != null ? entity.Result : 0, entity != null ? entity.Message : null, new IAtualizaLoginCaller() {
                    @Override
                    public void success() {
                        onClickReenviarPrescricoes(data);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(TelemedicinaMinhasConsultaMKActivity.this, error);
            }
        });
    }

    @Override
    public void onClickAbrirAvaliacao(TelemedicinaCompromissoEntity.Data data) {
        // Uses the same extras that TelemedicinaChamadaActivity sends to NpsAvaliacaoActivity,
        // here with this row's appointment id.
        Intent intent = new Intent(this, NpsAvaliacaoActivity.class);
        intent.putExtra("telemedicina", true);
        intent.putExtra("id_avaliacao", data.appointment.id);
        startActivity(intent);
    }

    //region Anexar arquivos (IniciarAtendimentoDialogFragment sem os botões de atendimento)

    @Override
    public void onClickCancelarAtendimentoDialog(TelemedicinaSalaAtendimentoEntity.Sala sala) {
    }

    @Override
    public void onClickIniciarAtendimentoDialog(TelemedicinaSalaAtendimentoEntity.Sala sala) {
    }

    @Override
    public void onClickVoltar() {
        // The list is reloaded so that attachments made in the dialog show up in the rows.
        loadCompromissos();
    }

    /**
     * These are Parcelable members demanded by the caller interfaces. Nothing is written and no
     * contents are flagged.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //endregion

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }
}

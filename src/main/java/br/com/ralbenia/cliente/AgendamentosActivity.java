/*
 * Shows a beneficiary's scheduled appointments and lets the user confirm or cancel them or start a
 * new booking. onResume fetches the history for the beneficiary's card from the sync service and
 * fills the adapter, or shows the server's message in an alert view when the list is empty.
 * Confirm and cancel post to the service and then reload the list, so the screen always reflects
 * the server state after a change. When the server reports an invalid token, each request
 * refreshes the login and then repeats itself with the same arguments.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.AgendamentosAdapter;
import br.com.ralbenia.cliente.adapter.IHistoricoAgendamentoAdapterCaller;
import br.com.ralbenia.cliente.dialog.ConsultaDialogFragment;
import br.com.ralbenia.cliente.dialog.IConsultaDialogCaller;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.HistoricoAgendamentoEntity;
import br.com.ralbenia.cliente.entity.PostCancelarConsultaEntity;
import br.com.ralbenia.cliente.entity.PostConfirmarConsultaEntity;
import br.com.ralbenia.cliente.entity.PostOkEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AgendamentosActivity extends ProgressAppCompatActivity implements IHistoricoAgendamentoAdapterCaller,
        IConsultaDialogCaller, IShowWarningMessageCaller {

    /**
     * Read from the "beneficiario" intent extra; it stays null when the login check fails in
     * onCreate, and loadHistoricoAgendamentos then does nothing.
     */
    private BeneficiarioEntity mBeneficiario;
    private AgendamentosAdapter mAdapter;
    private ListView mListView;
    /**
     * Shared by getData, getHora and sort, all of which parse the "dd/MM/yyyy HH:mm" text form of
     * an appointment time.
     */
    private SimpleDateFormat mFormatDate;
    /**
     * Shown in place of the list, with the server's message, when the history comes back empty.
     */
    private AlertScreenCustom mInformacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agendamentos, getString(R.string.analytics_agendamento_minhas_consultas));

        ((TitleCustom) findViewById(R.id.titleCustom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_AGENDAMENTO));

        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");

        // Returning here leaves the list unset; onResume still runs afterwards, but
        // loadHistoricoAgendamentos returns at once because mBeneficiario was never read.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mBeneficiario = (BeneficiarioEntity) getIntent().getSerializableExtra("beneficiario");
        if (mBeneficiario != null) {
            ((TextView) findViewById(R.id.tv_nome_beneficiario)).setText(mBeneficiario.nome);
        }

        mInformacao = (AlertScreenCustom) findViewById(R.id.alert_screen);

        // Starts with an empty list so the view can be bound now; loadHistoricoAgendamentos later
        // replaces the rows through setData.
        mAdapter = new AgendamentosAdapter(this, new ArrayList<HistoricoAgendamentoEntity.Data>(), mBeneficiario, this);
        mListView = (ListView) findViewById(R.id.list_agendamento);
        mListView.setAdapter(mAdapter);

        ((Button) findViewById(R.id.btn_novo_agendamento)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNovoAgendamento();
            }
        });

        Globals.logEventAnalytics(getString(R.string.access_page), getString(R.string.page), getString(R.string.analytics_agendamento_minhas_consultas), false, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume also refreshes the list when the user returns from
        // AddAgendamentosActivity after booking.
        loadHistoricoAgendamentos();
    }

    private void loadHistoricoAgendamentos() {
        if (mBeneficiario == null) {
            return;
        }
        // The progress indicator is shown only on the first load. On a reload after confirm or
        // cancel the rows stay visible, and the indicator those actions already showed is hidden
        // by hideProgress below.
        if (mAdapter != null && mAdapter.getCount() == 0) {
            showProgress();
        }
        // mBeneficiario comes from the "beneficiario" extra and can be null, in which case nothing
        // is loaded. A null entity from the server skips every branch except hideProgress.
        mGlobals.mSyncService.getHistoricoAgendamentos(Globals.hashLogin, mBeneficiario.carteira, new Callback<HistoricoAgendamentoEntity>() {
            @Override
            public void success(HistoricoAgendamentoEntity entity, Response response) {
                if (entity != null) {
                    if (entity.Result == Globals.RESULT_SUCCESS) {

                        if (entity.Data != null && entity.Data.size() > 0) {
                            mAdapter.setData(entity.Data);

                            mInformacao.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            mInformacao.setText(entity.Message);

                            mInformacao.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                        atualizaLogin(true, new IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                loadHistoricoAgendamentos();
                            }
                        });
                    } else {
                        encaminhaFormularioPadrao(AgendamentosActivity.this);
                    }
                }
                hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                encaminhaFormularioPadrao(AgendamentosActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.action_add) {
            startNovoAgendamento();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    private void startNovoAgendamento() {
        // Booking can be blocked by a per-service config flag. When it is blocked, the configured
        // "alerta" text is shown instead, and nothing happens if that text is empty.
        if (!Globals.getConfigServicoBloqueia(DrawerLayoutEntity.ID_AGENDAMENTO, "bloqueia_agendamento")) {
            Intent intent = new Intent(this, AddAgendamentosActivity.class);
            intent.putExtra("beneficiario", mBeneficiario);
            startActivity(intent);
        } else {
            String mensagem = Globals.getValorConfigServico(DrawerLayoutEntity.ID_AGENDAMENTO, "alerta");

            if (!TextUtils.isEmpty(mensagem)) {
                new ShowWarningMessage(this, mensagem);
            }
        }
    }

    @Override
    public void onClickConfirmar(final HistoricoAgendamentoEntity.Data data) {
        showProgress();
        // The confirmation is keyed by the slot's tick value and the agenda id. On success the
        // progress stays up until the reload that follows hides it.
        PostConfirmarConsultaEntity entity = new PostConfirmarConsultaEntity(data.horarioAtendimentoTicks, data.agendaId);
        mGlobals.mSyncService.postConfirmarConsulta(Globals.hashLogin, entity, new Callback<PostOkEntity>() {
            @Override
            public void success(PostOkEntity entity, Response response) {
                if (entity != null) {
                    if (entity.Result == Globals.RESULT_SUCCESS) {
                        Globals.logEventAnalyticsSucess(getString(R.string.analytics_agendamento_confirmou_consulta), true, AgendamentosActivity.this);
                        loadHistoricoAgendamentos();
                    } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                        atualizaLogin(true, new IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                // Retries with the same row once the login refresh succeeds.
                                onClickConfirmar(data);
                            }
                        });
                    } else {
                        Globals.logEventAnalyticsError(getString(R.string.analytics_agendamento_confirmou_consulta), AgendamentosActivity.this);
                        hideProgress();
                        new ShowWarningMessage(AgendamentosActivity.this, entity.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Globals.logEventAnalyticsError(getString(R.string.analytics_agendamento_confirmou_consulta), AgendamentosActivity.this);
                hideProgress();
                mGlobals.showMessageService(AgendamentosActivity.this, error);
            }
        });
    }

    @Override
    public void onClickCancelar(final HistoricoAgendamentoEntity.Data data) {
        showProgress();
        // Cancellation needs the beneficiary's card number as well as the agenda id, so
        // mBeneficiario must be set by the time a row is clicked.
        PostCancelarConsultaEntity.Request request = new PostCancelarConsultaEntity.Request(data.agendaId, mBeneficiario.carteira);
        mGlobals.mSyncService.postCancelarConsulta(Globals.hashLogin, request, new Callback<PostCancelarConsultaEntity.Response>() {
            @Override
            public void success(PostCancelarConsultaEntity.Response entity, Response response) {
                if (entity != null) {
                    if (entity.Result == Globals.RESULT_SUCCESS) {
                        Globals.logEventAnalyticsSucess(getString(R.string.analytics_agendamento_cancelou_consulta), true, AgendamentosActivity.this);
                        loadHistoricoAgendamentos();
                    } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                        atualizaLogin(true, new IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                onClickCancelar(data);
                            }
                        });
                    } else {
                        Globals.logEventAnalyticsError(getString(R.string.analytics_agendamento_cancelou_consulta), AgendamentosActivity.this);
                        hideProgress();
                        new ShowWarningMessage(AgendamentosActivity.this, entity.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Globals.logEventAnalyticsError(getString(R.string.analytics_agendamento_cancelou_consulta), AgendamentosActivity.this);
                hideProgress();
                mGlobals.showMessageService(AgendamentosActivity.this, error);
            }
        });
    }

    /**
     * Converts a "dd/MM/yyyy HH:mm" string into epoch milliseconds in the default time zone. It
     * returns 0 when the text does not parse, so such entries compare as the earliest possible
     * time.
     */
    public long getData(String data) {
        try {
            Date date = mFormatDate.parse(data);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Builds a number by joining the hour-of-day and minute digits as text. For example, 14:30
     * gives "14" + "30", which is 1430; it returns 0 on a parse failure.
     */
    public long getHora(String hora) {
        try {
            Date ftime = mFormatDate.parse(hora);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(ftime);
            return Long.valueOf("" + calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE));
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Orders the rows newest first by subtracting the first row's parsed time from the second's.
     * The pattern is re-applied because mFormatDate is shared.
     */
    private void sort(List<HistoricoAgendamentoEntity.Data> data) {
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");
        Collections.sort(data, new Comparator<HistoricoAgendamentoEntity.Data>() {
            @Override
            public int compare(HistoricoAgendamentoEntity.Data d1, HistoricoAgendamentoEntity.Data d2) {
                return (int) (getData(d2.horarioAtendimentoText) - getData(d1.horarioAtendimentoText));
            }
        });
    }

    @Override
    public void onClick(HistoricoAgendamentoEntity.Data data, boolean isConfirmar) {
        // A detail dialog opens only for rows whose status id is present and numerically non-zero;
        // statusId must be an integer string here.
        if (!TextUtils.isEmpty(data.statusId) && Integer.valueOf(data.statusId) != 0) {
            ConsultaDialogFragment dialogFragment = ConsultaDialogFragment.newInstance(data, isConfirmar, this);
            dialogFragment.show(getSupportFragmentManager(), "ConsultaFragment");
        }
    }

    @Override
    public void onShowWarningMessage(int tag, Object obj) {
        // Tag 99 is the invalid-token warning, which ends the session and returns to login.
        if (tag == 99) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void onShowWarningCopy(int tag, Object obj) {
    }

    @Override
    public void onShowWarningShare(int tag, Object obj) {
    }
}

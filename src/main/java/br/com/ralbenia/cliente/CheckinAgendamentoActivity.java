/*
 * Shows the check-in appointments of one beneficiary, passed in the launching intent, in a
 * vertical RecyclerView. onCreate checks the login, builds an empty adapter, logs a page-access
 * analytics event and starts a single load. loadHistoricoAgendamentos asks the sync service for
 * the beneficiary's carteira and then either fills the adapter and shows the list, or shows the
 * AlertScreenCustom text instead. An invalid token triggers a login refresh and then the same load
 * again. Other results and network failures go to encaminhaFormularioPadrao.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.adapter.CheckinAgendamentoRecyclerViewAdapter;
import br.com.ralbenia.cliente.adapter.IHistoricoAgendamentoAdapterCaller;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.HistoricoAgendamentoEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CheckinAgendamentoActivity extends ProgressAppCompatActivity implements IHistoricoAgendamentoAdapterCaller,
        IShowWarningMessageCaller {

    private RecyclerView mRvCheckin;
    private SimpleDateFormat mFormatDate;
    private BeneficiarioEntity mBeneficiario;
    private CheckinAgendamentoRecyclerViewAdapter mAdapter;
    private AlertScreenCustom mInformacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_checkin_agendamento, getString(R.string.analytics_checkin_agendamento));

        this.mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        this.mFormatDate.applyPattern("dd/MM/yyyy");

        // Verifica se o login e valido.
        if (!this.mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(this.mGlobals, this, true);
            // Returning here leaves mBeneficiario, mInformacao, mRvCheckin and mAdapter null, so
            // nothing below may run once the login check has failed.
            return;
        }

        // The "beneficiario" extra is a precondition: its nome is used to build the adapter and
        // its carteira for the request, so a missing extra fails with a NullPointerException
        // during onCreate.
        this.mBeneficiario = (BeneficiarioEntity) this.getIntent().getSerializableExtra("beneficiario");

        this.mInformacao = (AlertScreenCustom) this.findViewById(R.id.informacao);

        this.mRvCheckin = (RecyclerView) this.findViewById(R.id.rv_list);
        // Fixed size tells RecyclerView that data changes never resize the view itself, which lets
        // it skip a full relayout when setData replaces the rows.
        this.mRvCheckin.setHasFixedSize(true);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mRvCheckin.setLayoutManager(linearLayoutManager);

        // Inicializa o Recycler View.
        this.mAdapter = new CheckinAgendamentoRecyclerViewAdapter(this, this.mBeneficiario.nome, new ArrayList<HistoricoAgendamentoEntity.Data>
                (), this);
        // The list starts empty and only gets rows from setData in the success callback.
        this.mRvCheckin.setAdapter(this.mAdapter);

        Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R
                .string.analytics_checkin_agendamento), false, this);

        // Runs once per creation; onResume does not reload, so returning to the screen keeps the
        // last result.
        this.loadHistoricoAgendamentos();
    }

    /**
     * ********************** Activity LifeCycle calls **********************
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadHistoricoAgendamentos() {
        // Every path that ends this request calls hideProgress. The token refresh path calls it
        // here and then shows progress again through the retry.
        this.showProgress();

        this.mGlobals.mSyncService.getCheckinAgendamento(Globals.hashLogin,
                this.mBeneficiario.carteira,
                new Callback<HistoricoAgendamentoEntity>() {
                    @Override
                    public void success(HistoricoAgendamentoEntity data, Response response) {
                        // Verifica se carregou os agendamentos do beneficiario.
                        if (data != null)
                            // Verifica se a consulta foi valida.
                            if (data.Result == Globals.RESULT_SUCCESS) {
                                // Verifica se existe atualizacao.
                                if (data.Data != null && data.Data.size() > 0) {
                                    // Seta os agendamentos no adapter.
                                    CheckinAgendamentoActivity.this.mAdapter.setData(data.Data);
                                    // Mostra a lista de agendamentos.
                                    CheckinAgendamentoActivity.this.mInformacao.setVisibility(View.GONE);
                                    // mInformacao and mRvCheckin are toggled as a pair in both
                                    // branches, so only one of them is visible after a successful
                                    // response.
                                    CheckinAgendamentoActivity.this.mRvCheckin.setVisibility(View.VISIBLE);
                                } else {
                                    // Nenhum registro encontrado.
                                    CheckinAgendamentoActivity.this.mInformacao.setText(!TextUtils
                                            .isEmpty(data.Message) ? data.Message : CheckinAgendamentoActivity.this.getString(R.string
                                            .nenhum_registro_encontrado));
                                    CheckinAgendamentoActivity.this.mInformacao.setVisibility(View.VISIBLE);
                                    CheckinAgendamentoActivity.this.mRvCheckin.setVisibility(View.GONE);
                                }
                            } else if (data.Result == Globals.RESULT_TOKEN_INVALID) {
                                // Refreshes the login and, once that succeeds, runs the whole load
                                // again with the new Globals.hashLogin. A second invalid token
                                // repeats the cycle.
                                CheckinAgendamentoActivity.this.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                                    @Override
                                    public void success() {
                                        CheckinAgendamentoActivity.this.loadHistoricoAgendamentos();
                                    }
                                });
                            }
                            // Verifica se encontrou algum erro no servidor.
                            else
                                CheckinAgendamentoActivity.this.encaminhaFormularioPadrao(CheckinAgendamentoActivity.this, !TextUtils.isEmpty(data.Message) ? data
                                        .Message
                                        : CheckinAgendamentoActivity.this.getString(R.string.http_error));

                        // Sits outside the null check, so the progress is hidden even when data is
                        // null, in which case nothing else changes on screen.
                        CheckinAgendamentoActivity.this.hideProgress();
                    }

                    @Override
                    public void failure(RetrofitError e) {
                        CheckinAgendamentoActivity.this.hideProgress();
                        // A network or conversion failure goes to the default form without a
                        // server message, unlike the error branch above, which passes data.Message
                        // or the http_error string.
                        CheckinAgendamentoActivity.this.encaminhaFormularioPadrao(CheckinAgendamentoActivity.this);
                    }
                });
    }

    @Override
    public void onShowWarningMessage(int tag, Object object) {
        // Verifica se eh alerta de login.
        if (tag == 99)
            NavigationDrawerFragment.onClickSair(this.mGlobals, this, true);
    }

    @Override
    public void onShowWarningCopy(int tag, Object object) {
    }

    @Override
    public void onShowWarningShare(int tag, Object object) {
    }

    @Override
    public void onBackPressed() {
        // Delegates to the base class's onBackPressed(boolean) overload instead of the framework's
        // plain back handling.
        super.onBackPressed(true);
    }

    @Override
    public void onClick(HistoricoAgendamentoEntity.Data checkIn, boolean checkbox) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}

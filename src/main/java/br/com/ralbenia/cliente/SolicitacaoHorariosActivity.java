/*
 * Lists the proposed time slots for one waiting request and lets the user accept one slot or
 * reject a selection. onCreate reads the Aguardando extra, binds an initially empty adapter and
 * calls loadPropostas. The adapter reports taps back through the IHorariosCaller methods.
 * Accepting and rejecting both end in mostraMensagem: after an accept, closing the dialog ends the
 * screen with RESULT_OK, and after a reject it reloads the remaining proposals. The reject button
 * is enabled only while at least one slot is selected, and each successful load turns it off
 * again.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.adapter.SolicitacoesHorariosAdapter;
import br.com.ralbenia.cliente.dialog.OkDialog;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaHorarioEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaPropostaEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Horários propostos para uma solicitação aguardando (extra "aguardando"): o beneficiário aceita
 * um horário ou recusa um ou vários. Aceitar fecha a tela; quem abriu recarrega o kanban.
 */
public class SolicitacaoHorariosActivity extends ProgressAppCompatActivity implements SolicitacoesHorariosAdapter.IHorariosCaller {

    /**
     * Supplies the header summary and the idSolicitacao used to load proposals. The extra is
     * required, since it is dereferenced without a null check.
     */
    private SolicitacaoConsultaKanbanEntity.Aguardando mAguardando;
    private SolicitacoesHorariosAdapter mAdapter;
    private RecyclerView mRvHorarios;
    private TextView mTvVazio;
    private Button mBtnRecusar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitacao_horarios, getString(R.string.solic_horarios_titulo));

        mAguardando = (SolicitacaoConsultaKanbanEntity.Aguardando) getIntent().getSerializableExtra("aguardando");

        ((TitleCustom) findViewById(R.id.title_solicitacao_horarios)).setTitle(getString(R.string.solic_horarios_titulo));
        ((TextView) findViewById(R.id.tv_solicitacao_horarios_resumo)).setText(
                getString(R.string.solic_horarios_resumo, mAguardando.especialidade, mAguardando.cidade, mAguardando.periodo));
        mTvVazio = findViewById(R.id.tv_solicitacao_horarios_vazio);

        // Starts empty so the list is bound before the network reply arrives; setData fills it
        // later.
        mAdapter = new SolicitacoesHorariosAdapter(this, new ArrayList<SolicitacaoConsultaHorarioEntity>(), this);
        mRvHorarios = findViewById(R.id.rv_solicitacao_horarios);
        mRvHorarios.setLayoutManager(new LinearLayoutManager(this));
        mRvHorarios.setAdapter(mAdapter);

        mBtnRecusar = findViewById(R.id.btn_solicitacao_horarios_recusar);
        // Stays disabled until onClickSelecao finds at least one selected item.
        mBtnRecusar.setEnabled(false);
        mBtnRecusar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends all selected ids in one call, and rejeitar ignores an empty list.
                rejeitar(mAdapter.getIdSelecionados());
            }
        });

        loadPropostas();
    }

    private void loadPropostas() {
        showProgressWheel();
        mGlobals.mSyncService.getPropostas(Globals.accessToken, mAguardando.idSolicitacao, new Callback<List<SolicitacaoConsultaHorarioEntity>>() {
            @Override
            public void success(List<SolicitacaoConsultaHorarioEntity> horarios, Response response) {
                hideProgressWheel();
                if (horarios == null) {
                    new ShowWarningMessage(SolicitacaoHorariosActivity.this, getString(R.string.erro_solicitacao));
                    return;
                }
                // An empty list shows the empty-state text instead of the list. The button is
                // disabled again after each load, so the user must select anew.
                mAdapter.setData(horarios);
                mTvVazio.setVisibility(horarios.isEmpty() ? View.VISIBLE : View.GONE);
                mRvHorarios.setVisibility(horarios.isEmpty() ? View.GONE : View.VISIBLE);
                mBtnRecusar.setEnabled(false);
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                new ShowWarningMessage(SolicitacaoHorariosActivity.this, getString(R.string.erro_solicitacao));
            }
        });
    }

    private void rejeitar(List<Integer> ids) {
        // No request is made for an empty selection.
        if (ids.isEmpty()) {
            return;
        }
        showProgressWheel();
        mGlobals.mSyncService.postRejeitarPropostas(Globals.accessToken, ids, new Callback<SolicitacaoConsultaPropostaEntity.Rejeitar.Response>() {
            @Override
            public void success(SolicitacaoConsultaPropostaEntity.Rejeitar.Response rejeitar, Response response) {
                hideProgressWheel();
                if (rejeitar != null) {
                    // A rejection keeps the screen open (sair is false), so the remaining
                    // proposals reload after the dialog is dismissed.
                    mostraMensagem(rejeitar.message, false);
                } else {
                    new ShowWarningMessage(SolicitacaoHorariosActivity.this, getString(R.string.erro_solicitacao));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                new ShowWarningMessage(SolicitacaoHorariosActivity.this, getString(R.string.erro_solicitacao));
            }
        });
    }

    /**
     * Mostra a mensagem do servidor; ao fechar, encerra a tela (horário aceito) ou recarrega os
     * horários restantes.
     */
    private void mostraMensagem(String mensagem, final boolean sair) {
        OkDialog okDialog = OkDialog.newInstance("", mensagem, getString(R.string.entendi), false);
        okDialog.setCaller(new OkDialog.iResponse() {
            @Override
            public void resposta(boolean ok) {
                if (sair) {
                    // The result is set before finish so that it reaches the activity that opened
                    // this screen.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    loadPropostas();
                }
            }
        });
        okDialog.show(getSupportFragmentManager(), "AlertDialog");
    }

    @Override
    public void onClickSelecao(int position) {
        // Flips the flag on the item itself, then reads the count after the flip. For example,
        // with two slots selected, unselecting one leaves a count of 1, so the button stays
        // enabled.
        SolicitacaoConsultaHorarioEntity item = mAdapter.getItem(position);
        item.selecao = !item.selecao;
        mAdapter.notifyDataSetChanged();
        mBtnRecusar.setEnabled(mAdapter.getNumSelecionados() > 0);
    }

    @Override
    public void onClickDetalhes(SolicitacaoConsultaHorarioEntity item, int position) {
        // O adapter já trocou o tipo de linha; ligá-lo de novo recria as linhas nesse tipo.
        mRvHorarios.setAdapter(mAdapter);
    }

    @Override
    public void onClickAceitar(SolicitacaoConsultaHorarioEntity item, int position) {
        showProgressWheel();
        SolicitacaoConsultaPropostaEntity.Aceitar.Request request = new SolicitacaoConsultaPropostaEntity.Aceitar.Request();
        // Sends both the proposal id and the id of the request it belongs to.
        request.idProposta = item.id;
        request.idSolicitacao = item.idSolicitacao;
        mGlobals.mSyncService.postAceitarProposta(Globals.accessToken, request, new Callback<SolicitacaoConsultaPropostaEntity.Aceitar.Response>() {
            @Override
            public void success(SolicitacaoConsultaPropostaEntity.Aceitar.Response aceitar, Response response) {
                hideProgressWheel();
                if (aceitar != null) {
                    mostraMensagem(aceitar.message, true);
                } else {
                    new ShowWarningMessage(SolicitacaoHorariosActivity.this, getString(R.string.erro_solicitacao));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                new ShowWarningMessage(SolicitacaoHorariosActivity.this, getString(R.string.erro_solicitacao));
            }
        });
    }

    @Override
    public void onClickRejeitar(SolicitacaoConsultaHorarioEntity item, int position) {
        // Rejecting a single slot reuses the batch path with a one-element list.
        rejeitar(Collections.singletonList(item.id));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }
}

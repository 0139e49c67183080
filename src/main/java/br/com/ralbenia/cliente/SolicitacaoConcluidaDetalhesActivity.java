/*
 * Shows the details of a finished consultation, taken from two serialized intent extras. If the
 * finished entry carries an evaluation, it asks the sync service for it using the shared
 * Globals.accessToken and the request id, then reveals the rating widgets. onCreate fills every
 * text view before any network call, so the details stay on screen even when the evaluation fetch
 * fails. loadAvaliacao is the only asynchronous path, and it reports both an empty body and a
 * Retrofit error with the same generic warning.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.ralbenia.cliente.entity.SolicitacaoConsultaAvaliacaoEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaHorarioEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Detalhes de uma solicitação concluída: o horário atendido (extra "solicitacao") e a situação
 * (extra "concluido"); quando a consulta já foi avaliada, mostra a nota e a observação dadas.
 */
public class SolicitacaoConcluidaDetalhesActivity extends ProgressAppCompatActivity {

    /**
     * Kept as a field because loadAvaliacao needs its id after onCreate returns. Both extras are
     * required, since they are dereferenced without a null check.
     */
    private SolicitacaoConsultaHorarioEntity mSolicitacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitacao_concluida_detalhes, getString(R.string.solic_concluida_titulo));

        mSolicitacao = (SolicitacaoConsultaHorarioEntity) getIntent().getSerializableExtra("solicitacao");
        // Only status and avaliacao are read from this object, so it stays local; the later fetch
        // depends on the horario id instead.
        SolicitacaoConsultaKanbanEntity.Concluida concluido = (SolicitacaoConsultaKanbanEntity.Concluida) getIntent().getSerializableExtra("concluido");

        ((TitleCustom) findViewById(R.id.title_solicitacao_concluida)).setTitle(getString(R.string.solic_concluida_titulo));
        ((TextView) findViewById(R.id.tv_concluida_medico)).setText(getString(R.string.solic_concluida_medico, mSolicitacao.nomeCooperado));
        ((TextView) findViewById(R.id.tv_concluida_especialidade)).setText(getString(R.string.solic_concluida_especialidade, mSolicitacao.nomeEspecialidade));
        ((TextView) findViewById(R.id.tv_concluida_prestador)).setText(getString(R.string.solic_concluida_prestador, mSolicitacao.nomePrestador));
        ((TextView) findViewById(R.id.tv_concluida_horario)).setText(getString(R.string.solic_concluida_horario, mSolicitacao.dataHorario));
        ((TextView) findViewById(R.id.tv_concluida_endereco)).setText(getString(R.string.solic_concluida_endereco,
                mSolicitacao.descricaoEndereco, mSolicitacao.bairro, mSolicitacao.cidade));
        ((TextView) findViewById(R.id.tv_concluida_status)).setText(getString(R.string.solic_concluida_status, concluido.status));

        // Só consultas avaliadas têm nota para buscar.
        if (concluido.avaliacao != null) {
            loadAvaliacao();
        }
    }

    private void loadAvaliacao() {
        showProgressWheel();
        // The id is sent as text, so id 42 becomes "42". Each callback branch calls
        // hideProgressWheel to balance the showProgressWheel above.
        mGlobals.mSyncService.getAvaliacao(Globals.accessToken, String.valueOf(mSolicitacao.id), new Callback<SolicitacaoConsultaAvaliacaoEntity>() {
            @Override
            public void success(SolicitacaoConsultaAvaliacaoEntity avaliacao, Response response) {
                hideProgressWheel();
                // A successful HTTP call with no body is treated like a failure, and the rating
                // stays hidden.
                if (avaliacao == null) {
                    new ShowWarningMessage(SolicitacaoConcluidaDetalhesActivity.this, getString(R.string.erro_solicitacao));
                    return;
                }
                RatingBar rating = findViewById(R.id.rb_concluida_avaliacao);
                // Visibility is switched on only here, after the score is applied, so a failed
                // fetch never reveals an empty rating bar.
                rating.setRating(avaliacao.pontuacao);
                rating.setVisibility(View.VISIBLE);
                // The note view is shown only for a non-empty note; TextUtils.isEmpty treats null
                // as empty too.
                if (!TextUtils.isEmpty(avaliacao.observacao)) {
                    TextView observacao = findViewById(R.id.tv_concluida_observacao);
                    observacao.setText(avaliacao.observacao);
                    observacao.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                new ShowWarningMessage(SolicitacaoConcluidaDetalhesActivity.this, getString(R.string.erro_solicitacao));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Delegates to the base-class overload with true, the same call the other screens in this
        // flow make.
        onBackPressed(true);
    }
}

/*
 * Lists completed requests from the host activity's kanban data and lets the user open a request's
 * details or rate the service. onCreateView builds a one-column list, installs postOk to replace
 * its contents and fills it from the activity's saved data. Tapping a card fetches the request's
 * proposals and opens SolicitacaoConcluidaDetalhesActivity with the first one. "Avaliar" opens a
 * rating dialog, posts the observation and score, shows the server's message, and once the user
 * acknowledges it closes the rating dialog and reloads the board.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.SolicitacaoConcluidaDetalhesActivity;
import br.com.ralbenia.cliente.SolicitacaoConsultaActivity;
import br.com.ralbenia.cliente.adapter.SolicitacoesConcluidoAdapter;
import br.com.ralbenia.cliente.dialog.OkDialog;
import br.com.ralbenia.cliente.dialog.SolicitacaoconsultaAvaliacaoAtendimentoDialog;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaHorarioEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SolicitacaoConsultaConcluidoFragment extends Fragment implements SolicitacoesConcluidoAdapter.IConcluidoCaller {

    /**
     * Holds the last completed request the user tapped; it is set before the proposal fetch
     * starts.
     */
    public SolicitacaoConsultaKanbanEntity.Concluida concluido;


    public interface IListConcluidaOk {
        void postOk(List<SolicitacaoConsultaKanbanEntity.Concluida> solicitacoes);
    }

    public IListConcluidaOk postOk;

    private Globals mGlobals;
    private RecyclerView mRvConfirmado;

    private SolicitacoesConcluidoAdapter mSolicitacaoConcluidoAdapter;
    private SolicitacaoConsultaActivity mActivity;

    public SolicitacaoConsultaConcluidoFragment() {

    }

    public static SolicitacaoConsultaConcluidoFragment newInstance() {
        SolicitacaoConsultaConcluidoFragment f = new SolicitacaoConsultaConcluidoFragment();
        // Arguments are an empty bundle; nothing is read back from them.
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the confirmed-requests layout and its rv_confirmado list.
        View view = inflater.inflate(R.layout.fragment_consulta_confirmado, container, false);

        mGlobals = ((Globals) getActivity().getApplicationContext());
        mActivity = ((SolicitacaoConsultaActivity) getActivity());

        mRvConfirmado = (RecyclerView) view.findViewById(R.id.rv_confirmado);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mActivity, 1);

        mSolicitacaoConcluidoAdapter = new SolicitacoesConcluidoAdapter(mActivity, new ArrayList<>(), this);
        mRvConfirmado.setAdapter(mSolicitacaoConcluidoAdapter);
        mRvConfirmado.setLayoutManager(mGridLayoutManager);
        mRvConfirmado.setNestedScrollingEnabled(false);


        postOk = new IListConcluidaOk() {
            @Override
            public void postOk(List<SolicitacaoConsultaKanbanEntity.Concluida> solicitacoes) {

                // Passes the list to the adapter as given, with no null or empty check and no
                // empty-state label.
                mSolicitacaoConcluidoAdapter.setData(solicitacoes);
                mSolicitacaoConcluidoAdapter.notifyDataSetChanged();

            }
        };

        //Carrega os dados salvos
        if (mActivity.kanbanEntity != null && mActivity.kanbanEntity.concluidas != null) {
            // Saved data is shown only when both the board and its completed list exist.
            mSolicitacaoConcluidoAdapter.setData(mActivity.kanbanEntity.concluidas);
            mSolicitacaoConcluidoAdapter.notifyDataSetChanged();
        }


        return view;
    }

    @Override
    public Context getContext() {
        return mGlobals;
    }

    @Override
    public void onClickSolicitacaoConcluido(final SolicitacaoConsultaKanbanEntity.Concluida concluida) {
        concluido = concluida;
        mActivity.showProgressWheel();
        // Fetches the time proposals of the tapped request by its id, covered by the progress
        // wheel.
        mGlobals.mSyncService.getPropostas(Globals.accessToken, concluida.idSolicitacao, new Callback<List<SolicitacaoConsultaHorarioEntity>>() {
            @Override
            public void success(List<SolicitacaoConsultaHorarioEntity> solicitacaoHorarioEntities, Response response) {
                mActivity.hideProgressWheel();
                // Only the first proposal is sent on; a null or empty list shows the error warning
                // and opens nothing.
                if (solicitacaoHorarioEntities != null && !solicitacaoHorarioEntities.isEmpty()) {
                    Intent intent = new Intent(mActivity, new SolicitacaoConcluidaDetalhesActivity().getClass());
                    intent.putExtra("solicitacao", solicitacaoHorarioEntities.get(0));
                    intent.putExtra("concluido", concluida);
                    // The details screen gets the proposal as "solicitacao" and the tapped item as
                    // "concluido", started by the activity with code 1222.
                    mActivity.startActivityForResult(intent, 1222);
                } else {
                    new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgressWheel();
                new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
            }
        });
    }

    @Override
    public void onClickAvaliar(SolicitacaoConsultaKanbanEntity.Concluida concluida) {
        // The request is built before the dialog with only the request id; the dialog callback
        // captures it and adds observation and score when the user answers.
        final SolicitacaoConsultaEntity.Avaliacao.Request request = new SolicitacaoConsultaEntity.Avaliacao.Request();
        request.solicitacao = new SolicitacaoConsultaEntity.Avaliacao.Request.Solicitacao();
        request.solicitacao.id = concluida.idSolicitacao;

        final SolicitacaoconsultaAvaliacaoAtendimentoDialog solicitacaoCidadePeriodoDialog = SolicitacaoconsultaAvaliacaoAtendimentoDialog.newInstance(concluida);
        solicitacaoCidadePeriodoDialog.setCaller(new SolicitacaoconsultaAvaliacaoAtendimentoDialog.iResponse() {
            @Override
            public void resposta(String observacao, int pontuacao) {
                request.observacao = observacao;
                request.pontuacao = pontuacao;
                // The rating is posted as soon as the dialog answers; the rating dialog stays open
                // until the user acknowledges the server's message.
                mGlobals.mSyncService.postAvaliacao(Globals.accessToken, request, new Callback<SolicitacaoConsultaEntity.Avaliacao.Response>() {
                    @Override
                    public void success(SolicitacaoConsultaEntity.Avaliacao.Response avaliacao, Response response) {
                        mActivity.hideProgressWheel();
                        OkDialog okDialog = OkDialog.newInstance("", avaliacao.message, getString(R.string.entendi), false);
                        okDialog.setCaller(new OkDialog.iResponse() {
                            @Override
                            public void resposta(boolean flag) {
                                // Closing the rating dialog and reloading the board both wait for
                                // the user to dismiss the message.
                                solicitacaoCidadePeriodoDialog.dismiss();
                                mActivity.loadKanban();
                            }
                        });
                        // The fragment manager is null once the user has left the screen before
                        // the answer, and the dialog is then not shown.
                        if (getFragmentManager() != null) {
                            okDialog.show(getFragmentManager(), "AlertDialog");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the rating dialog stays open, so the user can try again.
                        mActivity.hideProgressWheel();
                        new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
                    }
                });
            }
        });
        // Shown with the same tag as the other dialogs of these screens.
        solicitacaoCidadePeriodoDialog.show(getFragmentManager(), "AlertDialog");
    }

}

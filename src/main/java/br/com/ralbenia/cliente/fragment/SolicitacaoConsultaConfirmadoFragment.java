/*
 * Shows confirmed requests from the host SolicitacaoConsultaActivity's kanban data, swapping
 * between the list and a "no requests" label. onCreateView builds a one-column list, installs
 * postOk to replace the rows and toggle that label, then shows the activity's saved data the same
 * way. Cancelling sends the proposal id to the server and, on success, reloads the whole board
 * through the activity instead of editing the list locally.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.SolicitacaoConsultaActivity;
import br.com.ralbenia.cliente.adapter.SolicitacoesConfirmadoAdapter;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaPropostaEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists confirmed requests; a card tap does nothing, "Cancelar" cancels the accepted time and reloads the board.
 */
public class SolicitacaoConsultaConfirmadoFragment extends Fragment implements SolicitacoesConfirmadoAdapter.IConfirmadoCaller {


    /**
     * Callback type through which a new list of confirmed requests is handed to this fragment.
     */
    public interface IListConfirmadaOk {
        void postOk(List<SolicitacaoConsultaKanbanEntity.Confirmada> solicitacoes);
    }

    private TextViewCustom tvSemAgendamento;

    /**
     * Null until onCreateView has run, so calling it earlier throws a NullPointerException.
     */
    public IListConfirmadaOk postOk;

    private Globals mGlobals;
    private RecyclerView mRvConfirmado;

    private SolicitacoesConfirmadoAdapter mSolicitacaoConfirmadoAdapter;
    private SolicitacaoConsultaActivity mActivity;

    public SolicitacaoConsultaConfirmadoFragment() {

    }

    public static SolicitacaoConsultaConfirmadoFragment newInstance() {
        SolicitacaoConsultaConfirmadoFragment f = new SolicitacaoConsultaConfirmadoFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the completed-requests screen, including the rv_confirmado list.
        View view = inflater.inflate(R.layout.fragment_consulta_confirmado, container, false);

        mGlobals = ((Globals) getActivity().getApplicationContext());
        mActivity = ((SolicitacaoConsultaActivity) getActivity());

        tvSemAgendamento = (TextViewCustom) view.findViewById(R.id.tv_nao_ha_solicitacoes);

        mRvConfirmado = (RecyclerView) view.findViewById(R.id.rv_confirmado);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mActivity, 1);

        mSolicitacaoConfirmadoAdapter = new SolicitacoesConfirmadoAdapter(mActivity, new ArrayList<>(), this);
        mRvConfirmado.setAdapter(mSolicitacaoConfirmadoAdapter);
        mRvConfirmado.setLayoutManager(mGridLayoutManager);
        mRvConfirmado.setNestedScrollingEnabled(false);


        postOk = new IListConfirmadaOk() {
            @Override
            public void postOk(List<SolicitacaoConsultaKanbanEntity.Confirmada> solicitacoes) {
                // A null or empty list hides the list and shows the empty-state label; the list is
                // not sorted.
                if ((solicitacoes != null) && (solicitacoes.size() > 0)) {

                    tvSemAgendamento.setVisibility(View.GONE);
                    mRvConfirmado.setVisibility(View.VISIBLE);

                    mSolicitacaoConfirmadoAdapter.setData(solicitacoes);
                    mSolicitacaoConfirmadoAdapter.notifyDataSetChanged();

                } else {
                    tvSemAgendamento.setVisibility(View.VISIBLE);
                    mRvConfirmado.setVisibility(View.GONE);
                }
            }
        };

        //Carrega os dados salvos
        if (mActivity.kanbanEntity != null && mActivity.kanbanEntity.confirmadas != null) {
            // If kanbanEntity or its confirmed list is null, neither branch runs and both views
            // keep their layout visibility.
            if (mActivity.kanbanEntity.confirmadas.size() > 0) {

                tvSemAgendamento.setVisibility(View.GONE);
                mRvConfirmado.setVisibility(View.VISIBLE);

                mSolicitacaoConfirmadoAdapter.setData(mActivity.kanbanEntity.confirmadas);
                mSolicitacaoConfirmadoAdapter.notifyDataSetChanged();
            } else {
                tvSemAgendamento.setVisibility(View.VISIBLE);
                mRvConfirmado.setVisibility(View.GONE);
            }
        }


        return view;
    }

    /**
     * Returns the application object rather than the activity, and null before onCreateView.
     */
    @Override
    public Context getContext() {
        return mGlobals;
    }

    @Override
    public void onClickSolicitacaoConfirmado(SolicitacaoConsultaKanbanEntity.Confirmada confirmada) {

    }

    @Override
    public void onClickCancelar(SolicitacaoConsultaKanbanEntity.Confirmada confirmada) {
        // Only the proposal id is sent; the server cancels the accepted time by it.
        SolicitacaoConsultaPropostaEntity.Cancelar.Request request = new SolicitacaoConsultaPropostaEntity.Cancelar.Request();
        request.idProposta = confirmada.idProposta;
        // The call goes out at once, with no confirmation dialog or progress wheel, unlike
        // cancelling a waiting request.
        mGlobals.mSyncService.postCancelarProposta(Globals.accessToken, request, new Callback<SolicitacaoConsultaPropostaEntity.Cancelar.Response>() {
            @Override
            public void success(SolicitacaoConsultaPropostaEntity.Cancelar.Response cancelar, Response response) {
                // The response body is not inspected; any successful reply, even an empty one,
                // reloads the board.
                mActivity.loadKanban();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only a warning is shown and the list is left unchanged.
                new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
            }
        });
    }
}

/*
 * Shows the requests still waiting for an answer, taken from the kanban data kept on the host
 * SolicitacaoConsultaActivity. onCreateView builds a one-column list, installs the postOk callback
 * that takes a fresh list, sorts it by opening date and swaps between the list and the "no
 * requests" label, then fills the list from the activity's saved data. The adapter calls back for
 * three actions: cancelling goes through a confirmation dialog and a cancel service call that
 * removes the item locally, and "ver" opens SolicitacaoHorariosActivity, after which the board is
 * reloaded through the activity.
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
import br.com.ralbenia.cliente.SolicitacaoConsultaActivity;
import br.com.ralbenia.cliente.SolicitacaoHorariosActivity;
import br.com.ralbenia.cliente.adapter.SolicitacoesAguardandoAdapter;
import br.com.ralbenia.cliente.dialog.CancelarSolicitacaoDialog;
import br.com.ralbenia.cliente.dialog.OkDialog;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaCancelarEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SolicitacaoConsultaAguardandoFragment extends Fragment implements SolicitacoesAguardandoAdapter.IAguardandoCaller {


    /**
     * Callback type through which a new list of waiting requests is handed to this fragment.
     */
    public interface IListAguardandoOk {
        void postOk(List<SolicitacaoConsultaKanbanEntity.Aguardando> solicitacoes);
    }

    private TextViewCustom tvSemAgendamento;

    /**
     * Null until onCreateView has run, so calling it earlier throws a NullPointerException.
     */
    public IListAguardandoOk postOk;

    private Globals mGlobals;
    private RecyclerView mRvAguardando;

    private SolicitacoesAguardandoAdapter mSolicitacaoAguardandoAdapter;
    private SolicitacaoConsultaActivity mActivity;

    public SolicitacaoConsultaAguardandoFragment() {

    }

    public static SolicitacaoConsultaAguardandoFragment newInstance() {
        SolicitacaoConsultaAguardandoFragment f = new SolicitacaoConsultaAguardandoFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulta_aguardando, container, false);

        mGlobals = ((Globals) getActivity().getApplicationContext());
        mActivity = ((SolicitacaoConsultaActivity) getActivity());

        tvSemAgendamento = (TextViewCustom) view.findViewById(R.id.tv_nao_ha_solicitacoes);

        mRvAguardando = (RecyclerView) view.findViewById(R.id.rv_aguardando);

        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mActivity, 1);

        // The adapter starts empty; rows appear only after setData and notifyDataSetChanged.
        mSolicitacaoAguardandoAdapter = new SolicitacoesAguardandoAdapter(mActivity, new ArrayList<>(), this);
        mRvAguardando.setAdapter(mSolicitacaoAguardandoAdapter);
        mRvAguardando.setLayoutManager(mGridLayoutManager);
        mRvAguardando.setNestedScrollingEnabled(false);


        postOk = new IListAguardandoOk() {
            @Override
            public void postOk(List<SolicitacaoConsultaKanbanEntity.Aguardando> solicitacoes) {
                // A null or empty list hides the list and shows the empty-state label instead.
                if ((solicitacoes != null) && (solicitacoes.size() > 0)) {

                    // Sorts in place, so the caller's list is reordered too.
                    sort(solicitacoes);

                    tvSemAgendamento.setVisibility(View.GONE);
                    mRvAguardando.setVisibility(View.VISIBLE);

                    mSolicitacaoAguardandoAdapter.setData(solicitacoes);
                    mSolicitacaoAguardandoAdapter.notifyDataSetChanged();

                } else {
                    tvSemAgendamento.setVisibility(View.VISIBLE);
                    mRvAguardando.setVisibility(View.GONE);
                }
            }
        };

        //Carrega os dados salvos
        if (mActivity.kanbanEntity != null && mActivity.kanbanEntity.aguardando != null) {
            // If kanbanEntity or its waiting list is null, neither branch runs and both views keep
            // their layout visibility. This saved data is shown in the order held, not sorted as
            // postOk sorts.
            if (mActivity.kanbanEntity.aguardando.size() > 0) {

                tvSemAgendamento.setVisibility(View.GONE);
                mRvAguardando.setVisibility(View.VISIBLE);

                mSolicitacaoAguardandoAdapter.setData(mActivity.kanbanEntity.aguardando);
                mSolicitacaoAguardandoAdapter.notifyDataSetChanged();
            } else {
                tvSemAgendamento.setVisibility(View.VISIBLE);
                mRvAguardando.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Returns the application object instead of the activity, so any code in the fragment or
     * adapter that calls getContext gets the application context, and gets null before
     * onCreateView.
     */
    @Override
    public Context getContext() {
        return mGlobals;
    }

    @Override
    public void onClickSolicitacaoAguardando(SolicitacaoConsultaKanbanEntity.Aguardando aguardando) {

    }

    @Override
    public void onClickCancelar(SolicitacaoConsultaKanbanEntity.Aguardando aguardando) {
        // The dialog shows the request's specialty, city and period so the user can confirm which
        // one is being cancelled.
        final CancelarSolicitacaoDialog cancelarSolicitacaoDialog = CancelarSolicitacaoDialog.newInstance(aguardando.especialidade, aguardando.cidade, aguardando.periodo);
        cancelarSolicitacaoDialog.setCaller(new CancelarSolicitacaoDialog.iResponse() {
            @Override
            public void respostaDir() {
                mActivity.showProgressWheel();
                SolicitacaoConsultaCancelarEntity.Request request = new SolicitacaoConsultaCancelarEntity.Request();
                // The cancel request carries only the request id.
                request.id = aguardando.idSolicitacao;
                mGlobals.mSyncService.postCancelarSoliitacao(Globals.accessToken, request, new Callback<SolicitacaoConsultaCancelarEntity.Response>() {
                    @Override
                    public void success(SolicitacaoConsultaCancelarEntity.Response solicitacaoCancelarEntity, Response response) {
                        mActivity.hideProgressWheel();
                        // Any non-null body counts as success; a null body shows the generic error
                        // warning.
                        if (solicitacaoCancelarEntity != null) {

                            // Removes the item from the activity's shared list, then hands that
                            // same list back to the adapter. remove relies on equals, so it
                            // matches the exact Aguardando object the adapter passed in unless
                            // that class defines equality otherwise.
                            mActivity.kanbanEntity.aguardando.remove(aguardando);

                            mSolicitacaoAguardandoAdapter.setData(mActivity.kanbanEntity.aguardando);
                            mSolicitacaoAguardandoAdapter.notifyDataSetChanged();

                            // Shows the server's message; the OK callback does nothing more.
                            OkDialog okDialog = OkDialog.newInstance("", solicitacaoCancelarEntity.message, getString(R.string.entendi), false);
                            okDialog.setCaller(new OkDialog.iResponse() {
                                @Override
                                public void resposta(boolean flag) {

                                }
                            });
                            okDialog.show(getFragmentManager(), "AlertDialog");

                        } else {
                            new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The wheel is hidden on failure as well, and the list is left as it was.
                        mActivity.hideProgressWheel();
                        new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
                    }
                });
            }
        });
        cancelarSolicitacaoDialog.show(getFragmentManager(), "AlertDialog");
    }

    @Override
    public void onClickVer(SolicitacaoConsultaKanbanEntity.Aguardando aguardando) {

        Intent intent = new Intent(mActivity, SolicitacaoHorariosActivity.class);
        intent.putExtra("aguardando", aguardando);
        // The activity, not the fragment, starts the screen with code 1234, so the result reaches
        // the activity's onActivityResult first; the handler below sees it only if the activity
        // passes it on.
        mActivity.startActivityForResult(intent, 1234);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancelled screen, reloads the whole board.
        if (requestCode == 1234) {
            mActivity.loadKanban();

        }
    }

    /**
     * Orders by the dataAbertura text, case-insensitively and character by character, so the order
     * is chronological only when the text format sorts that way; for example a value starting "09"
     * comes before one starting "10". A null dataAbertura on the left side throws.
     */
    private void sort(List<SolicitacaoConsultaKanbanEntity.Aguardando> list) {
        // Sorting
        Collections.sort(list, new Comparator<SolicitacaoConsultaKanbanEntity.Aguardando>() {
            @Override
            public int compare(final SolicitacaoConsultaKanbanEntity.Aguardando object1, final SolicitacaoConsultaKanbanEntity.Aguardando object2) {
                return object1.dataAbertura.compareToIgnoreCase(object2.dataAbertura);
            }
        });
    }
}

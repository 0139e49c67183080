/*
 * Lists the host ResultadoExamesActivity's exams grouped by their tipo and opens an exam's history
 * when one is tapped. onCreateView wires the views, the adapter and the host reference. loadView
 * then reads mActivity.mExamesEntity, groups its exams and either fills the adapter or shows the
 * entity's message. The adapter calls back onClick, which asks the sync service for that exam's
 * history and starts ResultadoExamesHistoricoActivity with the returned data. Progress display and
 * error messages go through the host activity and Globals.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.ResultadoExamesActivity;
import br.com.ralbenia.cliente.ResultadoExamesHistoricoActivity;
import br.com.ralbenia.cliente.adapter.ExamesAdapter;
import br.com.ralbenia.cliente.adapter.IExamesCaller;
import br.com.ralbenia.cliente.entity.ExameHistoricoEntity;
import br.com.ralbenia.cliente.entity.ExamesEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.CustomFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExamesFragment extends CustomFragment implements IExamesCaller {
    private TextView mInformacao;
    /**
     * Starts empty until loadView gives it the grouped ListExames list, and it reports taps back
     * through this fragment as IExamesCaller.
     */
    private ExamesAdapter mAdapter;
    private ListView mListView;
    private ResultadoExamesActivity mActivity;
    private Globals mGlobals;

    public static ExamesFragment newInstance() {
        return new ExamesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_exames, container, false);
        // The cast ties this fragment to ResultadoExamesActivity, and any other host throws
        // ClassCastException here.
        mActivity = (ResultadoExamesActivity) getActivity();
        mGlobals = (Globals) getActivity().getApplicationContext();
        mInformacao = (TextView) view.findViewById(R.id.informacao);
        mAdapter = new ExamesAdapter(getActivity(), new ArrayList<ListExames>(), this);
        mListView = (ListView) view.findViewById(R.id.list_exames);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onClick(ExamesEntity.Data.Exames exames) {
        loadExamesHistorico(exames);
    }

    private void loadExamesHistorico(ExamesEntity.Data.Exames exames) {
        String carteira = mActivity.getCarteira();
        // With no exam or an empty carteira, nothing is requested and no progress is shown.
        if (exames != null && !TextUtils.isEmpty(carteira)) {
            mActivity.showProgress();
            // The request sends the static login hash, the carteira and the tapped exam's codigo,
            // and the progress shown above is hidden in both callback branches.
            mActivity.mGlobals.mSyncService.exameHistorico(Globals.hashLogin, carteira, exames.codigo, new Callback<ExameHistoricoEntity>() {
                @Override
                public void success(ExameHistoricoEntity exameHistoricoEntity, Response response) {
                    if (exameHistoricoEntity.Result == Globals.RESULT_SUCCESS) {
                        // A successful result with null Data opens nothing, and only the progress
                        // is hidden below.
                        if (exameHistoricoEntity.Data != null) {
                            Intent intent = new Intent(mActivity, ResultadoExamesHistoricoActivity.class);
                            intent.putExtra("examesHistorico", exameHistoricoEntity.Data);
                            mActivity.startActivity(intent);
                        }
                    } else {
                        // On a non-success Result the server's Message is shown as a warning and
                        // the exam list is hidden.
                        new ShowWarningMessage(mActivity, mActivity.getString(R.string.alerta), mActivity.getString(R.string.ok),
                                R.mipmap.ic_action_alert, exameHistoricoEntity.Message);
                        mListView.setVisibility(View.GONE);
                    }
                    mActivity.hideProgress();
                }

                @Override
                public void failure(RetrofitError error) {
                    mActivity.hideProgress();
                    mGlobals.showMessageService(mActivity, error);
                }
            });
        }
    }

    @Override
    public boolean pularTela() {
        return false;
    }

    /**
     * Like pularTela, this returns false without saving anything, whatever irProximo is.
     */
    @Override
    public boolean salvarDados(boolean irProximo) {
        return false;
    }

    @Override
    public void loadView() {
        // The list is built only when the entity, its Data and a non-empty exames list all exist.
        // Otherwise the fallback shows the entity's Message, or keeps the current text when the
        // entity itself is null.
        if (mActivity.mExamesEntity != null && mActivity.mExamesEntity.Data != null
                && mActivity.mExamesEntity.Data.exames != null && mActivity.mExamesEntity.Data.exames.size() > 0) {

            // mAdapter is set only in onCreateView, so before that this branch changes nothing.
            if (mAdapter != null) {
                // Groups by tipo. For input exams a1(A), b1(B), a2(A) the map ends as A→[a1,a2]
                // and B→[b1]. Each entry is a new Exames built from codigo, descricao and tipo
                // with a fourth argument of 1, and each group is created with style 0.
                HashMap<String, ListExames> exames = new HashMap<>();
                for (ExamesEntity.Data.Exames ex : mActivity.mExamesEntity.Data.exames) {
                    if (exames.get(ex.tipo) == null) {
                        List<ExamesEntity.Data.Exames> listExames = new ArrayList<>();
                        listExames.add(new ExamesEntity.Data.Exames(ex.codigo, ex.descricao, ex.tipo, 1));
                        ListExames listExame = new ListExames(ex.tipo, 0, listExames);
                        exames.put(ex.tipo, listExame);
                    } else {
                        ListExames listExame = exames.get(ex.tipo);
                        listExame.exames.add(new ExamesEntity.Data.Exames(ex.codigo, ex.descricao, ex.tipo, 1));
                        exames.put(ex.tipo, listExame);
                    }
                }
                // Group order follows HashMap iteration, not the order the exams arrived in, while
                // each group keeps its input order.
                ArrayList<ListExames> listagem = new ArrayList<ListExames>(exames.values());
                mAdapter.setData(listagem);

                mInformacao.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mActivity.mExamesEntity != null) {
                mInformacao.setText(mActivity.mExamesEntity.Message);
            }
            mInformacao.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * One group row for the adapter, holding the shared tipo, a style value and the exams of that
     * tipo.
     */
    public class ListExames {
        public String tipo;
        public int style;
        public List<ExamesEntity.Data.Exames> exames;

        public ListExames(String tipo, int style, List<ExamesEntity.Data.Exames> extras) {
            this.tipo = tipo;
            this.style = style;
            this.exames = extras;
        }
    }
}

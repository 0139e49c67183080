/*
 * One screen with two panels: a beneficiary list and a tracking panel with the chosen
 * beneficiary's name and reimbursements. The list's adapter calls back onClickSolicitar or
 * onClickAcompanhar through IReembolsoCaller. Requesting opens SolicitacaoReembolsoActivity with
 * the beneficiary as an extra. Tracking fetches reembolso by card number, fills the shared
 * mDetalhesAdapter and swaps the panels. onBackPressed swaps them back before leaving, and an
 * invalid login signs out in onCreate before anything is bound.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.IReembolsoCaller;
import br.com.ralbenia.cliente.adapter.ReembolsoAdapter;
import br.com.ralbenia.cliente.adapter.ReembolsoDetalhesAdapter;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.ReembolsoEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reembolso (2007): cada beneficiário pode solicitar um reembolso (SolicitacaoReembolsoActivity)
 * ou acompanhar os seus, listados por situação nesta mesma tela; o voltar retorna à lista.
 */
public class ReembolsoActivity extends ProgressAppCompatActivity implements IReembolsoCaller {

    private ListView mListBeneficiarios;
    /**
     * Tracking panel; its visibility is the state onBackPressed reads to choose between swapping
     * panels and leaving.
     */
    private View mLlAcompanhamento;
    private TextView mTxtBeneficiario;
    private AlertScreenCustom mAlertScreen;
    /**
     * One adapter serves every beneficiary, and each successful query replaces its data.
     */
    private ReembolsoDetalhesAdapter mDetalhesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reembolso, getString(R.string.analytics_reembolso));

        // On an invalid login, onCreate returns before any view is bound, so all fields stay null.
        // This is why onBackPressed checks mLlAcompanhamento for null.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_SOLICITACAO_REEMBOLSO));

        mListBeneficiarios = findViewById(R.id.list_beneficiarios);
        // The beneficiaries come from Globals.getListaBeneficiarios, and this activity is passed
        // as the IReembolsoCaller for both buttons.
        mListBeneficiarios.setAdapter(new ReembolsoAdapter(this, Globals.getListaBeneficiarios(2007), this));

        mLlAcompanhamento = findViewById(R.id.ll_acompanhamento);
        mTxtBeneficiario = findViewById(R.id.txt_beneficiario);
        mAlertScreen = findViewById(R.id.alert_screen);
        // Starts with an empty list, so the tracking panel has an adapter before the first query.
        mDetalhesAdapter = new ReembolsoDetalhesAdapter(this, new ArrayList<ReembolsoEntity.Data>());
        ((ListView) findViewById(R.id.list_reembolsos)).setAdapter(mDetalhesAdapter);
    }

    @Override
    public void onClickSolicitar(BeneficiarioEntity beneficiario) {
        Intent intent = new Intent(this, SolicitacaoReembolsoActivity.class);
        // The beneficiary travels under the key "beneficiario", which the putExtra overload allows
        // only for a Parcelable or Serializable value.
        intent.putExtra("beneficiario", beneficiario);
        startActivity(intent);
    }

    @Override
    public void onClickAcompanhar(final BeneficiarioEntity beneficiario) {
        showProgressWheel();
        // SyncService.reembolso envia o 2º argumento como "carteira".
        mGlobals.mSyncService.reembolso(Globals.hashLogin, beneficiario.carteira, new Callback<ReembolsoEntity>() {
            @Override
            public void success(ReembolsoEntity entity, Response response) {
                hideProgressWheel();
                if (entity.Result == Globals.RESULT_SUCCESS) {
                    // Null and empty Data are treated alike: the list is cleared and the alert is
                    // shown. Example: empty Data with no Message shows an empty list and the
                    // reembolso_nenhum text.
                    boolean vazio = entity.Data == null || entity.Data.isEmpty();
                    mDetalhesAdapter.setData(vazio ? new ArrayList<ReembolsoEntity.Data>() : entity.Data);
                    mTxtBeneficiario.setText(beneficiario.nome);
                    // The alert text is set even when the alert is hidden, using the server
                    // message or reembolso_nenhum when there is none.
                    mAlertScreen.setText(TextUtils.isEmpty(entity.Message) ? getString(R.string.reembolso_nenhum) : entity.Message);
                    mAlertScreen.setVisibility(vazio ? View.VISIBLE : View.GONE);
                    mListBeneficiarios.setVisibility(View.GONE);
                    mLlAcompanhamento.setVisibility(View.VISIBLE);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            // After the login refresh, the query is repeated for the same
                            // beneficiary.
                            onClickAcompanhar(beneficiario);
                        }
                    });
                } else {
                    // Other results are passed with the server message to
                    // encaminhaFormularioPadrao, a base-class helper.
                    encaminhaFormularioPadrao(ReembolsoActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(ReembolsoActivity.this, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With the tracking panel open, Back only returns to the beneficiary list. The adapter
        // keeps the old data until the next query.
        if (mLlAcompanhamento != null && mLlAcompanhamento.getVisibility() == View.VISIBLE) {
            mLlAcompanhamento.setVisibility(View.GONE);
            mListBeneficiarios.setVisibility(View.VISIBLE);
        } else {
            onBackPressed(true);
        }
    }
}

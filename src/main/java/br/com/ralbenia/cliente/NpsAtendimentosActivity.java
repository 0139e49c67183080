/*
 * Shows a beneficiary's pending tokens, pending NPS evaluations and attendance history as three
 * lists, each filled by its own asynchronous request to mGlobals.mSyncService. onCreate checks the
 * login and the "beneficiario" extra, then init binds the views and gives each RecyclerView an
 * adapter over an empty list. onResume then starts loadToken, loadAvaliacoes and loadAtendimentos.
 * Their callbacks fill the adapters and toggle section visibility. They share three boolean flags
 * so that one progress indicator is hidden only by the last request to finish. The adapters report
 * item clicks back through the three caller interfaces for copying, rating and reading comments.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.adapter.NpsAtendimentoAdapter;
import br.com.ralbenia.cliente.adapter.NpsAvaliacaoPendenteAdapter;
import br.com.ralbenia.cliente.adapter.TokenOdontoAdapter;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.NpsAtendimentoEntity;
import br.com.ralbenia.cliente.entity.NpsAvaliacoesPendentesEntity;
import br.com.ralbenia.cliente.entity.TokenOdontoPendenteEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.CopyHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.EditTextClear;
import br.com.ralbenia.cliente.layout.NpsSeekBarCustom;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the adapters' caller interfaces so that each adapter, built with this activity as its
 * caller, can hand item clicks back here.
 */
public class NpsAtendimentosActivity extends ProgressAppCompatActivity implements TokenOdontoAdapter.ITokenOdontoCaller
        , NpsAvaliacaoPendenteAdapter.INpsAvaliacaoPendenteCaller, NpsAtendimentoAdapter.INpsAtendimentoCaller {

    /**
     * Read from the "beneficiario" intent extra. Its carteira is sent with all three requests, and
     * it is passed on unchanged to NpsAvaliacaoActivity.
     */
    private BeneficiarioEntity mBeneficiario;

    //region Vars
    private LinearLayout mLlAvaliacoes;

    /**
     * The header shows the beneficiary's nome. mTvInfo is hidden until the token response supplies
     * a subtitle.
     */
    private TextView mTvNomeBeneficiario;
    private TextView mTvInfo;
    private TextView mTvToken;
    private RecyclerView mRvTokens;
    private TokenOdontoAdapter mAdapterTokens;

    private TextView mTvAvaliacoes;
    private RecyclerView mRvAvaliacoes;
    private NpsAvaliacaoPendenteAdapter mAdapterAvaliacaoPendente;

    private LinearLayout mLlNenhumAtendimento;
    private TextView mTvAtendimento;
    private RelativeLayout mRlPesquisar;
    private EditTextClear mEdtPesquisar;
    private RecyclerView mRvAtendimento;
    private NpsAtendimentoAdapter mAdapterAtendimento;
    private TextView mTvNota;
    private NpsSeekBarCustom mSbNota;

    /**
     * Each flag is true while its request is in flight and was started with an empty adapter. Each
     * callback reads the other two flags to decide whether the shared progress indicator can be
     * hidden.
     */
    private boolean mProgressToken;
    private boolean mProgressAvaliacao;
    private boolean mProgressAtendimento;
    //endregion

    //region Override Metodos
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nps_atendimentos, getString(R.string.analytics_token_atendimento));
        ((TitleCustom) findViewById(R.id.titleCustom)).setTitle(getString(R.string.atendimentos));
        mBeneficiario = (BeneficiarioEntity) getIntent().getSerializableExtra("beneficiario");

        // If either check fails, the session is ended and init is skipped, so no view fields are
        // bound.
        if (!mGlobals.validaLogin() || mBeneficiario == null) {
            //se não estiver logado ou faltar o beneficiario, encerra a sessão.
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        } else {
            // Records the page access in analytics only after the login and beneficiary checks
            // pass.
            Globals.logEventAnalytics(
                    getResources().getString(R.string.access_page),
                    getResources().getString(R.string.page),
                    getResources().getString(R.string.analytics_token_atendimento),
                    false,
                    this);

            init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first and any return from NpsAvaliacaoActivity, so
        // all three lists are fetched again each time. All three flags are set here, before any
        // callback can run, so each callback sees the true state of the other two.
        loadToken();
        loadAvaliacoes();
        loadAtendimentos();
    }
    //endregion

    //region Metodos
    private void init() {
        mTvInfo = (TextView) findViewById(R.id.tv_info);

        mTvNomeBeneficiario = (TextView) findViewById(R.id.tv_nome_beneficiario);
        mTvNomeBeneficiario.setText(mBeneficiario.nome);

        mTvToken = (TextView) findViewById(R.id.tv_token);
        // Adapters start with empty lists so that getItemCount() is 0 on the first load, which
        // makes each loader show the progress indicator.
        mAdapterTokens = new TokenOdontoAdapter(this, new ArrayList<TokenOdontoPendenteEntity.Token>(), this);
        mRvTokens = (RecyclerView) findViewById(R.id.rv_token);
        mRvTokens.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvTokens.setAdapter(mAdapterTokens);

        mLlAvaliacoes = (LinearLayout) findViewById(R.id.ll_avaliacoes_pendentes);
        mTvAvaliacoes = (TextView) findViewById(R.id.tv_avaliacoes_pendentes);
        mAdapterAvaliacaoPendente = new NpsAvaliacaoPendenteAdapter(this, new ArrayList<NpsAvaliacoesPendentesEntity.Avaliacao>(), this);
        mRvAvaliacoes = (RecyclerView) findViewById(R.id.rv_avaliacoes_pendentes);
        mRvAvaliacoes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvAvaliacoes.setAdapter(mAdapterAvaliacaoPendente);

        mRlPesquisar = (RelativeLayout) findViewById(R.id.rl_pesquisar);
        mEdtPesquisar = (EditTextClear) findViewById(R.id.edt_pesquisa);
        mEdtPesquisar.setImageCompoundDrawables(R.drawable.vd_search);

        mLlNenhumAtendimento = (LinearLayout) findViewById(R.id.ll_nenhum_hitorico);
        mTvAtendimento = (TextView) findViewById(R.id.tv_historico_atendimentos);
        mAdapterAtendimento = new NpsAtendimentoAdapter(this, new ArrayList<NpsAtendimentoEntity.Atendimento>(), this);
        mRvAtendimento = (RecyclerView) findViewById(R.id.rv_historico_atendimentos);
        mRvAtendimento.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvAtendimento.setAdapter(mAdapterAtendimento);

        mEdtPesquisar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Filtering starts only at three characters. Lengths 1 and 2 keep whatever filter
                // was last applied, and 0 resets it. For example, typing "ab" keeps the full list
                // and "abc" filters by "abc". The length check uses the untrimmed text, so "  a"
                // passes and filters by "a".
                if (s.length() > 2) {
                    mAdapterAtendimento.getFilter().filter(s.toString().trim());
                } else if (s.length() == 0) {
                    // When the field is emptied, setClear(false) is called and an empty filter
                    // string brings back the full list.
                    mEdtPesquisar.setClear(false);
                    mAdapterAtendimento.getFilter().filter("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadToken () {
        // On the first load the adapter is empty, so progress is shown. On later resumes the
        // adapter already holds tokens, so the list stays visible and refreshes without the
        // indicator.
        mProgressToken = mAdapterTokens != null && mAdapterTokens.getItemCount() == 0;
        showProgressLocal(mProgressToken);
        Log.i("NPSDebug", "Progress Token = " + mProgressToken);
        // The request is keyed by the global login hash and the beneficiary's carteira. The
        // callback updates the views and the shared flags.
        mGlobals.mSyncService.getTokensPendentes(Globals.hashLogin, mBeneficiario.carteira, new Callback<TokenOdontoPendenteEntity>() {
            @Override
            public void success(TokenOdontoPendenteEntity resp, Response response) {

                // A null response skips every branch but still reaches the progress handling
                // below.
                if (resp != null) {
                    if (resp.Result == Globals.RESULT_SUCCESS) {
                        if (resp.Data != null) {
                            Globals.logEventAnalyticsSucess(
                                    getString(R.string.analytics_atendimento_odonto_visualizou_token),
                                    true,
                                    NpsAtendimentosActivity.this);

                            // The info subtitle is shown whenever Data is present, even when no
                            // tokens follow.
                            mTvInfo.setText(resp.Data.subTitle);
                            mTvInfo.setVisibility(View.VISIBLE);
                            // A null or empty token list hides both the token header and the list.
                            if (resp.Data.tokens != null && resp.Data.tokens.size() > 0) {
                                mTvToken.setVisibility(View.VISIBLE);
                                mRvTokens.setVisibility(View.VISIBLE);
                                mAdapterTokens.setData(resp.Data.tokens);
                            } else {
                                mTvToken.setVisibility(View.GONE);
                                mRvTokens.setVisibility(View.GONE);
                            }
                        }
                    } else if (resp.Result == Globals.RESULT_TOKEN_INVALID) {
                        // An expired login hash is refreshed first, then the whole load runs
                        // again. That reruns the flag and progress logic from the start.
                        atualizaLogin(true, new IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                loadToken();
                            }
                        });
                    } else {
                        Globals.logEventAnalyticsError(getString(R.string.analytics_atendimento_odonto_visualizou_token), NpsAtendimentosActivity.this);
                        // Any other result code logs an analytics error and hands off to
                        // encaminhaFormularioPadrao.
                        encaminhaFormularioPadrao(NpsAtendimentosActivity.this);
                    }
                }

                Log.i("NPSDebug", "Progress Token = " + (mProgressToken && !mProgressAvaliacao && !mProgressAtendimento || (!mProgressAvaliacao && !mProgressAtendimento)));
                // The expression reduces to !mProgressAvaliacao && !mProgressAtendimento, so this
                // request's own flag does not affect it. If tokens finish while evaluations are
                // pending, the indicator stays up. Whichever request finishes last sees both other
                // flags false and hides it.
                hideProgressLocal(mProgressToken && !mProgressAvaliacao && !mProgressAtendimento || (!mProgressAvaliacao && !mProgressAtendimento));
                // The flag is cleared only after the hide check. The remaining loads then treat
                // this one as finished.
                mProgressToken = false;
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i("NPSDebug", "Progress Token = " + (mProgressToken && !mProgressAvaliacao && !mProgressAtendimento || (!mProgressAvaliacao && !mProgressAtendimento)));
                // A network or parse failure applies the same hide rule as success before handing
                // off to encaminhaFormularioPadrao.
                hideProgressLocal(mProgressToken && !mProgressAvaliacao && !mProgressAtendimento || (!mProgressAvaliacao && !mProgressAtendimento));
                encaminhaFormularioPadrao(NpsAtendimentosActivity.this);
                mProgressToken = false;
            }
        });
    }

    private void loadAvaliacoes() {
        // Same first-load rule as the token list: progress is shown only while the
        // pending-evaluation adapter is empty.
        mProgressAvaliacao = mAdapterAvaliacaoPendente != null && mAdapterAvaliacaoPendente.getItemCount() == 0;
        showProgressLocal(mProgressAvaliacao);
        Log.i("NPSDebug", "Progress Avaliacao = " + mProgressAvaliacao);
        mGlobals.mSyncService.getNpsAvaliacoesPendentes(Globals.hashLogin, mBeneficiario.carteira, new Callback<NpsAvaliacoesPendentesEntity>() {
            @Override
            public void success(NpsAvaliacoesPendentesEntity resp, Response response) {
                if (resp != null) {
                    if (resp.Result == Globals.RESULT_SUCCESS) {
                        if (resp.Data != null) {
                            // The subtitle is set before the emptiness check, so it is ready
                            // whenever the section is shown.
                            mTvAvaliacoes.setText(resp.Data.subTitle);

                            // The pending section, meaning its container, header and list, is
                            // shown only when at least one evaluation arrives.
                            if (resp.Data.avaliacoes != null && resp.Data.avaliacoes.size() > 0) {
                                mLlAvaliacoes.setVisibility(View.VISIBLE);
                                mTvAvaliacoes.setVisibility(View.VISIBLE);
                                mRvAvaliacoes.setVisibility(View.VISIBLE);
                                mAdapterAvaliacaoPendente.setData(resp.Data.avaliacoes);
                            } else {
                                // With no pending evaluations, the whole container is hidden.
                                mLlAvaliacoes.setVisibility(View.GONE);
                                mTvAvaliacoes.setVisibility(View.GONE);
                                mTvAvaliacoes.setVisibility(View.GONE);
                            }
                        }
                    } else if (resp.Result == Globals.RESULT_TOKEN_INVALID) {
                        // On an expired login hash, the login is refreshed and loadAvaliacoes runs
                        // again.
                        atualizaLogin(true, new IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                loadAvaliacoes();
                            }
                        });
                    } else {
                        encaminhaFormularioPadrao(NpsAtendimentosActivity.this);
                    }
                }

                Log.i("NPSDebug", "Progress Avaliacao = " + (mProgressAvaliacao && !mProgressToken && !mProgressAtendimento || (!mProgressToken && !mProgressAtendimento)));
                // Reduces to !mProgressToken && !mProgressAtendimento: the indicator is hidden
                // only when the token and attendance requests are no longer pending.
                hideProgressLocal(mProgressAvaliacao && !mProgressToken && !mProgressAtendimento || (!mProgressToken && !mProgressAtendimento));
                mProgressAvaliacao = false;
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i("NPSDebug", "Progress Avaliacao = " + (mProgressAvaliacao && !mProgressToken && !mProgressAtendimento || (!mProgressToken && !mProgressAtendimento)));
                hideProgressLocal(mProgressAvaliacao && !mProgressToken && !mProgressAtendimento || (!mProgressToken && !mProgressAtendimento));
                // Here the flag is cleared before encaminhaFormularioPadrao runs, while the hide
                // decision has already been made from the other two flags.
                mProgressAvaliacao = false;
                encaminhaFormularioPadrao(NpsAtendimentosActivity.this);
            }
        });
    }

    private void loadAtendimentos() {
        // The history adapter follows the same rule: progress is shown only when it holds no items
        // yet.
        mProgressAtendimento = mAdapterAtendimento != null && mAdapterAtendimento.getItemCount() == 0;
        showProgressLocal(mProgressAtendimento);
        Log.i("NPSDebug", "Progress Atendimento = " + mProgressAtendimento);
        mGlobals.mSyncService.getNpsAtendimentos(Globals.hashLogin, mBeneficiario.carteira, new Callback<NpsAtendimentoEntity>() {
            @Override
            public void success(NpsAtendimentoEntity resp, Response response) {
                if (resp != null) {
                    if (resp.Result == Globals.RESULT_SUCCESS) {
                        if (resp.Data != null) {
                            mTvAtendimento.setText(resp.Data.subTitle);

                            // The attendance list arrives in Data.avaliacoes. When it is
                            // non-empty, the "none" panel is hidden and the search box, header and
                            // list are shown.
                            if (resp.Data.avaliacoes != null && resp.Data.avaliacoes.size() > 0) {
                                mLlNenhumAtendimento.setVisibility(View.GONE);
                                mRlPesquisar.setVisibility(View.VISIBLE);
                                mTvAtendimento.setVisibility(View.VISIBLE);
                                mRvAtendimento.setVisibility(View.VISIBLE);
                                mAdapterAtendimento.setData(resp.Data.avaliacoes);
                            } else {
                                // An empty history shows the "none" panel and hides search, so the
                                // text filter is never reachable without data.
                                mLlNenhumAtendimento.setVisibility(View.VISIBLE);
                                mRlPesquisar.setVisibility(View.GONE);
                                mTvAtendimento.setVisibility(View.GONE);
                                mTvAtendimento.setVisibility(View.GONE);
                                mRvAtendimento.setVisibility(View.GONE);
                            }
                        }
                    } else if (resp.Result == Globals.RESULT_TOKEN_INVALID) {
                        // On an expired login hash, the login is refreshed and the history load is
                        // retried.
                        atualizaLogin(true, new IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                loadAtendimentos();
                            }
                        });
                    } else {
                        // Any other result code also falls back to the empty-history layout before
                        // handing off to encaminhaFormularioPadrao.
                        mLlNenhumAtendimento.setVisibility(View.VISIBLE);
                        mRlPesquisar.setVisibility(View.GONE);
                        mTvAtendimento.setVisibility(View.GONE);
                        mTvAtendimento.setVisibility(View.GONE);
                        mRvAtendimento.setVisibility(View.GONE);
                        encaminhaFormularioPadrao(NpsAtendimentosActivity.this);
                    }
                }

                Log.i("NPSDebug", "Progress Atendimento = " + (mProgressAtendimento && !mProgressToken && !mProgressAvaliacao || (!mProgressToken && !mProgressAvaliacao)));
                // Reduces to !mProgressToken && !mProgressAvaliacao, the same last-to-finish rule
                // as the other two loaders.
                hideProgressLocal(mProgressAtendimento && !mProgressToken && !mProgressAvaliacao || (!mProgressToken && !mProgressAvaliacao));
                mProgressAtendimento = false;
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i("NPSDebug", "Progress Atendimento = " + (mProgressAtendimento && !mProgressToken && !mProgressAvaliacao || (!mProgressToken && !mProgressAvaliacao)));
                hideProgressLocal(mProgressAtendimento && !mProgressToken && !mProgressAvaliacao || (!mProgressToken && !mProgressAvaliacao));
                mProgressAtendimento = false;
                // On failure, the history switches to the empty layout before
                // encaminhaFormularioPadrao runs.
                mLlNenhumAtendimento.setVisibility(View.VISIBLE);
                mRlPesquisar.setVisibility(View.GONE);
                mTvAtendimento.setVisibility(View.GONE);
                mTvAtendimento.setVisibility(View.GONE);
                mRvAtendimento.setVisibility(View.GONE);
                encaminhaFormularioPadrao(NpsAtendimentosActivity.this);
            }
        });
    }
    //endregion

    //region Override de Metodos
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the menu is created empty.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Delegates to the base activity's boolean overload of onBackPressed.
        super.onBackPressed(true);
    }
    //endregion

    //region Caller
    @Override
    public void onClickCopy(TokenOdontoPendenteEntity.Token token) {
        // A null token is ignored. Otherwise the token string is copied with CopyHelper, and the
        // token_copiado message is shown through Globals.toastError.
        if (token != null) {
            CopyHelper.copy(this, token.token);
            Globals.toastError(this, getString(R.string.token_copiado));
        }
    }

    @Override
    public void onClickAvaliar(final NpsAvaliacoesPendentesEntity.Avaliacao avaliacao) {
        if (avaliacao != null) {
            // Opens the rating screen with the beneficiary and the chosen evaluation under the
            // "beneficiario" and "avaliacao" keys. When the user comes back, onResume reloads all
            // three lists.
            Intent intent = new Intent(this, NpsAvaliacaoActivity.class);
            intent.putExtra("beneficiario", mBeneficiario);
            intent.putExtra("avaliacao", avaliacao);
            startActivity(intent);
        }
    }

    /**
     * The show is conditional, so loaders can pass a computed condition; false does nothing.
     */
    private void showProgressLocal(boolean show) {
        if (show) {
            showProgress();
        }
    }

    /**
     * The hide is conditional too, which lets each callback pass its "no other request pending"
     * expression directly.
     */
    private void hideProgressLocal(boolean hide) {
        if (hide) {
            hideProgress();
        }
    }

    //endregion

    @Override
    public void onClickComment(NpsAtendimentoEntity.Atendimento atendimento) {
        // A click does something only when the attendance, its avaliacao and that evaluation's
        // comentario are all non-null. The ShowWarningMessage instance is not kept, so its
        // constructor does all the work with the comentario title and text.
        if (atendimento != null && atendimento.avaliacao != null) {
            if (atendimento.avaliacao.comentario != null) {
                new ShowWarningMessage(this, getString(R.string.comentario), atendimento.avaliacao.comentario);
            }
        }
    }

}

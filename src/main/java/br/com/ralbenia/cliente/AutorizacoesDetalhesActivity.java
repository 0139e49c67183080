/*
 * Shows one authorization received as a serializable intent extra. Its header fields are copied
 * straight into the layout, and a tabbed pager below shows history, authorization detail and, when
 * the authorization lists procedures, procedures. The tab list mAbas is built once in onCreate,
 * and the inner adapter reads it for both fragments and titles, so the order of additions decides
 * tab order. When the server allows it, a button extends the password's validity through the sync
 * service. On an invalid-token reply it retries after a login refresh, and on success it writes
 * the new date into both the entity and the screen.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.ralbenia.cliente.entity.AutorizacaoEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.fragment.AutorizacaoDetalheFragment;
import br.com.ralbenia.cliente.fragment.AutorizacaoHistoricosFragment;
import br.com.ralbenia.cliente.fragment.AutorizacaoProcedimentosFragment;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.CustomViewPager;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

import com.hold1.pagertabsindicator.PagerTabsIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AutorizacoesDetalhesActivity extends ProgressAppCompatActivity {
    private AutorizacaoEntity.Data autorizacao;
    private AutorizacoesVirtualPagerAdapter mPagerAdapter;
    private PagerTabsIndicator mTabs;
    private CustomViewPager mViewPager;

    /**
     * Ordered list of tab kinds (the VIEW_ constants). A kind's index in this list is its pager
     * position. It is empty when no authorization was passed, which gives the pager zero pages.
     */
    private List<Integer> mAbas;
    /**
     * These values name tab kinds stored in mAbas; they do not decide the order in which tabs
     * appear.
     */
    private static final int VIEW_AUTORIZACOES = 0;
    private static final int VIEW_PROCEDIMENTOS = 1;
    private static final int VIEW_HISTORICO = 2;
    private TextView mValidadeSenha;
    private Button mBtnRenovaSenha;
    private SimpleDateFormat mFormatDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autorizacao_detalhes, "");

        mFormatDate = new SimpleDateFormat();
        mFormatDate.applyPattern("dd/MM/yyyy");

        // On a failed login check the user is logged out and onCreate returns before any view or
        // pager field below is set up.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        // Null when the extra is absent; the header is then left unfilled, no tabs are created and
        // the renewal button gets no listener.
        autorizacao = (AutorizacaoEntity.Data) getIntent().getSerializableExtra("Autorizacao");

        mAbas = new ArrayList<>();
        if (autorizacao != null) {

            // History is added first, so it is the leftmost tab. Example: with three procedures
            // mAbas becomes [2, 0, 1], so position 0 shows history, 1 the authorization detail and
            // 2 the procedures.
            mAbas.add(VIEW_HISTORICO);
            mAbas.add(VIEW_AUTORIZACOES);

            // The procedures tab is added only for a non-null, non-empty list; otherwise there are
            // two tabs.
            if (autorizacao.procedimentos != null) {
                if (autorizacao.procedimentos.size() > 0) {
                    mAbas.add(VIEW_PROCEDIMENTOS);
                }
            }
        }

        loadAutorizacaoDetalhes();

        mViewPager = (CustomViewPager) findViewById(R.id.view_pager_autorizacao);
        mTabs = (PagerTabsIndicator) findViewById(R.id.tabs);
        mPagerAdapter = new AutorizacoesVirtualPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps one neighbouring page on each side of the current one alive, so with three tabs
        // all of them are held while the middle one is shown.
        mViewPager.setOffscreenPageLimit(1);
        mTabs.setViewPager(mViewPager);
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Looks up the validity TextView and renewal button before the null check, because renovaSenha
     * later updates mValidadeSenha. It then copies the authorization's fields into the header;
     * with no authorization the header keeps its layout defaults.
     */
    private void loadAutorizacaoDetalhes() {
        mValidadeSenha = (TextView) findViewById(R.id.autorizacao_detalhes_validade_senha);
        mBtnRenovaSenha = (Button) findViewById(R.id.btn_renova_senha);

        if (autorizacao != null) {
            TextView senhaAutorizacao = (TextView) findViewById(R.id.autorizacao_detalhes_guia);
            TextView dataSolicitacao = (TextView) findViewById(R.id.autorizacao_detalhes_data_solicitacao);
            TextView codigoSenha = (TextView) findViewById(R.id.autorizacao_detalhes_senha);

            TextView situacao = (TextView) findViewById(R.id.autorizacao_detalhes_situacao);
            situacao.setText(autorizacao.status);

            TextView tipo = (TextView) findViewById(R.id.autorizacao_detalhes_tipo);
            tipo.setText(autorizacao.tipo);

            TextView medico = (TextView) findViewById(R.id.autorizacao_detalhes_medico);
            medico.setText(autorizacao.medico);

            senhaAutorizacao.setText(autorizacao.guia);
            dataSolicitacao.setText(autorizacao.dtSolicitacao);
            // Concatenation turns senha into a String, so the CharSequence overload of setText is
            // used.
            codigoSenha.setText("" + autorizacao.senha);
            mValidadeSenha.setText(autorizacao.dtValidadeSenha);

            // Only the value 1 shows the button with its listener; any other value hides it with
            // GONE, so it takes no layout space.
            if (autorizacao.exibirBotaoProrrogarSenha == 1) {
                mBtnRenovaSenha.setVisibility(View.VISIBLE);
                mBtnRenovaSenha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    renovaSenha();
                    }
                });
            } else {
                mBtnRenovaSenha.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Opens a progress dialog and sends the password, as a string, with the login hash to the sync
     * service. Both callbacks close the dialog first, before any branching, so every outcome
     * dismisses it.
     */
    private void renovaSenha() {
        mGlobals.openProgressDialog(this, null, getString(R.string.wait));

        mGlobals.mSyncService.autorizacaoProrrogarSenha(Globals.hashLogin, autorizacao.senha + "", new Callback<AutorizacaoEntity.ResponseProrrogaSenha>() {
            @Override
            public void success(AutorizacaoEntity.ResponseProrrogaSenha responseProrrogaSenha, Response response) {
                AutorizacoesDetalhesActivity.this.mGlobals.closeProgressDialog();

                // A null body ends the call silently, with no message to the user.
                if (responseProrrogaSenha != null) {
                    // 99: session expired, refresh login and retry
                    if (responseProrrogaSenha.Result == Globals.RESULT_TOKEN_INVALID) {
                        // The retry calls renovaSenha again from the refresh's success callback,
                        // which opens a new progress dialog for the second request.
                        atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                renovaSenha();
                            }
                        });
                    } else if (responseProrrogaSenha.Result == Globals.RESULT_SUCCESS) {

                        // Storing the new date on the entity keeps the in-memory authorization in
                        // step with the TextView updated next.
                        autorizacao.dtValidadeSenha = responseProrrogaSenha.Data;
                        mValidadeSenha.setText(responseProrrogaSenha.Data);

                        new ShowWarningMessage(AutorizacoesDetalhesActivity.this, responseProrrogaSenha.Message);
                    } else {
                        new ShowWarningMessage(AutorizacoesDetalhesActivity.this, responseProrrogaSenha.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Retrofit network and HTTP errors arrive here; the dialog is closed before the
                // error message is shown.
                AutorizacoesDetalhesActivity.this.mGlobals.closeProgressDialog();
                AutorizacoesDetalhesActivity.this.mGlobals.showMessageService(AutorizacoesDetalhesActivity.this, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The chat item opens the chat screen through the navigation drawer's handler and consumes
        // the event; other items go to the superclass.
        if (id == R.id.action_chat) {
            NavigationDrawerFragment.onClickNavigation(DrawerLayoutEntity.ID_CHAT, mGlobals,
                this, "", null, 1, -1);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource here.
        return true;
    }

    /**
     * Adapter that maps each position through mAbas to a tab kind, then builds that kind's
     * fragment or title; the page count is the size of mAbas.
     */
    public class AutorizacoesVirtualPagerAdapter extends ViewPagerAdapter {

        public AutorizacoesVirtualPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions below getCount, so this lookup stays inside mAbas.
            int mAbaPosiciotns = mAbas.get(position);
            if (mAbaPosiciotns == VIEW_AUTORIZACOES) {
                AutorizacaoDetalheFragment autorizacoesFragment = AutorizacaoDetalheFragment.newInstance(autorizacao);
                return autorizacoesFragment;
            }

            if (mAbaPosiciotns == VIEW_PROCEDIMENTOS) {
                AutorizacaoProcedimentosFragment autorizacaoProcedimentos = AutorizacaoProcedimentosFragment.newInstance(autorizacao);
                return autorizacaoProcedimentos;
            }

            if (mAbaPosiciotns == VIEW_HISTORICO) {
                AutorizacaoHistoricosFragment autorizacaoHistoricos = AutorizacaoHistoricosFragment.newInstance(autorizacao);
                return autorizacaoHistoricos;
            }
            // Reached only for a kind that is not one of the three constants.
            return null;
        }

        @Override
        public int getCount() {
            return mAbas.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int mAbaPosiciotns = mAbas.get(position);
            if (mAbaPosiciotns == VIEW_AUTORIZACOES) {
                return getString(R.string.autorizacoes);
            }
            if (mAbaPosiciotns == VIEW_PROCEDIMENTOS) {
                return getString(R.string.procedimentos);
            }

            if (mAbaPosiciotns == VIEW_HISTORICO) {
                return getString(R.string.historico);
            }
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat each existing fragment as gone on
            // notifyDataSetChanged, so pages are rebuilt from mAbas instead of reused.
            return POSITION_NONE;
        }
    }
}

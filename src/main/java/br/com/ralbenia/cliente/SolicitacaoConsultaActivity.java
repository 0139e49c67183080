/*
 * Hosts the four-tab consultation-request screen and drives its data flow. onCreate checks the app
 * login and wires the specialty filter and the pager, then calls login. login exchanges the stored
 * beneficiary credentials for a token, and only after that succeeds does it call loadKanban.
 * loadKanban fetches the kanban for the first card of the logged-in user and pushes each list into
 * the matching tab fragment through its postOk hook, skipping tabs that are not registered. The
 * tabs reach back through the public accessToken, kanbanEntity and mViewPager fields, and any
 * return for REQUEST_HORARIOS starts a fresh kanban load.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaLoginEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.fragment.SolicitacaoConsultaAguardandoFragment;
import br.com.ralbenia.cliente.fragment.SolicitacaoConsultaConcluidoFragment;
import br.com.ralbenia.cliente.fragment.SolicitacaoConsultaConfirmadoFragment;
import br.com.ralbenia.cliente.fragment.SolicitacaoConsultaSolicitarFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Solicitação de consulta (2025): abas Solicitar, Aguardando, Confirmadas e Concluídas. Entra no
 * serviço de solicitações com o login do beneficiário, guarda o token em accessToken (e em
 * Globals.accessToken, que as abas usam) e carrega o kanban que as abas exibem.
 */
public class SolicitacaoConsultaActivity extends ProgressAppCompatActivity {

    /**
     * Tab positions: getItem, getPageTitle, loadKanban and getSolicitarFragment all index by these
     * values, while getCount separately returns 4.
     */
    private static final int PAGINA_SOLICITAR = 0;
    private static final int PAGINA_AGUARDANDO = 1;
    private static final int PAGINA_CONFIRMADO = 2;
    private static final int PAGINA_CONCLUIDO = 3;
    /* Pedido usado pela aba Aguardando ao abrir os horários propostos */
    private static final int REQUEST_HORARIOS = 1234;

    /**
     * Empty until a login succeeds. The same value is copied to the static Globals.accessToken,
     * which every token-bearing service call in these screens sends.
     */
    public String accessToken = "";
    /**
     * Null until the first kanban load succeeds, and replaced as a whole on each reload.
     */
    public SolicitacaoConsultaKanbanEntity kanbanEntity;
    public ViewPager mViewPager;

    private SolicitacaoConsultaPagerAdapter mPagerAdapter;
    private EditText mEdtFiltro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitacao_consulta, getScreenName(DrawerLayoutEntity.ID_SOLICITACAO_CONSULTA));

        // Without a valid app login the user is signed out and onCreate stops before any view
        // wiring. This is why onBackPressed checks mEdtFiltro for null.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        ((TitleCustom) findViewById(R.id.title_solicitacao_consulta)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_SOLICITACAO_CONSULTA));

        mEdtFiltro = findViewById(R.id.edt_filtro_especialidade);
        mEdtFiltro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each keystroke re-filters the Solicitar tab. If that fragment is not registered yet,
            // the text is ignored and is not re-applied later from here.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SolicitacaoConsultaSolicitarFragment fragment = getSolicitarFragment();
                if (fragment != null) {
                    fragment.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mViewPager = findViewById(R.id.view_pager_solicitacao_consulta);
        mPagerAdapter = new SolicitacaoConsultaPagerAdapter(getSupportFragmentManager());
        // setOffscreenPageLimit counts pages on each side of the current one. From tab 0, a limit
        // of 3 reaches tabs 1 to 3, so all four fragments can exist before loadKanban delivers.
        mViewPager.setAdapter(mPagerAdapter);
        // Mantém as quatro abas vivas para que recebam o kanban quando ele chegar.
        mViewPager.setOffscreenPageLimit(3);
        ((TabLayout) findViewById(R.id.tabs_solicitacao_consulta)).setupWithViewPager(mViewPager);

        // The kanban load is chained from the login callback rather than called here, because it
        // needs the token.
        login();
    }

    /**
     * Login no serviço de solicitações com as credenciais do beneficiário logado.
     */
    private void login() {
        showProgressWheel();
        SolicitacaoConsultaLoginEntity.Request request = new SolicitacaoConsultaLoginEntity.Request();
        // Credentials come from the static Globals fields set at app login, not from input on this
        // screen.
        request.username = Globals.currentLogin;
        request.password = Globals.currentSenha;
        mGlobals.mSyncService.postSolicitacaoConsultaLogin(request, new Callback<SolicitacaoConsultaLoginEntity.Response>() {
            @Override
            public void success(SolicitacaoConsultaLoginEntity.Response login, Response response) {
                hideProgressWheel();
                // A response without a token counts as failure and leaves accessToken empty.
                if (login != null && !TextUtils.isEmpty(login.access_token)) {
                    accessToken = login.access_token;
                    Globals.accessToken = login.access_token;

                    SolicitacaoConsultaSolicitarFragment fragment = getSolicitarFragment();
                    // Tells the Solicitar tab that the token is ready, but only when it has
                    // registered a listener; a fragment created afterwards gets no such call from
                    // here.
                    if (fragment != null && fragment.iPostOK != null) {
                        fragment.iPostOK.postOk(true);
                    }
                    loadKanban();
                } else {
                    new ShowWarningMessage(SolicitacaoConsultaActivity.this, getString(R.string.erro_solicitacao));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                // Login errors go to showMessageService with the Retrofit error, whereas kanban
                // errors use the generic warning.
                mGlobals.showMessageService(SolicitacaoConsultaActivity.this, error);
            }
        });
    }

    /**
     * Busca as solicitações do beneficiário e entrega cada lista à sua aba.
     */
    public void loadKanban() {
        showProgressWheel();
        // Uses the carteira of the first entry in the app login data, so that list must not be
        // empty.
        mGlobals.mSyncService.getKanban(Globals.accessToken, Globals.mLogin.Data.get(0).carteira, new Callback<SolicitacaoConsultaKanbanEntity>() {
            @Override
            public void success(SolicitacaoConsultaKanbanEntity kanban, Response response) {
                hideProgressWheel();
                if (kanban == null) {
                    new ShowWarningMessage(SolicitacaoConsultaActivity.this, getString(R.string.erro_solicitacao));
                    return;
                }
                // Kept on the public field so the data outlives this callback.
                kanbanEntity = kanban;

                // Each tab receives only its own list. The instanceof test also skips a position
                // with no registered fragment, because null fails instanceof.
                Fragment fragment = mPagerAdapter.getRegisteredFragment(PAGINA_AGUARDANDO);
                if (fragment instanceof SolicitacaoConsultaAguardandoFragment && ((SolicitacaoConsultaAguardandoFragment) fragment).postOk != null) {
                    ((SolicitacaoConsultaAguardandoFragment) fragment).postOk.postOk(kanban.aguardando);
                }
                fragment = mPagerAdapter.getRegisteredFragment(PAGINA_CONFIRMADO);
                if (fragment instanceof SolicitacaoConsultaConfirmadoFragment && ((SolicitacaoConsultaConfirmadoFragment) fragment).postOk != null) {
                    ((SolicitacaoConsultaConfirmadoFragment) fragment).postOk.postOk(kanban.confirmadas);
                }
                fragment = mPagerAdapter.getRegisteredFragment(PAGINA_CONCLUIDO);
                if (fragment instanceof SolicitacaoConsultaConcluidoFragment && ((SolicitacaoConsultaConcluidoFragment) fragment).postOk != null) {
                    ((SolicitacaoConsultaConcluidoFragment) fragment).postOk.postOk(kanban.concluidas);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                new ShowWarningMessage(SolicitacaoConsultaActivity.this, getString(R.string.erro_solicitacao));
            }
        });
    }

    /**
     * Abre ou fecha a busca por especialidade; com a busca aberta a aba esconde o botão e o
     * cabeçalho, e ao fechar o filtro é limpo.
     */
    public void setFiltro() {
        // The toggle is based on current visibility: VISIBLE means close, while GONE or INVISIBLE
        // means open.
        boolean abrir = mEdtFiltro.getVisibility() != View.VISIBLE;
        mEdtFiltro.setVisibility(abrir ? View.VISIBLE : View.GONE);
        if (abrir) {
            mEdtFiltro.requestFocus();
        } else {
            // Clearing the text fires onTextChanged, which calls filter("") on the Solicitar tab
            // and so resets its list.
            mEdtFiltro.setText("");
        }
        SolicitacaoConsultaSolicitarFragment fragment = getSolicitarFragment();
        if (fragment != null) {
            // Passes true when closing and false when opening, the inverse of abrir.
            fragment.setFiltro(!abrir);
        }
    }

    private SolicitacaoConsultaSolicitarFragment getSolicitarFragment() {
        // Returns null before the adapter exists, because the text watcher is attached before
        // mPagerAdapter is set. It also returns null when position 0 holds no registered fragment.
        Fragment fragment = mPagerAdapter != null ? mPagerAdapter.getRegisteredFragment(PAGINA_SOLICITAR) : null;
        return fragment instanceof SolicitacaoConsultaSolicitarFragment ? (SolicitacaoConsultaSolicitarFragment) fragment : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for this request reloads the kanban, including a cancelled return.
        if (requestCode == REQUEST_HORARIOS) {
            loadKanban();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter, so a second press is needed to leave the screen.
        if (mEdtFiltro != null && mEdtFiltro.getVisibility() == View.VISIBLE) {
            setFiltro();
        } else {
            onBackPressed(true);
        }
    }

    /**
     * An inner class so that getItem and getPageTitle can use the activity's getString and page
     * constants.
     */
    public class SolicitacaoConsultaPagerAdapter extends ViewPagerAdapter {
        public SolicitacaoConsultaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Unknown positions fall back to the Solicitar tab, matching getPageTitle.
            switch (position) {
                case PAGINA_AGUARDANDO:
                    return SolicitacaoConsultaAguardandoFragment.newInstance();
                case PAGINA_CONFIRMADO:
                    return SolicitacaoConsultaConfirmadoFragment.newInstance();
                case PAGINA_CONCLUIDO:
                    return SolicitacaoConsultaConcluidoFragment.newInstance();
                case PAGINA_SOLICITAR:
                default:
                    return SolicitacaoConsultaSolicitarFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of page constants, 0 through 3.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case PAGINA_AGUARDANDO:
                    return getString(R.string.solic_consulta_aba_aguardando);
                case PAGINA_CONFIRMADO:
                    return getString(R.string.solic_consulta_aba_confirmadas);
                case PAGINA_CONCLUIDO:
                    return getString(R.string.solic_consulta_aba_concluidas);
                case PAGINA_SOLICITAR:
                default:
                    return getString(R.string.solic_consulta_aba_solicitar);
            }
        }
    }
}

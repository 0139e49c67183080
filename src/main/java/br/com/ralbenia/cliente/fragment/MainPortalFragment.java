/*
 * Home dashboard screen that wires its header controls (user icon, notification bell, plan switch,
 * telemedicine waiting card) and fills two shimmer-backed lists: bottom shortcut buttons and
 * dashboard card rows. On its first view creation it registers for EventBus events and starts
 * either a login with stored credentials or an anonymous dashboard download. Login results arrive
 * as LoginEB events and go through finalizaLogin. updateDadosLoginDashboard is the central refresh
 * and rebuilds everything from static Globals state (mLogin, mDashboard, currentCarteira,
 * notificacoesNaoLidas) that other screens share. Cards flagged for loading are then fetched one
 * at a time and patched into their rows, and while the fragment is resumed a timer polls the
 * unread notification count every 20 seconds.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.TelemedicinaConsultaActivity;
import br.com.ralbenia.cliente.TermoUsoActivity;
import br.com.ralbenia.cliente.adapter.ButtonMainRecyclerViewAdapter;
import br.com.ralbenia.cliente.adapter.CardsDashboardRecyclerViewAdapter;
import br.com.ralbenia.cliente.adapter.DashboardRecyclerViewAdapter;
import br.com.ralbenia.cliente.dialog.SelecaoCarteiraDialogFragment;
import br.com.ralbenia.cliente.dialog.UnimedNaoIntegradaFragment;
import br.com.ralbenia.cliente.domain.LoginEB;
import br.com.ralbenia.cliente.domain.TermoEventBus;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.CardEntity;
import br.com.ralbenia.cliente.entity.CarteiraEntity;
import br.com.ralbenia.cliente.entity.DashboardEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.entity.NotificacoesEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaFilaOuSalaAtendimentoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.LogoDashboardCustom;
import br.com.ralbenia.cliente.layout.PesquisaGuiaCustom;

import com.google.android.material.snackbar.Snackbar;
import com.mikelau.views.shimmer.ShimmerRecyclerViewX;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainPortalFragment extends Fragment implements ButtonMainRecyclerViewAdapter.IButonMainCaller,
                                                            DashboardRecyclerViewAdapter.IDashboardCaller,
                                                            UnimedNaoIntegradaFragment.IUnimedNaoIntegradaCaller,
                                                            CardsDashboardRecyclerViewAdapter.ICardsDashboardRecyclerViewCaller {

    private MainActivity mActivity;
    /**
     * Process-wide cached instance: after the first newInstance call, every later call returns
     * this same fragment object rather than a fresh one.
     */
    private static MainPortalFragment uniqueInstace;
    public ShimmerRecyclerViewX mRecyclerViewButton;
    private ButtonMainRecyclerViewAdapter mAdapterButton;
    private View view;
    private Globals mGlobals;
    private TextView mTxtQtdeNotificacoes, mTvTrocaPlano;
    private ImageView mImgNotificacoes;
    private UnimedNaoIntegradaFragment mUnimedFragment;
    /**
     * Set by finalizaLogin once any login attempt has finished. The logged-out branch of
     * updateDadosLoginDashboard shows the doctor guide only when this is true.
     */
    private boolean tentouLogin = false;
    private TextView mTxtSaudacao;
    private Snackbar snackbar;
    private LinearLayout llGuiaMedico;
    private PesquisaGuiaCustom mPesquisaGuiaCustom;
    private ShimmerRecyclerViewX mRvCardsDashboard;
    private CardsDashboardRecyclerViewAdapter mAdapterCardsDashboard;
    public ImageView mImgFundo, mImgFundoMaior;
    private LogoDashboardCustom mLogoCustom;
    private ImageView mImgUsuario;
    /**
     * Last queue response that reported a call or an estimated time. The waiting card's click
     * handler reads its carteira.
     */
    private TelemedicinaFilaOuSalaAtendimentoEntity mSalaTelemedicina;
    private CardView mCvAguardandoAtendimento;
    public Guideline mGuideLine;
    private ConstraintLayout clOffline;

    public static MainPortalFragment newInstance() {
        if (uniqueInstace == null) {
            uniqueInstace = new MainPortalFragment();
        }
        return uniqueInstace;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_portal, container, false);
        // The field keeps the inner relative_layout rather than the inflated root, because it is
        // the anchor that the Snackbar built in initFragment attaches to.
        this.view = view.findViewById(R.id.relative_layout);

        mActivity = (MainActivity) getActivity();
        // Passes only when an activity is attached. mGlobals is copied from it here, and nearly
        // every later method dereferences mGlobals.
        if (mActivity instanceof MainActivity) {
            this.mGlobals = mActivity.mGlobals;
        }
        initFragment(view, inflater);
        // Registration doubles as a first-run guard: once this instance is registered, a later
        // onCreateView skips the login or dashboard load and only rebuilds the views.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            startLoginOrLoadDashboard();
        }
        KeyboardHelper.hideKeyboardNew(mActivity);
        return view;
    }

    private void initFragment(View view, LayoutInflater inflater) {
        mTxtSaudacao = view.findViewById(R.id.txt_seja_bem_vindo);
        clOffline = view.findViewById(R.id.cl_offline);
        llGuiaMedico = view.findViewById(R.id.ll_guia_medico);
        mImgFundo = view.findViewById(R.id.img_fundo_laranja);
        mImgFundoMaior = view.findViewById(R.id.img_fundo_laranja_maior);
        mGuideLine = view.findViewById(R.id.guide_line_fundo_laranja);
        mImgUsuario = view.findViewById(R.id.img_usuario);
        mImgUsuario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickUserLogin();
            }
        });
        mLogoCustom = view.findViewById(R.id.logo_custom_unimed);
        mLogoCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //Txt de notificacoes
        mImgNotificacoes = view.findViewById(R.id.img_actionbar_notification);
        mTxtQtdeNotificacoes =  view.findViewById(R.id.actionbar_notifcation_textview);
        updateAlertIcon();
        mImgNotificacoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationDrawerFragment.onClickNavigation(DrawerLayoutEntity.ID_NOTIFICACAO, mGlobals, mActivity, "", null, 1, -1);
            }
        });

        /**Recycler View Botoes inferiores**/
        mRecyclerViewButton = view.findViewById(R.id.rv_bottom);
        // The 5 columns only serve the shimmer placeholder. updateNavigationBottom swaps in a grid
        // with as many columns as there are real items.
        mRecyclerViewButton.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mAdapterButton = new ButtonMainRecyclerViewAdapter(getActivity(), new ArrayList<DrawerLayoutEntity>(), this);
        mRecyclerViewButton.setAdapter(mAdapterButton);
        // Shimmer placeholders stay visible until updateNavigationBottom or one of the login or
        // dashboard paths hides them.
        mRecyclerViewButton.showShimmerAdapter();

        mPesquisaGuiaCustom = view.findViewById(R.id.pesq_guia_medico);
        mPesquisaGuiaCustom.setFragment(this);

        /**Recycler View Cards Dashboard**/
        mRvCardsDashboard = view.findViewById(R.id.rv_cards_dashboard);
        mRvCardsDashboard.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapterCardsDashboard = new CardsDashboardRecyclerViewAdapter(getActivity(), new ArrayList<LoginEntity.MenuHorizontal>(), this);
        mRvCardsDashboard.setAdapter(mAdapterCardsDashboard);
        // Cards show shimmer until createCards, loadDashboard, finalizaLogin or loadCarteiraCache
        // hides it.
        mRvCardsDashboard.showShimmerAdapter();

        mCvAguardandoAtendimento = view.findViewById(R.id.cv_aguardando_atendimento);
        mCvAguardandoAtendimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mSalaTelemedicina is filled only by a successful queue check. The consultation
                // opens with tipoAtendimento 2 for the beneficiary built from that response's
                // carteira.
                if (mGlobals.validaLogin()) {
                    Intent it = new Intent(mActivity, TelemedicinaConsultaActivity.class);
                    it.putExtra("tipoAtendimento", 2);
                    it.putExtra("beneficiario", new BeneficiarioEntity(mSalaTelemedicina.Data.carteira,""));
                    mActivity.startActivity(it);
                }
            }
        });

        //Fragment
        mTvTrocaPlano = view.findViewById(R.id.txt_trocar_plano);
        mTvTrocaPlano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is offered only when Globals holds contracts for the current login.
                LoginEntity loginEntity = mGlobals.getContratos(Globals.currentLogin);
                if (loginEntity != null) {
                    SelecaoCarteiraDialogFragment fragment = SelecaoCarteiraDialogFragment.newInstance(loginEntity, new SelecaoCarteiraDialogFragment.iCarteiraDialogCaller() {
                        @Override
                        public void onClick(LoginEntity.Contratos mCarteiraSelecionada, boolean erro) {
                            // A selection with a non-empty carteira becomes the global current
                            // carteira. Both lists then go back to shimmer and the whole login or
                            // dashboard load runs again for it. Null or blank selections are
                            // ignored.
                            if (mCarteiraSelecionada != null && !TextUtils.isEmpty(mCarteiraSelecionada.carteira)) {
                                Globals.currentCarteira = mCarteiraSelecionada.carteira;
                                mRecyclerViewButton.showShimmerAdapter();
                                mRvCardsDashboard.showShimmerAdapter();
                                startLoginOrLoadDashboard();
                            }
                        }

                        // Parcelable hooks that the dialog's caller interface declares. This
                        // callback writes no state into the parcel.
                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel parcel, int flags) {
                        }
                    });
                    fragment.show(getChildFragmentManager(), "SelecaoCarteiraFragment");
                }
            }
        });

        // Builds a reusable sign-up banner: the stock Snackbar gets a transparent background, its
        // own text is hidden, and a custom layout with a close button is inserted at index 0.
        // onStart shows it only once per sign-up.
        snackbar = Snackbar.make(this.view, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setBackgroundColor(0x00000000);
        TextView textView = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);
        View snackView = inflater.inflate(R.layout.layout_snackbar_cadastro, null);
        ImageView imgClose = snackView.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        CoordinatorLayout.LayoutParams params =(CoordinatorLayout.LayoutParams) snackbarLayout.getLayoutParams();
        // Moves the banner from the default bottom position to the top of its parent.
        params.gravity = Gravity.TOP;
        snackbarLayout.addView(snackView, 0);
    }

    /**
     * Asks the service whether the logged-in user has an active telemedicine queue or room. A
     * successful result whose Data has a call or a non-empty tempoEstimado sets the global waiting
     * flag and shows the card. A successful result with empty Data changes nothing. Any other
     * Result clears the flag and hides the card. A network failure hides the card but leaves the
     * flag as it was.
     */
    private void verificaFilaAtendimentoAtivo() {
        mGlobals.mSyncService.getTelemedicinaFilaOuSalaAtendimento(Globals.hashLogin, 0L, "", false, "", new Callback<TelemedicinaFilaOuSalaAtendimentoEntity>() {
            @Override
            public void success(TelemedicinaFilaOuSalaAtendimentoEntity resposta, Response response) {
                if (resposta.Result == Globals.RESULT_SUCCESS) {
                    if (resposta.Data != null && (resposta.Data.chamada != null || !TextUtils.isEmpty(resposta.Data.tempoEstimado))) {
                        Globals.mAguardandoAtendimento = true;
                        mSalaTelemedicina = resposta;
                        // The view can still be null when the callback arrives, so each visibility
                        // change is guarded.
                        if (mCvAguardandoAtendimento != null) {
                            mCvAguardandoAtendimento.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    Globals.mAguardandoAtendimento = false;
                    if (mCvAguardandoAtendimento != null) {
                        mCvAguardandoAtendimento.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mCvAguardandoAtendimento != null) {
                    mCvAguardandoAtendimento.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The offline banner starts hidden on every start; loadCarteiraCache shows it again when
        // cached cards are used.
        clOffline.setVisibility(View.GONE);
        mPesquisaGuiaCustom.clearPesquisa();
        // Globals.cadastro is a one-shot flag: the banner shows once and the flag is cleared so a
        // later start does not repeat it.
        if (Globals.cadastro) {
            snackbar.show();
            Globals.cadastro = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCvAguardandoAtendimento != null) {
            // The global flag lets a queue state found earlier, or by another screen, restore the
            // card before the fresh check below finishes.
            mCvAguardandoAtendimento.setVisibility(Globals.mAguardandoAtendimento ? View.VISIBLE : View.GONE);
        }
        // startUnimedNaoIntegrada records the dialog as shown, so the same check inside
        // updateDadosLoginDashboard below is false on this pass.
        if (mGlobals.validaLogin() && Globals.mLogin.Data.get(0).dashboard.unimedNaoIntegrada && !mGlobals.isUnimedNaoIntegradaExibido()) {
            startUnimedNaoIntegrada();
        }

        updateDadosLoginDashboard();

        //Exibe o tutorial
        if (mGlobals.isExibirTutorial()) {
            // The tutorial is marked as shown before it opens, so it appears only once.
            mGlobals.saveTutorialExibido();
            mActivity.openTutorial();
        }
        updateAlertIcon();
        // Any earlier timer is cancelled first so two polling schedules never overlap. The first
        // check runs 20 000 ms after resume and then every 20 000 ms on the Timer's background
        // thread.
        if (mTimerNotificacoes != null) {
            mTimerNotificacoes.cancel();
        }
        mTimerNotificacoes = new Timer();
        mTimerNotificacoes.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                checkNotificacoes();
            }
        }, 20000, 20000);
        if (mGlobals.validaLogin()) {
            verificaFilaAtendimentoAtivo();
        }

    }

    private Timer mTimerNotificacoes;

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling and dropping the timer limits notification polling to the resumed state.
        if (mTimerNotificacoes != null) {
            mTimerNotificacoes.cancel();
            mTimerNotificacoes = null;
        }
    }

    private void onClickUserLogin() {
        // Both branches open the LOGIN navigation entry. With a valid login it also passes the
        // "sair" name and a true extra object.
        if (mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickNavigation(DrawerLayoutEntity.LOGIN, mGlobals, mActivity, "sair", true, 1, -1);
        } else {
            NavigationDrawerFragment.onClickNavigation(DrawerLayoutEntity.LOGIN, mGlobals, mActivity, "", null, 1, -1);
        }
    }

    /**
     * Shows the bell only when Globals allows it. A positive unread count is drawn as its number,
     * so 3 unread shows "3". A count of 0 makes the badge INVISIBLE, which keeps its space. A
     * hidden bell takes the badge with it as GONE.
     */
    public void updateAlertIcon(){
        if (Globals.isExibirIconeNotificacao(mGlobals)) {
            mImgNotificacoes.setVisibility(View.VISIBLE);
            if (mTxtQtdeNotificacoes != null) {
                if (Globals.notificacoesNaoLidas > 0) {
                    mTxtQtdeNotificacoes.setVisibility(View.VISIBLE);
                    mTxtQtdeNotificacoes.setText(String.valueOf(Globals.notificacoesNaoLidas));
                } else {
                    mTxtQtdeNotificacoes.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            mImgNotificacoes.setVisibility(View.GONE);
            mTxtQtdeNotificacoes.setVisibility(View.GONE);
        }
    }

    private void setMsgSaudacao(LoginEntity.Dashboard dashboard) {
        // The greeting is left untouched while the sign-up flag is set. A dashboard without
        // msgSaudacao, or a null dashboard, falls back to the standard welcome string.
        if (!Globals.cadastro) {
            if (dashboard != null && !TextUtils.isEmpty(dashboard.msgSaudacao)) {
                mTxtSaudacao.setText(dashboard.msgSaudacao);
            } else {
                mTxtSaudacao.setText(getString(R.string.ola_seja_bem_vindo));
            }
        }
    }

    /**
     * Central refresh, called from onResume, from a successful login and from an anonymous
     * dashboard load. It picks logged-in or logged-out header state, then rebuilds the plan
     * switch, logo, activity menu, bell, bottom buttons, cards and search services from the
     * current Globals data.
     */
    public void updateDadosLoginDashboard() {
        if (mGlobals.validaLogin()) {
            llGuiaMedico.setVisibility(mGlobals.isGuiaMedicoPesquisa() ? View.VISIBLE : View.GONE);
            mImgUsuario.setImageResource(R.mipmap.ic_usuario_on);
            setMsgSaudacao(Globals.mLogin.Data.get(0).dashboard);
            // A login with a valid result is assumed to carry at least one Data entry with a
            // dashboard and termoAceite, because index 0 is read without checks.
            if (Globals.mLogin.Data.get(0).dashboard.unimedNaoIntegrada && !mGlobals.isUnimedNaoIntegradaExibido()) {
                startUnimedNaoIntegrada();
            }
            if (Globals.mLogin.Data.get(0).termoAceite.exibirTermo) {
                // The terms screen opens once per login object: startActivityTermo is set before
                // launching, so later refreshes skip it. A blank description also skips it.
                if (!Globals.mLogin.Data.get(0).termoAceite.startActivityTermo &&
                        !TextUtils.isEmpty(Globals.mLogin.Data.get(0).termoAceite.descricao)) {
                    Globals.mLogin.Data.get(0).termoAceite.startActivityTermo = true;
                    onClickTermo(Globals.mLogin.Data.get(0).termoAceite.descricao);
                }
            }
        } else {
            // Logged out, the doctor guide is forced visible only after a login attempt has
            // finished; before that it keeps whatever visibility it had.
            if (tentouLogin) {
                llGuiaMedico.setVisibility(View.VISIBLE);
            }
            mImgUsuario.setImageResource(R.mipmap.ic_usuario_off);
            setMsgSaudacao(Globals.mDashboard);
        }
        // The plan switch link appears only when Globals approves switching for the contracts of
        // the current login.
        if (mGlobals.validaTrocaPlano(mGlobals.getContratos(Globals.currentLogin))) {
            mTvTrocaPlano.setVisibility(View.VISIBLE);
        } else {
            mTvTrocaPlano.setVisibility(View.GONE);
        }
        mLogoCustom.setLogoDepoisLogin();
        mActivity.updataMenuFragment();
        updateAlertIcon();
        updateNavigationBottom();
        createCards();
        mPesquisaGuiaCustom.updateListServicos();
    }

    private void updateNavigationBottom() {
        final List<DrawerLayoutEntity> list = createListMenu();
        // An empty menu leaves the shimmer placeholder in place.
        if (list.size() > 0) {
            // A zero delay defers the update to a later pass of the main loop. The grid gets one
            // column per item, so 4 items lay out as a single row of 4.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerViewButton.setVisibility(View.VISIBLE);
                    mRecyclerViewButton.setLayoutManager(new GridLayoutManager(getActivity(), list.size()));
                    mRecyclerViewButton.hideShimmerAdapter();
                    mAdapterButton.setData(list);
                }
            }, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 100 returns speech recognition results. resultCode -1 is Activity.RESULT_OK,
            // and the first recognition candidate becomes the search text.
            case 100:
                if (resultCode == -1 && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    mPesquisaGuiaCustom.getEditText().setText(result.get(0));
                }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Criando os botoes inferiores do Bottom Navigation Customizado
     */
    private List<DrawerLayoutEntity> createListMenu() {
        ArrayList<DrawerLayoutEntity> data = new ArrayList<>();
        // Items are appended into the passed list; the limit 4 is handed through unchanged.
        NavigationDrawerFragment.createListNavigationMenu(mGlobals, data, 4);
        return data;
    }

    public int delayteste = 0;

    /**
     * Criando os Cards do Dashboard
     */
    private void createCards() {
        final List<LoginEntity.MenuHorizontal> horizontals = Globals.getDashboardMenusHorizontal(mGlobals);
        // Cards are rebuilt when there are card rows, or when the bottom menu has items and either
        // a login or a dashboard is loaded. For example, no rows, 3 menu items and a loaded
        // dashboard still hide the shimmer and set an empty card list.
        if ((horizontals != null && horizontals.size() > 0) || (createListMenu().size() > 0 && (Globals.mLogin != null || Globals.mDashboard != null)) ) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The update runs on a later main-loop pass, and only then are the activity's
                    // progress wheel and the card shimmer cleared.
                    mActivity.hideProgressWheel();
                    mAdapterCardsDashboard.setData(horizontals);
                    mRvCardsDashboard.hideShimmerAdapter();
                    mRvCardsDashboard.setVisibility(View.VISIBLE);
                    // Per-card fetches start only after the adapter holds the rows, so each
                    // response has a row position to patch.
                    avaliaCardsParaCarregar(horizontals);
                }
            }, 0);
            llGuiaMedico.setVisibility(mGlobals.isGuiaMedicoPesquisa() ? View.VISIBLE : View.GONE);
            mActivity.pagerNotifyDataSetChanged();
        }
    }

    /**
     * Each card with carregar equal to 1 triggers its own fetch tagged with its row index. A row
     * with two such cards issues two requests for the same position.
     */
    private void avaliaCardsParaCarregar(List<LoginEntity.MenuHorizontal> horizontals) {
        if (horizontals != null) {
            for (int i = 0; i < horizontals.size(); i++) {
                for (LoginEntity.Card mCard : horizontals.get(i).cards) {
                    if (mCard.carregar == 1) {
                        carregarCard(i, mCard.servicoId);
                    }
                }
            }
        }
    }

    /** The card row's holder, or null while it is off screen or the loading placeholder still fills the list (a reload). */
    private CardsDashboardRecyclerViewAdapter.MyViewHolder cardHolder(int position) {
        RecyclerView.ViewHolder holder = mRvCardsDashboard.findViewHolderForAdapterPosition(position);
        return holder instanceof CardsDashboardRecyclerViewAdapter.MyViewHolder ? (CardsDashboardRecyclerViewAdapter.MyViewHolder) holder : null;
    }

    private void carregarCard(final int position, final int servicoId) {
        // delayteste only counts the requests issued; the posted delay stays 0.
        delayteste++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGlobals.mSyncService.getDashboardCards(Globals.hashLogin, servicoId, new Callback<CardEntity>(){
                    @Override
                    public void success(CardEntity cardEntity, Response response) {
                        if (cardEntity.Result == Globals.RESULT_SUCCESS) {
                            if (cardEntity.Data != null && cardEntity.Data.size() > 0) {
                                for (LoginEntity.Card card : cardEntity.Data) {
                                    // The holder is looked up when the response arrives, since the
                                    // row may have scrolled or been rebound in the meantime. Each
                                    // returned card is also stored in Globals so the next
                                    // createCards starts from updated data.
                                    mAdapterCardsDashboard.updateCardV2(position, servicoId, card, cardHolder(position));
                                    Globals.updateDashboardMenusHorizontal(servicoId, card);
                                }
                            } else {
                                // An empty successful response passes null to both the adapter and
                                // Globals for that service. A failed or non-success response
                                // leaves the card as it was.
                                mAdapterCardsDashboard.updateCardV2(position, servicoId, null, cardHolder(position));
                                Globals.updateDashboardMenusHorizontal(servicoId, null);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        }, 0);
    }

    @Override
    public void onClick(DrawerLayoutEntity o) {
        // The more-services button switches MainActivity's pager to page 1 instead of opening a
        // navigation target.
        if (o.row.id == DrawerLayoutEntity.MAIS_SERVICO) {
            if (getActivity() instanceof MainActivity) {
                (((MainActivity) getActivity())).setPage(1);
            }
        } else {
            NavigationDrawerFragment.onClickNavigation(o.row.id, mGlobals, (ProgressAppCompatActivity) getActivity(), "", null, 1, o.row.formularioDefault);
        }
    }

    @Override
    public void onClick(LoginEntity.Card o) {
        // Blank extras are normalised: an empty extraName becomes "" and an empty extraObject
        // becomes null before navigating.
        NavigationDrawerFragment.onClickNavigation(o.servicoId, mGlobals, (ProgressAppCompatActivity) getActivity(), !TextUtils.isEmpty(o.extraName) ? o.extraName : "", !TextUtils.isEmpty(o.extraObject) ? o.extraObject : null, 1, o.formularioDefault);
    }

    @Override
    public void onClickCard(LoginEntity.Card o) {
        // Takes the same navigation path as onClick(LoginEntity.Card) for taps coming from the
        // cards adapter.
        NavigationDrawerFragment.onClickNavigation(o.servicoId, mGlobals, (ProgressAppCompatActivity) getActivity(), !TextUtils.isEmpty(o.extraName) ? o.extraName : "", !TextUtils.isEmpty(o.extraObject) ? o.extraObject : null, 1, o.formularioDefault);
    }

    private void startUnimedNaoIntegrada() {
        // A reference to a dialog that is no longer added has been dismissed, so it is dropped and
        // a new dialog can be shown. While one is still showing, the call does nothing.
        if (mUnimedFragment != null && !mUnimedFragment.isAdded()) {
            mUnimedFragment = null;
        }
        if (mUnimedFragment == null) {
            mUnimedFragment = UnimedNaoIntegradaFragment.newInstance(this);
            mUnimedFragment.show(getFragmentManager(), "UnimedNaoIntegradaFragment");
            // Saving the shown flag stops onResume and updateDadosLoginDashboard from reopening
            // the dialog.
            mGlobals.saveUnimedNaoIntegradaExibido(true);
        }
    }

    @Override
    public void onClickClose() {
        // Called when the dialog closes, so the next startUnimedNaoIntegrada creates a fresh
        // instance if the shown flag allows it.
        mUnimedFragment = null;
    }

    public boolean validaLogin() {
        // Stricter than mGlobals.validaLogin: the Globals.mSouCliente flag must also be true.
        return Globals.mSouCliente && mGlobals.validaLogin();
    }

    /**
     * Downloads the dashboard that is used without a login. On success the data is converted to
     * JSON through gson and saved to localFileDashboard, then published in Globals.mDashboard, and
     * the unread count is recomputed. Results that arrive after the fragment has detached are
     * dropped.
     */
    private void loadDashboard() {
        mGlobals.mSyncService.getDashboard(Globals.hashLogin, new Callback<DashboardEntity>() {
            @Override
            public void success(DashboardEntity dashboardEntity, Response response) {
                if (!isAdded()) {
                    return;
                }
                if (dashboardEntity.Result == Globals.RESULT_SUCCESS) {
                    try {
                        String mStr = mGlobals.gson.toJson(dashboardEntity.Data);
                        JSONObject jsonObject = new JSONObject(mStr);
                        mGlobals.saveJSONObject(Globals.localFileDashboard, jsonObject);
                    } catch (JSONException e) {

                    }
                    Globals.mDashboard = dashboardEntity.Data;
                    Globals.notificacoesNaoLidas = Globals.getQuatidadeNotificacao();
                    // With no login hash this is the anonymous path and does the full refresh.
                    // With a hash, the login flow does the refresh, so only the shimmers are
                    // cleared here.
                    if (TextUtils.isEmpty(Globals.hashLogin)) {
                        updateDadosLoginDashboard();
                    } else {
                        mRvCardsDashboard.hideShimmerAdapter();
                        mRecyclerViewButton.hideShimmerAdapter();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The error message is suppressed when a cached carteira exists for the current
                // login. Only the bottom shimmer is cleared here; the card shimmer stays.
                if (!mGlobals.isCacheCarteira(Globals.currentLogin)) {
                    mGlobals.showMessageService(mActivity, error);
                }
                mRecyclerViewButton.hideShimmerAdapter();
            }
        });
    }

    /**
     * Turns a login outcome into UI. A failed login with no dashboard uses offline cached cards
     * when there are any, and otherwise shows shimmer if no login dashboard exists and downloads
     * the anonymous dashboard. A failed login with a dashboard already loaded just clears
     * shimmers. A success shows shimmer and refreshes everything. Push registration, the
     * new-version alert and the queue check follow in every case.
     */
    public void finalizaLogin(LoginEB event) {
        tentouLogin = true;
        if (event == null || !event.getSucesso()) {
            if (Globals.mDashboard == null) {
                if (loadCarteiraCache()) {
                    // In offline cache mode only the cards remain, so the guide and the bottom
                    // buttons are hidden.
                    llGuiaMedico.setVisibility(View.GONE);
                    mRecyclerViewButton.setVisibility(View.GONE);
                    mActivity.pagerNotifyDataSetChanged();
                } else {
                    //Não fez login ainda, ou não fez login nem dashboard
                    if (Globals.mLogin == null || Globals.mLogin.Data == null || Globals.mLogin.Data.size() == 0 || Globals.mLogin.Data.get(0).dashboard == null) {
                        mRvCardsDashboard.showShimmerAdapter();
                        mRecyclerViewButton.showShimmerAdapter();
                    }
                    loadDashboard();
                }
            } else {
                mRvCardsDashboard.hideShimmerAdapter();
                mRecyclerViewButton.hideShimmerAdapter();
            }
        } else {
            mRvCardsDashboard.showShimmerAdapter();
            mRecyclerViewButton.showShimmerAdapter();
            updateDadosLoginDashboard();
        }
        mActivity.startActivityPush();

        // RESULT_NOVA_ATUALIZACAO hands the login's AlertData to Globals to prompt for an update.
        if (event != null && event.getLogin() != null && event.getLogin().Result == Globals.RESULT_NOVA_ATUALIZACAO) {
            Globals.onResultNovaAtualizacao(mActivity, event.getLogin().AlertData);
        }
        if (mGlobals.validaLogin()) {
            verificaFilaAtendimentoAtivo();
        }
    }

    public void onEvent(final LoginEB event) {
        // The event may be delivered off the UI thread, so the handling is moved onto it. Null
        // events are ignored.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event != null) {
                    finalizaLogin(event);
                }
            }
        });
    }

    private boolean loadCarteiraCache() {
        List<LoginEntity.MenuHorizontal> listCards = new ArrayList<>();
        // Cached cards are built only while offline; online this returns false without touching
        // the UI.
        if (!mGlobals.isOnline()) {
            int index = 0;
            for(CarteiraEntity carteira: mGlobals.getListCacheCarteiras(Globals.currentLogin)) {
                List<LoginEntity.Card> newCards = new ArrayList<>();
                List<LoginEntity.Item> items = new ArrayList<>();
                // Each cached carteira becomes its own row holding one type-2 virtual card with
                // COR, VALOR and DETALHE items.
                items.add(new LoginEntity.Item("COR", getString(R.string.color_primary)));
                // All whitespace is removed from the number, so " 0 123 456 " becomes "0123456".
                // The card's own extra keeps the merely trimmed form.
                items.add(new LoginEntity.Item("VALOR", carteira.Data.carteira.trim().replaceAll("\\s","")));
                // DETALHE prefers the social name and falls back to the beneficiary name when it
                // is empty.
                items.add(new LoginEntity.Item("DETALHE", !TextUtils.isEmpty(carteira.Data.nomeSocial) ? carteira.Data.nomeSocial : carteira.Data.beneficiario));
                newCards.add(new LoginEntity.Card(2,
                        getString(R.string.carteirinha), DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL_CACHE,
                        0, items, 1,"carteira",
                        carteira.Data.carteira.trim()));
                listCards.add(new LoginEntity.MenuHorizontal(index++, newCards));
            }
            mAdapterCardsDashboard.setData(listCards);
            mRvCardsDashboard.hideShimmerAdapter();
            // The offline banner appears only when at least one cached card was built.
            clOffline.setVisibility(listCards.size() > 0 ? View.VISIBLE : View.GONE);
        }
        return listCards.size() > 0;
    }

    public void checkNotificacoes() {
        mGlobals.mSyncService.notificacao(Globals.hashLogin, new Callback<NotificacoesEntity>() {
            @Override
            public void success(NotificacoesEntity mEntity, Response response) {
                // Counts entries with lido false, so 5 notifications of which 2 are unread give 2.
                // The bell is redrawn only when that count differs from the global one. Failures
                // are ignored until the next timer tick.
                if (mEntity.Result == Globals.RESULT_SUCCESS) {
                    int notificacoesNaoLidas = 0;
                    for(NotificacoesEntity.Data data: mEntity.Data) {
                        if (!data.lido) {
                            notificacoesNaoLidas ++;
                        }
                    }
                    if (Globals.notificacoesNaoLidas != notificacoesNaoLidas) {
                        Globals.notificacoesNaoLidas = notificacoesNaoLidas;
                        updateAlertIcon();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void startLoginOrLoadDashboard() {
        // Both a stored login and a stored password must be non-empty to log in; otherwise the
        // anonymous dashboard is loaded.
        if (!TextUtils.isEmpty(Globals.currentLogin) && !TextUtils.isEmpty(Globals.currentSenha)) {
            mGlobals.iniciaLogin(mActivity, Globals.currentLogin, Globals.currentSenha, false);
        } else {
            loadDashboard();
        }
    }

    public void onClickTermo(String title) {
        Intent it = new Intent(getActivity(), TermoUsoActivity.class);
        // The method's title argument is the term description from the login data, sent under the
        // termoAceite extra.
        it.putExtra("termoAceite", title);
        mActivity.startActivity(it);
    }

    public void onEvent(final TermoEventBus sair) {
        // Returns without doing anything once the fragment is detached. A logout request signs out
        // through NavigationDrawerFragment and then opens the login entry.
        final ProgressAppCompatActivity activity = (ProgressAppCompatActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sair != null && sair.getLogout()) {
                    NavigationDrawerFragment.onClickSair(mGlobals, activity, false);
                    onClickUserLogin();
                }
            }
        });
    }

    /**
     * Parcelable hooks declared by one of the implemented caller interfaces; this fragment writes
     * nothing into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setCidade() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}

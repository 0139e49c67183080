/*
 * Hosts the home dashboard. The activity picks which fragment to show, and the nested Frag builds
 * the screen: an auto-scrolling carousel, an inbox badge in the options menu and an optional
 * selected-contract strip. Frag listens to local broadcasts for login, inbox, configuration
 * refresh and contract selection. Most of these invalidate the options menu so that
 * onCreateOptionsMenu rebuilds the badge and the login items. Each onResume restarts the carousel:
 * the previous auto-scroll thread is told to stop, a new one starts, and a background task loads
 * the items before the adapter is attached. A first-run welcome message is posted once, gated by a
 * shared-preferences flag, and onDestroy cancels pending work and unregisters the receivers.
 */
package br.com.lannevio.dashboard;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.carrossel.CarrouselFuncionalidadeAdapter;
import br.com.lannevio.carrossel.ProcessoCarrossel;
import br.com.lannevio.common.EnvioInboxTP;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OpenFuncionalidade;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.common.SemPermissaoException;
import br.com.lannevio.configuracao.PreferenciasActivity;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.contrato.selecionado.ContratoSelecionadoTO;
import br.com.lannevio.contrato.selecionado.ListContratoActivity;
import br.com.lannevio.gcm.PushListenerService;
import br.com.lannevio.login.AlertInvalidVersion;
import br.com.lannevio.login.ProcessoLogout;
import br.com.lannevio.login.login.LoginActivity;
import br.com.lannevio.login.loginobrigatorio.LoginObrigatorioActivity;
import br.com.lannevio.persistencia.dao.InboxDAO;
import br.com.lannevio.persistencia.dao.NotificacaoInboxDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.InboxPO;
import br.com.lannevio.persistencia.po.NotificacaoInboxPO;
import br.com.lannevio.to.InboxTO;
import br.com.lannevio.to.NotificacaoInboxTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CodeKt;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

import com.androidquery.AQuery;
import com.jpegkit.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DashboardActivity extends ContainerFragActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Turns off the up arrow on the home screen. The support action bar can be absent, hence
		// the null check.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}
    }


    @Override
    public String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both static hooks are optional. Each runs on every resume only when some code has
        // assigned it, and it receives this activity.
        if (iDashboardOnResume != null) {
            iDashboardOnResume.onResume(this);
        }
        if (iDashboardVerificaNovosTermos != null) {
            iDashboardVerificaNovosTermos.onResumeVerifica(this);
        }
    }

    @Override
    public Fragment getFragment() {
        // The operator code from the client customization chooses the fragment. In the one special
        // operator case, the fragment class is loaded by name through reflection and built with
        // its no-arg constructor. If that fails, the error is logged and rethrown as a
        // RuntimeException, so there is no fallback to Frag. A null code, an unknown code or any
        // other operator leaves fragment null, and Frag is used.
        String sigla = new CustomizacaoCliente(getContext()).getIdOperadora();
        Fragment fragment = null;
        if (sigla != null) {
            OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(sigla);
            if (operadoraTP != null) {
                switch (operadoraTP) {
                    case BENNER_COOPERATIVAS:
                        try {
                            Class<?> clazzInvoker = Class
                                    .forName("br.com.lannevio.unimedjoaopessoa.dashboard.DashboardFragment");
                            fragment = (Fragment) clazzInvoker.newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;
                }
            }
        }

        if (fragment == null)
            fragment = new Frag();

        // The launching intent's extras become the fragment arguments, so entries such as
        // openFuncionalidadePara reach Frag.onCreateView. An empty Bundle is used when there are
        // no extras, so setArguments always gets a non-null value.
        Bundle bundle = getIntent().getExtras();

        if (bundle == null)
            bundle = new Bundle();

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Default dashboard fragment. Views and receivers are set up in onCreateView, the carousel is
     * restarted in each onResume, and the receivers are released in onDestroy.
     */
    public static class Frag extends FragmentExtended {
        private View viewPrincipal;
        // guarda se a mensagem de boas vindas já foi exibida
        private SharedPreferences preferences;
        /**
         * Holds the pending welcome message so that onDestroy can remove the callback if the
         * fragment goes away before the delay ends.
         */
        private Handler handlerBoasVindas;
        /**
         * Delay in milliseconds before the welcome message is created, so 2000 means two seconds
         * after the view is built.
         */
        private long timeDelayBoasVindas = 2000;
        /**
         * Current auto-scroll thread. Each processoCarrocel call tells the old one to stop and
         * replaces it.
         */
        private ProcessoAutoScrollCarrossel processoAutoScrollCarrossel;
        /**
         * Background task that loads the carousel items; onDestroy cancels it.
         */
        private ProcessoCarrossel processoCarrossel;

        private CirclePageIndicator mIndicator;
        private CirclePageIndicator mIndicatorCarrossel;
        private ViewPager mPagerCarrossel;
        private BroadcastReceiver loginBroadcastReceiver;
        private BroadcastReceiver updateConfiguracaoBroadcastReceiver;

        private ViewPager.OnPageChangeListener onPageChangeListener;

        private BroadcastReceiver inboxReceiver;
        private BroadcastReceiver contratoReceiver;

        /**
         * Set only once the user picks log off. onPause uses it to cancel the task and remove its
         * loading dialog.
         */
        private ProcessoLogout processoLogout;

        private View layoutContratoSelecionado;
        private View dividerSeparator;

        private CustomizacaoCliente customizacaoCliente;

        /**
         * Runs once on the main thread through handlerBoasVindas and fakes an incoming push
         * carrying the welcome text. It builds the JSON payload shape a push uses, with id -1,
         * tipo 0 and the inbox feature code as idf. It parses that into a NotificacaoInboxTO,
         * stores it, broadcasts the receive-inbox action and shows a system notification.
         */
        private final Runnable boasVindasRunnable = new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(
                        "br.com.lannevio.Data",
                        String.format(
                                "{\"alert\":\"%s\",\"id\":-1,\"tipo\":0,\"idf\":\"%s\"}",
                                customizacaoCliente.getMensagemBoasVindas(),
                                String.valueOf(FuncionalidadeTP.INBOX.getCodigo())));
                bundle.putString("time",
                        "2000-01-01T00:00:01.000Z");
                // The push id is "-1" followed by the current epoch milliseconds; for example,
                // 12345 ms gives "-112345", so separate runs get separate ids.
                bundle.putString("push_id", "-1"
                        + (new Date()).getTime());

                try {
                    NotificacaoInboxTO to = ProcessoConfiguracao.mapper.readValue(
                            bundle.getString("br.com.lannevio.Data"),
                            NotificacaoInboxTO.class);
                    to.setIdFuncionalidade(String
                            .valueOf(FuncionalidadeTP.INBOX
                                    .getCodigo()));

                    NotificacaoInboxDAO daoNotificacao = new NotificacaoInboxDAO(getContext());
                    daoNotificacao.create(new NotificacaoInboxPO(to));

                    // inboxReceiver in this fragment listens for this action and invalidates the
                    // options menu, so the badge count is read again.
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                            new Intent(Actions.getReceiveInbox()));

                    // cria uma notificação avisando da nova mensagem.
                    Notification n = new PushListenerService().getNotification(
                            getContext(), to, bundle);
                    NotificationManager notificationManager = (NotificationManager) getContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    // The notification id is the current time cast to int, which keeps the low 32
                    // bits and may be negative. Separate calls normally get separate ids, so they
                    // do not replace each other's notification.
                    int icon = (int) System.currentTimeMillis();

                    if (notificationManager != null)
                        notificationManager.notify(icon, n);
                } catch (Exception e1) {
                    // Failures while parsing, storing or notifying are only logged. The inbox
                    // entry and the preference flag below are still written.
                    LogHelper.log(e1);
                }

                // Insere bem vindo no inbox
                InboxTO inboxTO = new InboxTO();
                // The welcome text is also stored as an inbox message. This happens outside the
                // try, so it is saved even when the notification step failed.
                inboxTO.fillBoasVindas(customizacaoCliente
                        .getMensagemBoasVindas());
                inboxTO.setTipoEnvio(EnvioInboxTP.DM.ordinal());
                new InboxDAO(getActivity()).create(new InboxPO(inboxTO));

                // Setting pref_msg_boas_vindas stops onCreateView from scheduling the welcome
                // message again on later launches.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("pref_msg_boas_vindas",
                        true);
                editor.apply();
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // customizacaoCliente is assigned first because the receivers, the options menu and
            // the carousel thread all read it.
            customizacaoCliente = new CustomizacaoCliente(getContext());

            viewPrincipal = inflater.inflate(com.solusappv2.R.layout.ly_dashboard_new, null);

            // Icons fragment is placed in layout_icones of this view. An instance is added only
            // when the fragment manager does not already hold one there.
            if (getFragmentManager().findFragmentById(com.solusappv2.R.id.layout_icones) == null) {
                FragmentTransaction fragmentTransaction = getFragmentManager()
                        .beginTransaction();
                fragmentTransaction.add(com.solusappv2.R.id.layout_icones,
                        new DashboardIconesFrag());
                fragmentTransaction.commit();
            }

            mPagerCarrossel = (ViewPager) viewPrincipal.findViewById(com.solusappv2.R.id.pager);
            mIndicatorCarrossel = (CirclePageIndicator) viewPrincipal
                    .findViewById(com.solusappv2.R.id.indicator_carrossel);
            mIndicatorCarrossel.setFillColor(ContextCompat
                    .getColor(getActivity(), com.solusappv2.R.color.theme_color));
            mIndicatorCarrossel.setStrokeColor(Color.WHITE);

            // sem texto na toolbar, exibe a actionbar customizada com o logo
            final ActionBar actionBar = ((AppCompatActivity) getActivity())
                    .getSupportActionBar();
            if (actionBar != null) {
                if (!customizacaoCliente.utilizaTextoToolbar()) {
                    actionBar.setCustomView(com.solusappv2.R.layout.ly_dash_actionbar);
                    actionBar.setDisplayShowTitleEnabled(false);
                    actionBar.setDisplayShowCustomEnabled(true);
                }
            }

            // A login change only invalidates the options menu, so onCreateOptionsMenu runs again
            // and swaps the login and logoff items.
            loginBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    getActivity().supportInvalidateOptionsMenu();
                }
            };

            LocalBroadcastManager.getInstance(getActivity())
                    .registerReceiver(loginBroadcastReceiver,
                            new IntentFilter(Actions.getLoginAction()));

            // The inbox receive and read actions both invalidate the menu, so the badge count is
            // reread from NotificacaoInboxDAO.
            inboxReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    getActivity().supportInvalidateOptionsMenu();
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(Actions.getReceiveInbox());
            filter.addAction(Actions.getReadInbox());
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                    inboxReceiver, filter);

            // On a configuration refresh, the configuration is reloaded first and then the upgrade
            // check runs again. The dialog is added with commitAllowingStateLoss, which does not
            // throw if the activity state has already been saved.
            updateConfiguracaoBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    CustomizacaoCliente.refreshConfiguracao(context);
                    if (customizacaoCliente.needUpgrade()) {
                        AlertDialogFragment alert = AlertInvalidVersion
                                .getIntance(getActivity());
                        getFragmentManager().beginTransaction().add(alert, "invalidVersion").
                                commitAllowingStateLoss();
                    }

                    //  se é necessário login para ter acesso ao aplicativo
                    if (new CustomizacaoCliente(getContext()).getUtilizaLoginObrigatorioAsBoolean()) {
                        // se o usuario não estiver logado volte para tela de login
                        if (new UsuarioDAO(context).findUsuario() == null) {
                            // no wizard é salvo quando o usuário entrou como visitante.
                            if (!preferences.getBoolean("login.entrou_como_visitante", false)) {
                                getActivity().startActivity(new Intent(getActivity(), LoginObrigatorioActivity.class));
                                getActivity().finish();
                            }
                        }
                    }
                }
            };

            LocalBroadcastManager
                    .getInstance(getActivity())
                    .registerReceiver(
                            updateConfiguracaoBroadcastReceiver,
                            new IntentFilter(
                                    Actions.getRefreshConfiguracao())
                    );

            // The upgrade check also runs once at creation, without waiting for a refresh
            // broadcast.
            if (customizacaoCliente.needUpgrade()) {
                AlertDialogFragment alert = AlertInvalidVersion
                        .getIntance(getActivity());
                alert.show(getFragmentManager(), "invalidVersion");
            }

            setHasOptionsMenu(true);

            // Se deu boas vindas ?
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            boolean showMsgBoasVindas = preferences.getBoolean("pref_msg_boas_vindas", false);

            // The welcome message is scheduled only when the flag is still false and the client
            // has the inbox feature. For example, flag false with inbox enabled posts it after
            // timeDelayBoasVindas; flag true skips it.
            if (!showMsgBoasVindas && customizacaoCliente.hasFuncionalidadeInbox()) {
                configuraMensagemDeBoasVindas();
            }

            // A feature passed in the arguments (copied from the launching intent's extras in
            // getFragment) is opened right away.
            if (getArguments() != null
                    && getArguments().getSerializable("openFuncionalidadePara") != null) {
                OpenFuncionalidade open = (OpenFuncionalidade) getArguments()
                        .getSerializable("openFuncionalidadePara");

                try {
                    open.abre(getActivity());
                } catch (SemPermissaoException ex) {

                    // Without permission, a critical dialog is shown instead of the feature. It
                    // uses the default access-denied text, or a custom message built from the
                    // feature's dashboard label when CodeKt says this feature uses one. The label
                    // stays empty when the feature type is null.
                    String label = "";

                    if (open.getFuncionalidadeTP() != null) {
                        label = customizacaoCliente.getLabelDashboard(open.getFuncionalidadeTP());
                    }

                    String msg = getString(com.solusappv2.R.string.acesso_negado);

                    if (CodeKt.isToUseCustomMessageMenu(getContext(), open.getFuncionalidadeTP())) {
                        msg = CodeKt.customMessageMenu(getContext(), label);
                    }

                    AlertAndroid.showCriticaDialog(getContext(), msg);

                }
            }
            // The contract strip is set up only when the client uses contract selection, which is
            // why contratoReceiver can stay null.
            if (customizacaoCliente.getUtilizacaSelecaoContratos()) {
                configuraSeletorContrato();
            }

            return viewPrincipal;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        /**
         * Colors the strip and divider and makes a tap open ListContratoActivity. It registers
         * contratoReceiver so that a new selection refreshes the strip, then fills the strip once
         * now.
         */
        private void configuraSeletorContrato() {
            layoutContratoSelecionado = viewPrincipal.findViewById(com.solusappv2.R.id.layout_contrato_selecionado);
            layoutContratoSelecionado.setBackgroundColor(customizacaoCliente.getFontColor90Porcento());
            layoutContratoSelecionado.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ListContratoActivity.class));
                }
            });
            dividerSeparator = viewPrincipal.findViewById(com.solusappv2.R.id.divider_contrato);
            dividerSeparator.setBackgroundColor(customizacaoCliente.getFontColorTheme(0.8f));
            contratoReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    fillContratoSelecionado();
                }
            };

            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                    contratoReceiver, new IntentFilter(Actions.getContratoSelecionado()));

            fillContratoSelecionado();
        }

        private void fillContratoSelecionado() {
            // Reads the saved selection from ContratoPrefs. With a selection, its name and
            // description are shown; otherwise the strip is set to GONE and takes no space.
            ContratoSelecionadoTO contratoSelecionadoTO = ContratoPrefs.getSelecionado(getActivity());
            if (contratoSelecionadoTO != null) {
                ((TextView) viewPrincipal.findViewById(com.solusappv2.R.id.textview_nome_contrato_selecionado)).
                        setText(contratoSelecionadoTO.getNome());
                ((TextView) viewPrincipal.findViewById(com.solusappv2.R.id.textview_descricao_contrato_selecionado)).
                        setText(contratoSelecionadoTO.getDescricao());

                layoutContratoSelecionado.setVisibility(View.VISIBLE);
            } else {
                layoutContratoSelecionado.setVisibility(View.GONE);
            }
        }

        private void configuraMensagemDeBoasVindas() {
            // A Handler created here is bound to the looper of the calling thread, which is the
            // main thread in onCreateView. The runnable therefore runs on the UI thread after
            // timeDelayBoasVindas milliseconds.
            handlerBoasVindas = new Handler();
            handlerBoasVindas.postDelayed(boasVindasRunnable,
                    timeDelayBoasVindas);
        }

        /**
         * Restarts the carousel on every onResume and after each logoff. The old auto-scroll
         * thread is flagged to stop, a new page listener and thread are created, and a new
         * background load starts.
         */
        private void processoCarrocel() {
            if (processoAutoScrollCarrossel != null) {
                processoAutoScrollCarrossel.setActive(false);
            }
            onPageChangeListener = new ViewPager.OnPageChangeListener() {
                // Starts at SETTLING so the first event can never look like the end of a drag.
                int previousState = ViewPager.SCROLL_STATE_SETTLING;

                @Override
                public void onPageSelected(int position) {
                    mIndicatorCarrossel.setCurrentItem(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // o usuário arrastou o carrossel: para a rolagem automática
                    if (previousState == ViewPager.SCROLL_STATE_DRAGGING
                            && state == ViewPager.SCROLL_STATE_SETTLING) {
                        processoAutoScrollCarrossel.setActive(false);
                    }
                    // The state is remembered after each event, so the next event can detect
                    // DRAGGING followed by SETTLING, which is what a user fling produces.
                    previousState = state;
                }
            };

            // The thread starts before the items are loaded. Until an adapter is set, it only
            // sleeps and checks again.
            processoAutoScrollCarrossel = new ProcessoAutoScrollCarrossel();
            processoAutoScrollCarrossel.start();

            // onPostExecute does nothing once the task is cancelled, which onDestroy does. A false
            // result shows an information dialog about failing to fetch data from the internet.
            // Otherwise the loaded lista feeds a new adapter on the child fragment manager, the
            // indicator is bound to the pager and the page listener is attached.
            processoCarrossel = new ProcessoCarrossel(getActivity()) {
                @Override
                protected void onPostExecute(Boolean result) {
                    Log.d("Dashboard", "onPostExecute");
                    if (!isCancelled()) {

                        if (getActivity().getSupportFragmentManager() == null) {
                            return;
                        }

                        if (!result) {
                            AlertDialogFragment alert = AlertDialogFragment.newInstance(com.solusappv2.R.string.informacao,
                                    com.solusappv2.R.string.nao_foi_possivel_buscar_dados_pela_internet);
                            getFragmentManager()
                                    .beginTransaction()
                                    .add(alert, "AlertDialogFragment").commitAllowingStateLoss();

                            return;
                        }
                        CarrouselFuncionalidadeAdapter funcionalidadeAdapter = new CarrouselFuncionalidadeAdapter(
                                lista, getChildFragmentManager());
                        mPagerCarrossel.setAdapter(funcionalidadeAdapter);
                        mIndicatorCarrossel.setViewPager(mPagerCarrossel);

                        mPagerCarrossel.addOnPageChangeListener(onPageChangeListener);
                    }
                }
            };
            // The thread-pool executor lets this load run alongside other AsyncTasks instead of
            // queueing behind them on the default serial executor.
            processoCarrossel.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

        private void configuraEnviadorMensagemFake() {
            final AQuery aq = new AQuery(viewPrincipal);
            aq.id(com.solusappv2.R.id.layout_mensagem_fake).visibility(View.VISIBLE);

            List<String> itens = new ArrayList<>();
            for (FuncionalidadeTP tp : FuncionalidadeTP.values()) {
                itens.add(tp.toString());
            }
            Collections.sort(itens);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_item, itens);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            aq.id(com.solusappv2.R.id.spinner).adapter(adapter);
            aq.id(com.solusappv2.R.id.button_enviar).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificacaoInboxTO inboxTO = new NotificacaoInboxTO();
                    inboxTO.setCodigo("-1");
                    inboxTO.setTipoEnvio(EnvioInboxTP.BROADCAST.ordinal());
                    FuncionalidadeTP tp = FuncionalidadeTP.valueOf(((String) aq.id(com.solusappv2.R.id.spinner).getSelectedItem()));
                    inboxTO.setIdFuncionalidade(String.valueOf(tp.getCodigo()));
                    inboxTO.setMensagem(getString(R.string.app_name)
                            + ": " + tp.toString());

                    Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
                    intent.addCategory(getActivity().getPackageName());

                    try {

                        intent.putExtra(
                                "br.com.lannevio.Data",
                                ProcessoConfiguracao.mapper.writeValueAsString(inboxTO));

                        getActivity().sendBroadcast(intent);

                    } catch (IOException e) {
                        LogHelper.log(e);
                    }
                }
            });
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // The pending welcome message and the carousel load are stopped so that neither
            // touches a destroyed fragment.
            if (handlerBoasVindas != null) {
                handlerBoasVindas.removeCallbacks(boasVindasRunnable);
            }

            if (processoCarrossel != null) {
                processoCarrossel.cancel(true);
            }

            // The first three receivers are always registered in onCreateView. contratoReceiver
            // exists only when contract selection is enabled, hence its null check.
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            localBroadcastManager.unregisterReceiver(loginBroadcastReceiver);
            localBroadcastManager.unregisterReceiver(inboxReceiver);
            localBroadcastManager.unregisterReceiver(updateConfiguracaoBroadcastReceiver);
            if (contratoReceiver != null) {
                localBroadcastManager.unregisterReceiver(contratoReceiver);
            }
        }

        @Override
        public void onPause() {
            super.onPause();

            // A running logoff is cancelled when the screen pauses. Its loading dialog, found by
            // the DialogCarregando tag, is removed with commitAllowingStateLoss, which does not
            // throw if state was already saved.
            if (processoLogout != null) {
                processoLogout.cancel(true);

                FragmentManager manager = getActivity().getSupportFragmentManager();
                Fragment frag = manager.findFragmentByTag("DialogCarregando");

                if (frag != null) {
                    manager.beginTransaction().remove(frag).commitAllowingStateLoss();
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // The carousel restarts on every resume; see processoCarrocel.
            processoCarrocel();
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);

            // The menu is rebuilt on each invalidation from the login and inbox receivers. With
            // the inbox feature, the inbox item gets a badge layout. Tapping it broadcasts the
            // receive-inbox action and opens the inbox feature's class. The badge shows the stored
            // inbox notification count: 3 shows "3", while 0 hides both the number and the badge
            // image.
            if (customizacaoCliente.hasFuncionalidadeInbox()) {
                inflater.inflate(com.solusappv2.R.menu.menu_inbox, menu);

                MenuItem menuItemInbox = menu.findItem(com.solusappv2.R.id.menu_inbox);
                MenuItemCompat.setActionView(menuItemInbox, com.solusappv2.R.layout.ly_menu_badge);
                View layout = MenuItemCompat.getActionView(menuItemInbox);

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalBroadcastManager
                                .getInstance(getActivity())
                                .sendBroadcast(
                                        new Intent(Actions.getReceiveInbox()));
                        show(FuncionalidadeTP.INBOX.getFuncionalidadeClazz(getContext()));
                    }
                });

                TextView count = (TextView) layout.findViewById(com.solusappv2.R.id.textview);
                View imageview_badge = layout.findViewById(com.solusappv2.R.id.imageview_badge);

                NotificacaoInboxDAO dao = new NotificacaoInboxDAO(getContext());
                int countNotificacao = dao.countByFuncionalidade(FuncionalidadeTP.INBOX);

                if (countNotificacao > 0) {
                    count.setVisibility(View.VISIBLE);
                    count.setText(String.valueOf(countNotificacao));
                    imageview_badge.setVisibility(View.VISIBLE);
                } else {
                    count.setVisibility(View.GONE);
                    imageview_badge.setVisibility(View.GONE);
                }
            }

            // The more submenu keeps at most one of login and logoff. With login enabled, a stored
            // user keeps logoff and no user keeps login; without login, both are removed.
            inflater.inflate(com.solusappv2.R.menu.menu_dash_logoff_more, menu);
            MenuItem more = menu.findItem(com.solusappv2.R.id.menu_more);
            if (customizacaoCliente.getUtilizaLoginAsBoolean()) {
                UsuarioTO usuarioTO = new UsuarioDAO(getContext()).findUsuario();
                if (usuarioTO != null) {
                    more.getSubMenu().removeItem(com.solusappv2.R.id.menu_login);
                } else {
                    more.getSubMenu().removeItem(com.solusappv2.R.id.menu_logoff);
                }
            } else {
                // nao tem login
                more.getSubMenu().removeItem(com.solusappv2.R.id.menu_login);
                more.getSubMenu().removeItem(com.solusappv2.R.id.menu_logoff);
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Returns true for the three handled items, and any other item goes to the superclass.
            switch (item.getItemId()) {

                case com.solusappv2.R.id.menu_login:
                    show(LoginActivity.class);
                    break;
                case com.solusappv2.R.id.menu_logoff:
                    // Logoff runs ProcessoLogout with an empty user array. If it succeeds, is not
                    // cancelled and login is mandatory, the back stack is cleared to
                    // LoginObrigatorioActivity and this activity finishes. In every case the
                    // carousel is restarted afterwards.
                    processoLogout = new ProcessoLogout(getFragmentManager(), getContext()) {
                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);

                            if (result && !isCancelled()) {
                                // com login obrigatório volta para a tela de login
                                if (customizacaoCliente.getUtilizaLoginObrigatorioAsBoolean()) {
                                    Intent intent = new Intent(getActivity(), LoginObrigatorioActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }

                            processoCarrocel();
                        }
                    };
                    AsynctaskHelper.executeAsyncTask(processoLogout, new UsuarioTO[0]);
                    break;
                case com.solusappv2.R.id.menu_config:
                    show(PreferenciasActivity.class);
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }

            return true;
        }

        /**
         * Background loop that advances the carousel until active is cleared. That happens through
         * processoCarrocel, a user fling, or finding getActivity() null. Position and page count
         * are read on this thread, and the page change itself is posted to the UI thread.
         */
        class ProcessoAutoScrollCarrossel extends Thread {
            private boolean active = true;

            @Override
            public void run() {
                while (active) {
                    try {
                        if (mPagerCarrossel.getAdapter() != null) {
                            final int posAtual = mPagerCarrossel
                                    .getCurrentItem();
                            final int pages = mPagerCarrossel.getAdapter()
                                    .getCount();
                            if (getActivity() != null) {
                                if (active) {
                                    runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Wraps around at the end. With 3 pages, 0 goes to 1
                                                    // and 1 goes to 2 with animation, and 2 goes back to
                                                    // 0 without animation, since smooth scroll is off
                                                    // only for position 0.
                                                    int newPos = 0;
                                                    if (posAtual < pages - 1) {
                                                        newPos = posAtual + 1;
                                                    }
                                                    mPagerCarrossel.setCurrentItem(
                                                            newPos,
                                                            newPos != 0
                                                    );
                                                    mIndicatorCarrossel
                                                            .setCurrentItem(newPos);
                                                }
                                            }
                                    );
                                }
                            } else {
                                active = false;
                            }
                        }
                        // The delay from the customization is in seconds, so 5 sleeps 5000 ms. An
                        // interrupt only ends the sleep early, and the loop then checks active
                        // again.
                        sleep(customizacaoCliente.getDelayCarrossel() * 1000);
                    } catch (InterruptedException e) {

                    }
                }
            }

            public boolean getActive() {
                return active;
            }

            public void setActive(boolean active) {
                this.active = active;
            }
        }
    }

    /**
     * Public static hooks called from onResume. While a hook is null, nothing runs for it. Being
     * static, an assigned hook stays in place across activity instances.
     */
    public static IDashboardOnResume iDashboardOnResume;
    public static IDashboardVerificaNovosTermos iDashboardVerificaNovosTermos;

    /**
     * Receives the dashboard activity on every resume.
     */
    public interface IDashboardOnResume {
        void onResume(Activity activity);
    }

    /**
     * Called on resume after IDashboardOnResume, with the same activity.
     */
    public interface IDashboardVerificaNovosTermos {
        void onResumeVerifica(Activity activity);
    }
}

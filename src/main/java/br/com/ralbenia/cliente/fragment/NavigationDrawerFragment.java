/*
 * Builds and runs the app's side navigation drawer, and holds the static routing that turns a
 * service id into the screen to open. The fragment inflates an expandable list and fills it in
 * init() from the services the current login exposes, through createListNavigation. It rebuilds
 * that list on every resume, after a plan change and in updateDadosLogin. A tap comes back through
 * onClickDrawerLayout, which handles plan change and logout itself and passes every other id to
 * onClickNavigation, a static method other activities can call too. Session state is shared
 * through static Globals fields (mLogin, currentLogin, currentSenha, currentCarteira), and the
 * host must call setUp before the drawer is opened, closed or tapped.
 */
package br.com.ralbenia.cliente.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.legacy.app.ActionBarDrawerToggle;

import br.com.ralbenia.cliente.AeromedicaActivity;
import br.com.ralbenia.cliente.AlterarSenhaActivity;
import br.com.ralbenia.cliente.AutorizacoesActivity;
import br.com.ralbenia.cliente.BoletosActivity;
import br.com.ralbenia.cliente.CanaisAtendimentoActivity;
import br.com.ralbenia.cliente.CarteiraDentalActivity;
import br.com.ralbenia.cliente.CarteiraVirtualActivity;
import br.com.ralbenia.cliente.CarteiraVirtualUnimedActivity;
import br.com.ralbenia.cliente.CheckinAgendamentoActivity;
import br.com.ralbenia.cliente.ContatoActivity;
import br.com.ralbenia.cliente.DemonstrativoCoparticipacaoActivity;
import br.com.ralbenia.cliente.ExtratoActivity;
import br.com.ralbenia.cliente.FaleComUnimedActivity;
import br.com.ralbenia.cliente.FatorModeradorActivity;
import br.com.ralbenia.cliente.FormularioDinamicoActivity;
import br.com.ralbenia.cliente.FormularioSemIntegracaoActivity;
import br.com.ralbenia.cliente.GuiaDentalActivity;
import br.com.ralbenia.cliente.GuiaDentalConsultaActivity;
import br.com.ralbenia.cliente.GuiaFavoritosActivity;
import br.com.ralbenia.cliente.GuiaMedicoActivity;
import br.com.ralbenia.cliente.GuiaMedicoFiltroActivity;
import br.com.ralbenia.cliente.IRPFActivity;
import br.com.ralbenia.cliente.IRPFPDFActivity;
import br.com.ralbenia.cliente.LoginActivity;
import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.NoticiaActivity;
import br.com.ralbenia.cliente.NotificacoesActivity;
import br.com.ralbenia.cliente.OuvidoriaActivity;
import br.com.ralbenia.cliente.PerfilSaudeDashboardActivity;
import br.com.ralbenia.cliente.PlanoActivity;
import br.com.ralbenia.cliente.ProtocoloActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.RESValidarActivity;
import br.com.ralbenia.cliente.ReembolsoActivity;
import br.com.ralbenia.cliente.ResultadoExamesActivity;
import br.com.ralbenia.cliente.SegundaViaMotivosActivity;
import br.com.ralbenia.cliente.SelecaoCarteiraActivity;
import br.com.ralbenia.cliente.SimuladorPlanosActivity;
import br.com.ralbenia.cliente.SolicitacaoAutorizacaoActivity;
import br.com.ralbenia.cliente.SolicitacaoConsultaActivity;
import br.com.ralbenia.cliente.TelemedicinaActivity;
import br.com.ralbenia.cliente.TelemedicinaConsultaActivity;
import br.com.ralbenia.cliente.TitulosActivity;
import br.com.ralbenia.cliente.TitulosLiquidadosActivity;
import br.com.ralbenia.cliente.UnimedMaisProximaActivity;
import br.com.ralbenia.cliente.UrgenciaActivity;
import br.com.ralbenia.cliente.ViverBemActivity;
import br.com.ralbenia.cliente.WebViewActivity;
import br.com.ralbenia.cliente.adapter.DrawerExpanableAdapter;
import br.com.ralbenia.cliente.adapter.IDrawerLayoutAdapterCaller;
import br.com.ralbenia.cliente.dialog.DadosCadastraisDialogFragment;
import br.com.ralbenia.cliente.dialog.IDadosCadastraisDialogCaller;
import br.com.ralbenia.cliente.dialog.ITrocaPlanoDialogCaller;
import br.com.ralbenia.cliente.dialog.TrocaPlanoDialogFragment;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.CarteiraEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IURLExternaCaller;
import br.com.ralbenia.cliente.helper.Phone;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowQuestionYesNo;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment implements IDrawerLayoutAdapterCaller,
		ITrocaPlanoDialogCaller {

	/**
	 * Values of servicoTipo that onClickNavigation checks, and only for a logged-in user: 2 opens
	 * the service inside WebViewActivity and 3 fetches an external URL first. The literal 1
	 * checked there, the same value as FORMULARIO_DEFAULT, opens the form screen.
	 */
	private static final int SERVICO_URL_INTERNA = 2;
	private static final int SERVICO_URL_EXTERNA = 3;
	/**
	 * Bundle key under which mCurrentSelectedPosition survives activity recreation; written in
	 * onSaveInstanceState and read back in onCreate.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
	/**
	 * Default-preferences key for the flag kept in mUserLearnedDrawer; it reads false until the
	 * drawer has been opened once, then stays true.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
	public static final int DADOS_CADASTRAIS_DIALOG_CODE = 81;

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks mCallbacks;

	private static final int FORMULARIO_DEFAULT = 1;
	/**
	 * Passed as servicoTipo when none of the form, internal-URL or external-URL branches should
	 * run, so the id goes straight to the per-service switch; also the formularioDefault of the
	 * "more" row built in createListNavigationMenu.
	 */
	public static final int FORMULARIO_DEFAULT_FALSE = -1;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Assigned only in setUp and null before that; openDrawers, closeDrawers and
     * onClickDrawerLayout use it without a null check, while isDrawerOpen and selectItem do check.
     */
    public DrawerLayout mDrawerLayout;
	private ExpandableListView mDrawerListView;
	
	private DrawerExpanableAdapter mAdapter;
	private MainActivity mActivity;
	private Globals mGlobals;

	private View mFragmentContainerView;

	/**
	 * Index of the checked list row, 0 on a fresh start; restored in onCreate, applied in
	 * onCreateView and selectItem, saved in onSaveInstanceState.
	 */
	private int mCurrentSelectedPosition = 0;
	private boolean mFromSavedInstanceState;
	/**
	 * In-memory copy of the PREF_USER_LEARNED_DRAWER preference, loaded in onCreate and switched
	 * to true, and persisted, on the first drawer open.
	 */
	private boolean mUserLearnedDrawer;

	public NavigationDrawerFragment() {}

	/**
	 * Contract the host activity must implement; onAttach casts the activity to it and fails at
	 * attach time if it does not.
	 */
	public interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position_service);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read in the flag indicating whether or not the user has demonstrated
		// awareness of the drawer.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Read on every creation, so a value committed during an earlier run is seen here.
		mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

		// After recreation the last selection is resumed. The selectItem call that follows runs
		// before onCreateView and setUp, so the list and drawer are still null and only the host
		// callback fires; mCallbacks is already set because onAttach runs before onCreate.
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		}

		// Select either the default item (0) or the last selected item.
		selectItem(mCurrentSelectedPosition);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Indicate that this fragment would like to influence the set of
		// actions in the action bar.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be a MainActivity, since the cast throws otherwise. The application object
		// must likewise be a Globals instance.
		mActivity = ((MainActivity) getActivity());
		mGlobals = (Globals) getActivity().getApplicationContext();
		
		// The inflated layout root is the ExpandableListView itself, and it is returned as the
		// fragment's view.
		mDrawerListView = (ExpandableListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		
		// The adapter starts with an empty list; rows arrive in init() from onResume. Passing this
		// fragment as the IDrawerLayoutAdapterCaller is what routes row taps back to
		// onClickDrawerLayout.
		mAdapter = new DrawerExpanableAdapter(getActivity(), new ArrayList<DrawerLayoutEntity>(), this);
        mDrawerListView.setAdapter(mAdapter);
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
		return mDrawerListView;
	}

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding on each resume lets changes made while another screen was on top, such as
        // login, logout or a plan change, show up when the user returns.
        init();
    }

	private void init() {
        // A new list is built on each call and handed to the adapter, so earlier rows are replaced
        // rather than added to.
        ArrayList<DrawerLayoutEntity> lista = new ArrayList<>();
        createListNavigation((Globals) getActivity().getApplicationContext(), lista);
        mAdapter.setData(lista);

        // Every group is expanded after each rebuild, so all entries are visible without a tap on
        // a group header.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mDrawerListView.expandGroup(i);
        }

    }

    private String getPlano() {
        String plano = "";
        for(LoginEntity.Contratos contrato : Globals.mLogin.Data.get(0).contratos) {
            if(Globals.mLogin.Data.get(0).carteira.equals(contrato.carteira)) { //posição atual
                plano = contrato.contratante;
                break;
            }
        }
        return plano;
    }

    /**
     * Requires setUp to have run, since both the drawer layout and the container view it opens are
     * set there.
     */
    public void openDrawers() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }
    public void closeDrawers() {
        mDrawerLayout.closeDrawers();
    }
    /**
     * Safe to call before setUp: it answers false while mDrawerLayout is still null.
     */
    public boolean isDrawerOpen() {
        return (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView));
    }

	/**
	 * Users of this fragment must call this method to set up the navigation
	 * drawer interactions.
	 *
	 * @param fragmentId
	 *     The android:id of this fragment in its activity's layout.
	 * @param drawerLayout
	 *     The DrawerLayout containing this fragment's UI.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// Looked up on the activity, not in this fragment's view, so fragmentId must belong to the
		// activity's layout.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), /* host Activity */
				mDrawerLayout, /* DrawerLayout object */
				R.mipmap.ic_action_menu, /* nav drawer image to replace 'Up' caret */
				R.string.navigation_drawer_open, /* "open drawer" description for accessibility */
				R.string.navigation_drawer_close /* "close drawer" description for accessibility */
		){
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Drawer events can still arrive after the fragment has been removed, when
				// getActivity() would return null; the isAdded() check skips the menu refresh
				// then.
				if (!isAdded()) {
					return;
				}

				getActivity().supportInvalidateOptionsMenu(); // calls
																// onPrepareOptionsMenu()

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (!isAdded()) {
					return;
				}

				// Only the first manual open writes the preference. commit() writes synchronously,
				// so later creations of the fragment read true.
				if (!mUserLearnedDrawer) {
					// The user manually opened the drawer; store this flag.
					mUserLearnedDrawer = true;
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
					sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).commit();
				}

				getActivity().supportInvalidateOptionsMenu(); // calls
																// onPrepareOptionsMenu()
			}
		};

		// Defer code dependent on restoration of previous instance state.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				// Posted to the drawer's message queue so syncState runs after the layout has
				// restored its open or closed state, keeping the toggle icon consistent with the
				// drawer.
				mDrawerToggle.syncState();
			}
		});

		// Installing the toggle as listener is what makes the onDrawerOpened and onDrawerClosed
		// overrides above receive events.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * Each step is null-guarded because onCreate calls this before the list, the drawer and
	 * possibly the host exist; the host callback receives the same position that is stored.
	 */
	private void selectItem(int position) {
		mCurrentSelectedPosition = position;
		if (mDrawerListView != null) {
			mDrawerListView.setItemChecked(position, true);
		}
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast is rethrown with a message naming the interface the activity lacks.
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so a later selectItem cannot call into an activity that is no longer attached.
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onCreate can restore the checked row after recreation.
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Uses mDrawerToggle, which only setUp creates, so setUp must have run before a
		// configuration change reaches this fragment.
		super.onConfigurationChanged(newConfig);

		// Forward the new configuration the drawer toggle component.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// If the drawer is open, show the global app actions in the action bar.
		if (mDrawerLayout != null && isDrawerOpen()) {
			showGlobalContextActionBar();
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home button tap to open or close the drawer; other items go to
		// the default handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void showGlobalContextActionBar() {

	}

	private ActionBar getActionBar() {
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	@Override
	public void onClickDrawerLayout(int id) {
		// Every branch ends with the drawers closed, including when getExigeLogin has shown a
		// login prompt instead of opening anything.
		switch (id) {
		case DrawerLayoutEntity.ID_TROCAR_PLANO:
			// With verificaServicos 1 the menu's exigeLogin flag decides; if that flag asks for
			// login and the user is not logged in, the prompt appears and the plan dialog is not
			// shown.
			if (getExigeLogin(mGlobals, mActivity, DrawerLayoutEntity.ID_TROCAR_PLANO, 1)) {
				TrocaPlanoDialogFragment.newInstance(Globals.mLogin, this).show(getFragmentManager(),
						"TrocaPlanoFragment");
			}
			break;
		case DrawerLayoutEntity.ID_SAIR: //Sair
			// restart is false: from MainActivity the dashboard is refreshed; from any other host
			// only the logout and cleared session fields take effect.
			onClickSair(mGlobals, (ProgressAppCompatActivity) getActivity(), false);
			break;
		default:
            // An empty key means no extra is attached and the null parcelable is ignored;
            // verificaServicos 1 turns on the menu's login check, and FORMULARIO_DEFAULT_FALSE
            // skips the form and URL branches.
            onClickNavigation(id, mGlobals, mActivity, "", null, 1, FORMULARIO_DEFAULT_FALSE);
			break;
		}

		mDrawerLayout.closeDrawers();
	}

	/**
	 * After a plan change the login runs again for the chosen card and the drawer is rebuilt,
	 * since the services shown depend on the selected plan.
	 */
	@Override
	public void onClickTrocarPlano(String filial) {
		// The chosen card is stored before iniciaLogin is called, with the saved login and
		// password.
		Globals.currentCarteira = filial;
		mGlobals.iniciaLogin(mActivity, Globals.currentLogin, Globals.currentSenha, false);
		// The drawer is rebuilt before the dashboard is refreshed.
		init();
		mActivity.updateMainPortalDashboard();

	}

    public void updateDadosLogin() {
		// Re-validates the stored login, then rebuilds the rows, since the services offered depend
		// on it.
		mGlobals.validaLogin();
        init();
    }

	/**
	 * True only with a login whose first Data entry lists more than one contract: two contracts
	 * give true, one gives false, and a null login or null contract list gives false. It assumes
	 * Data has at least one entry.
	 */
	public static boolean isTrocaPlano() {
		if (Globals.mLogin != null && Globals.mLogin.Data.get(0).contratos != null) {
			return Globals.mLogin.Data.get(0).contratos.size() > 1;
		} else {
			return false;
		}
	}

    /**
     * Appends to the caller's list without clearing it; a null or empty service list leaves the
     * list unchanged. Icon variant 1 is used here, while the menu builder below uses variant 2.
     */
    public static void createListNavigation(Globals globals, List<DrawerLayoutEntity> lista) {
        List<LoginEntity.Servicos> listaServicos = Globals.getServicosMenu(globals);
        if (listaServicos != null && listaServicos.size() > 0) {
            for (LoginEntity.Servicos servicos : listaServicos) {
                boolean add = true;

                // The plan-change entry is kept only when isTrocaPlano() is true; every other
                // service is always added.
                if (servicos.id == DrawerLayoutEntity.ID_TROCAR_PLANO) { //Trocar plano
                    add = isTrocaPlano();
                }

                if (add) {
                    // The drawer's adapter shows an entry's texto (a row with nome is the user header).
                    DrawerLayoutEntity.DrawerLayoutRow row = new DrawerLayoutEntity.DrawerLayoutRow(servicos.id, "",
                            DrawerLayoutEntity.getIconeServicos(servicos.id, 1), servicos.formularioDefault);
                    row.texto = servicos.nome;
                    lista.add(new DrawerLayoutEntity(row, null));
                }
            }
        }
    }

    /**
     * Fills at most size entries and then adds a "more" entry if services remain. With size 4: six
     * services give four rows plus "more"; four services give four rows and no "more"; two
     * services give two rows.
     */
    public static void createListNavigationMenu(Globals globals, List<DrawerLayoutEntity> lista, int size) {
	    // While a login is in progress nothing is added and the list stays as the caller passed
	    // it.
	    if (globals.isLoginIniciado()) {
            return;
        }
        List<LoginEntity.Servicos> listaServicos = Globals.getServicosMenu(globals);
        if (listaServicos != null && listaServicos.size() > 0) {
            int i = 0;
            // max is the smaller of size and the number of services, so get(i) stays in range.
            int max = size;
            if (listaServicos.size() < size) {
                max = listaServicos.size();
            }
            for (i = 0; i < max; i++) {
                LoginEntity.Servicos servicos = listaServicos.get(i);
                lista.add(new DrawerLayoutEntity(new DrawerLayoutEntity.DrawerLayoutRow(servicos.id, servicos.nome,
                        DrawerLayoutEntity.getIconeServicos(servicos.id, 2), servicos.formularioDefault), null));
            }
            // A strict comparison: the "more" row appears only when at least one service was left
            // out.
            if (listaServicos.size() > size) {
                // The "more" row uses MAIS_SERVICO as its id and FORMULARIO_DEFAULT_FALSE, so the
                // form and URL branches do not apply to it.
                lista.add(new DrawerLayoutEntity(new DrawerLayoutEntity.DrawerLayoutRow(DrawerLayoutEntity.MAIS_SERVICO, globals.getString(R.string.mais),
                        DrawerLayoutEntity.getIconeServicos(DrawerLayoutEntity.MAIS_SERVICO, 2), FORMULARIO_DEFAULT_FALSE), null));
            }
        }
    }

    /**
     * Returns true when the caller may go ahead. It returns false only after showing a login
     * prompt, which happens when verificaServicos is 1, the menu marks the service as needing
     * login, and no valid login exists.
     */
    public static boolean getExigeLogin(Globals globals, ProgressAppCompatActivity mActivity, int servico_id, int verificaServicos) {
	    boolean exigeLogin = false;
        if (verificaServicos == 1) {
            // The last service in the menu with this id decides
            List<LoginEntity.Servicos> listaServicos = Globals.getServicosMenu(globals);
            // The loop does not break, so a later duplicate id overrides an earlier one. An id
            // absent from the menu leaves exigeLogin false and the service is allowed.
            for (LoginEntity.Servicos servicos : listaServicos) {
                if (servico_id == servicos.id) {
                    exigeLogin = servicos.exigeLogin == 1;
                }
            }
        }

        if (exigeLogin) {
            if (!Globals.validaLogin(globals)) {
                // The prompt receives the activity, request code 9999 and the service id; this
                // method then returns false, so the caller opens nothing.
                new ShowQuestionYesNo(mActivity, "", mActivity.getString(R.string.login),
                        mActivity.getString(R.string.cancelar), mActivity.getString(R.string.necessario_realizar_login),
                        mActivity, 9999, servico_id);
                return false;
            }
            return true;
        }
        // Reached when the service does not need login or verificaServicos is not 1, in which case
        // the menu is not consulted at all.
        return true;
    }

    /**
     * Logs out, clears the password, card and logged-in flag, then persists preferences and
     * updates the UI. restart only matters when the host is not a MainActivity.
     */
    public static void onClickSair(Globals globals, ProgressAppCompatActivity mActivity, boolean restart) {
	    globals.logout(true);

        Globals.currentSenha = "";
        Globals.currentCarteira = "";
        Globals.loggedIn = false;
        Globals.mAguardandoAtendimento = false;

        // Runs after the session fields above are cleared, so it sees the emptied values.
        globals.savePrefs();

        // A MainActivity host stays open and only redraws its dashboard; another host goes to
        // LoginActivity and finishes only when restart is true, and otherwise stays as it is.
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).updateMainPortalDashboard();
        } else if (restart) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
            mActivity.finish();
        }
    }

    private static void onClickAppGuia(ProgressAppCompatActivity mActivity) {
        Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.teste.alguma.coisa");
        if (intent != null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            mActivity.startActivity(intent);
        } else {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/")));
        }
    }

	/**
	 * Routes a service id to its screen. key and parcelable are an optional extra forwarded to
	 * most targets; for the cached card, WhatsApp and link ids, parcelable must be a String.
	 * verificaServicos 1 enables the menu's login rule, and servicoTipo chooses the special form
	 * or URL handling.
	 */
	public static void onClickNavigation(int id, Globals globals, ProgressAppCompatActivity mActivity, String key, Serializable parcelable,
			int verificaServicos, int servicoTipo) {
		switch (id) {
		case DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL_CACHE: // carteira em cache
			// parcelable is cast to String and used, together with the current login, to look up a
			// cached card.
			CarteiraEntity carteira = globals.getCacheCarteira(Globals.currentLogin, (String) parcelable);
			if (carteira != null) {
				// The titular flag is true when the cached card number, with whitespace removed,
				// equals currentLogin: "0 12 345" becomes "012345" and matches a login of
				// "012345".
				BeneficiarioEntity beneficiario = new BeneficiarioEntity(carteira.Data.carteira, carteira.Data.nomeSocial, false,
						carteira.Data.carteira.replaceAll("\\s", "").equals(Globals.currentLogin), null, null);
				Intent intent = new Intent(mActivity, CarteiraVirtualActivity.class);
				intent.putExtra("beneficiario", beneficiario);
				intent.putExtra("carteira_cache", true); //flag cache
				mActivity.startActivity(intent);
				return;
			}
			// On a cache miss control falls through to the normal handling below, where this id
			// has no case of its own.
			break;
		}

        BeneficiarioEntity beneficiario = null;
        // beneficiario stays null without a valid login; screens that receive it as an extra then
        // get null.
        if (Globals.validaLogin(globals)) {
            beneficiario = new BeneficiarioEntity(Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).nome);
        }

		// The three special kinds apply only to a logged-in user and return at once; otherwise, or
		// with any other servicoTipo, the id goes to the per-service switch.
		if (globals.validaLogin()) {
			if (servicoTipo == 1) {
				openFormularioDefault(id, mActivity);
				return;
			} else if (servicoTipo == SERVICO_URL_INTERNA) {
				openUrlInterna(id, mActivity);
				return;
			} else if (servicoTipo == SERVICO_URL_EXTERNA) {
				openUrlExterna(id, globals, mActivity);
				return;
			}
		}

		Intent intent;
		// Most cases follow one pattern: check getExigeLogin, build the intent, attach key with
		// parcelable only when key is non-empty, then start. A case that fails the check opens
		// nothing.
		switch (id) {
		case DrawerLayoutEntity.ID_GUIA_MEDICO_NACIONAL:
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_GUIA_MEDICO_NACIONAL, verificaServicos)) {
				mActivity.startActivity(new Intent(mActivity, GuiaMedicoFiltroActivity.class));
			}
			break;
		case DrawerLayoutEntity.ID_PERFIL_SAUDE:
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_PERFIL_SAUDE, verificaServicos)) {
				mActivity.startActivity(new Intent(mActivity, PerfilSaudeDashboardActivity.class));
			}
			break;
		case DrawerLayoutEntity.ID_SEGUNDA_VIA_BOLETO: // titulos
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_SEGUNDA_VIA_BOLETO, verificaServicos)) {
				intent = new Intent(mActivity, TitulosActivity.class);
				// TextUtils.isEmpty is true for both null and "", so either value skips the extra.
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_HISTORICO_BOLETOS: // titulos liquidados
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_HISTORICO_BOLETOS, verificaServicos)) {
				intent = new Intent(mActivity, TitulosLiquidadosActivity.class);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_GUIA_MEDICO: // Guia médico
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_GUIA_MEDICO, verificaServicos)) {
				// For an odonto login the medical guide opens as a web page, using the service's
				// configured link and its description as the title, in place of
				// GuiaMedicoActivity.
				if (!globals.isLoginOdonto()) {
					intent = new Intent(mActivity, GuiaMedicoActivity.class);
					if (!TextUtils.isEmpty(key)) {
						intent.putExtra(key, parcelable);
					}
					mActivity.startActivity(intent);
				} else {
					intent = new Intent(mActivity, WebViewActivity.class);
					intent.putExtra("servico_id", DrawerLayoutEntity.ID_GUIA_MEDICO);
					intent.putExtra("extra_url", Globals.getValorConfigServico(DrawerLayoutEntity.ID_GUIA_MEDICO, Globals.LINK_GUIA_ODONTO));
					intent.putExtra("extra_titulo", Globals.getDescricaoServico(globals, DrawerLayoutEntity.ID_GUIA_MEDICO));
					mActivity.startActivity(intent);
				}
			}
			break;
		case DrawerLayoutEntity.ID_URGENCIA_EMERGENCIA: // Atendimento em urgência / emergência
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_URGENCIA_EMERGENCIA, verificaServicos)) {
				intent = new Intent(mActivity, UrgenciaActivity.class);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_FAVORITO_GUIA_MEDICO: // Guia favoritos
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_FAVORITO_GUIA_MEDICO, verificaServicos)) {
				intent = new Intent(mActivity, GuiaFavoritosActivity.class);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_RESULTADO_EXAMES: // Resultados de exames
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_RESULTADO_EXAMES, verificaServicos)) {
				intent = new Intent(mActivity, ResultadoExamesActivity.class);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				intent.putExtra("beneficiario", beneficiario);
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_SOLICITACAO_REEMBOLSO: // Solicitação de reembolso
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_SOLICITACAO_REEMBOLSO, verificaServicos)) {
				intent = new Intent(mActivity, ReembolsoActivity.class);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_AUTORIZACAO: // Autorizações
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_AUTORIZACAO, verificaServicos)) {
				// validaDependetes returns true when it has already opened card selection, so this
				// screen is started only for a single beneficiary.
				if (!validaDependetes(mActivity, DrawerLayoutEntity.ID_AUTORIZACAO)) {
					intent = new Intent(mActivity, AutorizacoesActivity.class);
					if (!TextUtils.isEmpty(key)) {
						intent.putExtra(key, parcelable);
					}
					intent.putExtra("beneficiario", beneficiario);
					mActivity.startActivity(intent);
				}
			}
			break;
		case DrawerLayoutEntity.ID_MEU_PLANO: // dados do Plano
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_MEU_PLANO, verificaServicos)) {
				intent = new Intent(mActivity, PlanoActivity.class);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_ATUALIZACAO_CADASTRAL: // Cadastro
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_ATUALIZACAO_CADASTRAL, verificaServicos)) {
				intent = new Intent(mActivity, FormularioDinamicoActivity.class);
				// idTela tells the shared form screen which form to show; ID_DEBITO_EM_CONTA uses
				// the same screen with its own id.
				intent.putExtra("idTela", DrawerLayoutEntity.ID_ATUALIZACAO_CADASTRAL);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_EXTRATO_UTILIZACAO: // extrato
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_EXTRATO_UTILIZACAO, verificaServicos)) {
				intent = new Intent(mActivity, ExtratoActivity.class);
				intent.putExtra("beneficiario", beneficiario);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_COPARTICIPACAO: // fator moderador
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_COPARTICIPACAO, verificaServicos)) {
				intent = new Intent(mActivity, FatorModeradorActivity.class);
				intent.putExtra("beneficiario", beneficiario);
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_SOLICITACAO_SEGUNDA_VIA_CARTAO: // Segunda via
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_SOLICITACAO_SEGUNDA_VIA_CARTAO, verificaServicos)) {
				if (!validaDependetes(mActivity, DrawerLayoutEntity.ID_SOLICITACAO_SEGUNDA_VIA_CARTAO)) {
					intent = new Intent(mActivity, SegundaViaMotivosActivity.class);
					intent.putExtra("beneficiario", beneficiario);
					if (!TextUtils.isEmpty(key)) {
						intent.putExtra(key, parcelable);
					}
					mActivity.startActivity(intent);
				}
			}
			break;
		case DrawerLayoutEntity.ID_DEMONSTRATIVO_COPARTICIPACAO: // demonstrativo de coparticipação
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_DEMONSTRATIVO_COPARTICIPACAO, verificaServicos)) {
				intent = new Intent(mActivity, DemonstrativoCoparticipacaoActivity.class);
				intent.putExtra("beneficiario", beneficiario);
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_CONTATOS: // contato
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_CONTATOS, verificaServicos)) {
				intent = new Intent(mActivity, ContatoActivity.class);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_CHAT: // Canais de atendimento
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_CHAT, verificaServicos)) {
				intent = new Intent(mActivity, CanaisAtendimentoActivity.class);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				// The NaoCliente extra is added only when the user is neither marked as a client
				// nor logged in.
				if (!Globals.mSouCliente && !globals.validaLogin()) {
					intent.putExtra("NaoCliente", true);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_NOTICIAS: // Leitura de notícias
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_NOTICIAS, verificaServicos)) {
				intent = new Intent(mActivity, NoticiaActivity.class);
				// Opened from the notifications screen, the news screen carries
				// FLAG_ACTIVITY_NO_HISTORY, so it is not kept on the back stack once the user
				// leaves it.
				if (mActivity instanceof  NotificacoesActivity) {
					intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
				}
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_EXTRATO_IMPOSTO_RENDA_PF: // IRPF
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_EXTRATO_IMPOSTO_RENDA_PF, verificaServicos)) {
				intent = new Intent(mActivity, IRPFActivity.class);
				// Reads irpf from the first Data entry of the current login.
				intent.putExtra("irpf", Globals.mLogin.Data.get(0).irpf);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL: // Ver carteira
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL, verificaServicos)) {
				if (!validaDependetes(mActivity, DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL)) {
					beneficiario.titular = true;
					// The EXIBIR_ABA_QRCODE_TOKEN setting of this service chooses between the two
					// card screens; both receive the beneficiary marked as titular.
					intent = new Intent(mActivity, Globals.getConfigServico(DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL, Globals.EXIBIR_ABA_QRCODE_TOKEN) ? CarteiraVirtualUnimedActivity.class : CarteiraVirtualActivity.class);
					intent.putExtra("beneficiario", beneficiario);
					if (!TextUtils.isEmpty(key)) {
						intent.putExtra(key, parcelable);
					}
					mActivity.startActivity(intent);
				}
			}
			break;
		case DrawerLayoutEntity.ID_AGENDAMENTO: // Selecionar carteira
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_AGENDAMENTO, verificaServicos)) {
				intent = new Intent(mActivity, SelecaoCarteiraActivity.class);
				// The card selection screen is shared by several services, and idTela tells it
				// which one to continue with.
				intent.putExtra("idTela", DrawerLayoutEntity.ID_AGENDAMENTO);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_DEBITO_EM_CONTA:
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_DEBITO_EM_CONTA, verificaServicos)) {
				intent = new Intent(mActivity, FormularioDinamicoActivity.class);
				intent.putExtra("idTela", DrawerLayoutEntity.ID_DEBITO_EM_CONTA);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_SOLICITACAO_AUTORIZACAO: // Encaminha para tela de formulário de solicitação de autorização ou tela de Dados cadastrais
			// This case returns on a failed check instead of breaking; the effect is the same,
			// since nothing follows the switch.
			if (!getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_SOLICITACAO_AUTORIZACAO, verificaServicos)) {
				return;
			}
			if (!validaDependetes(mActivity, DrawerLayoutEntity.ID_SOLICITACAO_AUTORIZACAO)) {
				startSolicitacaoAutorizacao(globals, mActivity, key, parcelable, beneficiario);
			}
			break;
		case DrawerLayoutEntity.ID_UNIMED_MAIS_PROXIMA: // Unimed mais próxima de você
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_UNIMED_MAIS_PROXIMA, verificaServicos)) {
				intent = new Intent(mActivity, UnimedMaisProximaActivity.class);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_FALE_COM_UNIMED: // Fale com a Unimed
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_FALE_COM_UNIMED, verificaServicos)) {
				mActivity.startActivity(new Intent(mActivity, FaleComUnimedActivity.class));
			}
			break;
		case DrawerLayoutEntity.ID_SOLICITACAO_CONSULTA: // Solicitação / agendamento de consulta
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_SOLICITACAO_CONSULTA, verificaServicos)) {
				mActivity.startActivity(new Intent(mActivity, SolicitacaoConsultaActivity.class));
			}
			break;
		case DrawerLayoutEntity.ID_SIMULADOR_PLANO: // Simulador de planos
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_SIMULADOR_PLANO, verificaServicos)) {
				mActivity.startActivity(new Intent(mActivity, SimuladorPlanosActivity.class));
			}
			break;
		case DrawerLayoutEntity.ID_AEROMEDICA: // Aeromédica
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_AEROMEDICA, verificaServicos)) {
				mActivity.startActivity(new Intent(mActivity, AeromedicaActivity.class));
			}
			break;
		case DrawerLayoutEntity.ID_PROTOCOLO: // Protocolos de atendimento
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_PROTOCOLO, verificaServicos)) {
				mActivity.startActivity(new Intent(mActivity, ProtocoloActivity.class));
			}
			break;
		case DrawerLayoutEntity.ID_EXTRATO_IMPOSTO_RENDA_PF_PDF: // IRPF em PDF
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_EXTRATO_IMPOSTO_RENDA_PF_PDF, verificaServicos)) {
				intent = new Intent(mActivity, IRPFPDFActivity.class);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_OUVIDORIA: // Ouvidoria
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_OUVIDORIA, verificaServicos)) {
				intent = new Intent(mActivity, OuvidoriaActivity.class);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_CHECKIN_AGENDAMENTO: // Check-in agendamento
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_CHECKIN_AGENDAMENTO, verificaServicos)) {
				if (!validaDependetes(mActivity, DrawerLayoutEntity.ID_CHECKIN_AGENDAMENTO)) {
					intent = new Intent(mActivity, CheckinAgendamentoActivity.class);
					intent.putExtra("beneficiario", beneficiario);
					mActivity.startActivity(intent);
				}
			}
			break;
		case DrawerLayoutEntity.ID_TOKEN_NPS_ODONTO:
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_TOKEN_NPS_ODONTO, verificaServicos)) {
				intent = new Intent(mActivity, SelecaoCarteiraActivity.class);
				intent.putExtra("idTela", DrawerLayoutEntity.ID_TOKEN_NPS_ODONTO);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_BOLETOS_E_HISTORICO: // Boletos
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_BOLETOS_E_HISTORICO, verificaServicos)) {
				intent = new Intent(mActivity, BoletosActivity.class);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_AUTORIZACOES_E_SOLICITACAO:
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_AUTORIZACOES_E_SOLICITACAO, verificaServicos)) {
				intent = new Intent(mActivity, SelecaoCarteiraActivity.class);
				intent.putExtra("idTela", DrawerLayoutEntity.ID_AUTORIZACOES_E_SOLICITACAO);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_TELEMEDICINA: // Telemedicina
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_TELEMEDICINA, verificaServicos)) {
				intent = new Intent(mActivity, TelemedicinaActivity.class);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_TELEMEDICINA_PRONTO_ATENDIMENTO: // Consulta de telemedicina
			// Unlike most cases, no login check is made here or for LOGIN below.
			intent = new Intent(mActivity, TelemedicinaConsultaActivity.class);
			if (!TextUtils.isEmpty(key)) {
				intent.putExtra(key, parcelable);
			}
			mActivity.startActivity(intent);
			break;
		case DrawerLayoutEntity.ID_WHATS_APP: // Whatsapp
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_WHATS_APP, verificaServicos)) {
				// parcelable is cast to String and handed to the WhatsApp helper.
				Phone.openWhatsApp(mActivity, (String) parcelable);
			}
			break;
		case DrawerLayoutEntity.ID_LINK: // Link externo
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_LINK, verificaServicos)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) parcelable));
                // parcelable must be a String URL; it opens with ACTION_VIEW for result under
                // request code 2509.
                mActivity.startActivityForResult(intent, 2509);
			}
			break;
		case DrawerLayoutEntity.ID_ALTERAR_SENHA: // Alterar senha
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_ALTERAR_SENHA, verificaServicos)) {
				intent = new Intent(mActivity, AlterarSenhaActivity.class);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_NOTIFICACAO: // Notificações
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_NOTIFICACAO, verificaServicos)) {
				intent = new Intent(mActivity, NotificacoesActivity.class);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.LOGIN: // Fazer login
			// Opens the login screen directly, with the optional extra.
			intent = new Intent(mActivity, LoginActivity.class);
			if (!TextUtils.isEmpty(key)) {
				intent.putExtra(key, parcelable);
			}
			mActivity.startActivity(intent);
			break;
		case DrawerLayoutEntity.ID_GUIA_DENTAL: // Guia Odonto
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_GUIA_DENTAL, verificaServicos)) {
				// A logged-in user gets the dental guide; without a login the medical guide opens
				// instead.
				if (Globals.validaLogin(globals)) {
					intent = new Intent(mActivity, GuiaDentalActivity.class);
				} else {
					intent = new Intent(mActivity, GuiaMedicoActivity.class);
				}
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_CARTEIRA_DENTAL: // Carteira Odonto
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_CARTEIRA_DENTAL, verificaServicos)) {
				if (!validaDependetes(mActivity, DrawerLayoutEntity.ID_CARTEIRA_DENTAL)) {
					intent = new Intent(mActivity, CarteiraDentalActivity.class);
					intent.putExtra("beneficiario", beneficiario);
					if (!TextUtils.isEmpty(key)) {
						intent.putExtra(key, parcelable);
					}
					mActivity.startActivity(intent);
				}
			}
			break;
		case DrawerLayoutEntity.ID_GUIA_DENTAL_FAVORITOS: // Guias favoritos Odonto
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_GUIA_DENTAL_FAVORITOS, verificaServicos)) {
				if (Globals.validaLogin(globals)) {
					intent = new Intent(mActivity, GuiaDentalConsultaActivity.class);
				} else {
					intent = new Intent(mActivity, GuiaMedicoActivity.class);
				}
				// The favorites flag is set on whichever of the two screens was chosen above.
				intent.putExtra("favoritos", true);
				if (!TextUtils.isEmpty(key)) {
					intent.putExtra(key, parcelable);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_VIVER_BEM: // Viver Bem
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_VIVER_BEM, verificaServicos)) {
				intent = new Intent(mActivity, ViverBemActivity.class);
				// Same no-history rule as for news when started from the notifications screen.
				if (mActivity instanceof  NotificacoesActivity) {
					intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
				}
				mActivity.startActivity(intent);
			}
			break;
		case DrawerLayoutEntity.ID_RES:// Validação RES
			if (getExigeLogin(globals, mActivity, DrawerLayoutEntity.ID_RES, verificaServicos)) {
				mActivity.startActivity(new Intent(mActivity, RESValidarActivity.class));
			}
			break;
		default:
			break;
		}
	}
    /**
     * When globals.isFilialFatima() is true and registration data has not been confirmed yet, a
     * confirmation dialog is shown first; in every other case the request screen opens at once.
     */
    private static void startSolicitacaoAutorizacao(Globals globals, ProgressAppCompatActivity activity, String key, Serializable parcelable, BeneficiarioEntity beneficiario) {
	if (globals.isFilialFatima()) {
		if (!globals.getDadosCadastraisConfirm()) {
			DadosCadastraisDialogFragment.newInstance(new IDadosCadastraisDialogCaller() {
				@Override
				public void onClickContinuar(Object data) {
					// The flag is set before the screen opens, so the check above skips the dialog
					// on later requests.
					globals.setDadosCadastraisConfirm(true);
					startActivitySolicitacaoAutorizacao(activity, key, parcelable, beneficiario);
				}

				@Override
				public void onClickAlterar(Object data) {
					// Choosing to change data opens the registration form instead, under request
					// code 2022; the request screen is not opened in this path.
					Intent intent = new Intent(activity, FormularioDinamicoActivity.class);
					intent.putExtra("idTela", DrawerLayoutEntity.ID_ATUALIZACAO_CADASTRAL);
					if (intent.getExtras() != null) {
						activity.startActivityForResult(intent, 2022);
						setOnReturnParam(beneficiario);
					}
				}

				@Override
				public void writeToParcel(Parcel dest, int flags) {

				}

				@Override
				public int describeContents() {
					return 0;
				}

				@Override
				public void setOnReturnParam(Object param) {

				}

				@Override
				public Object getOnReturnParam() {
					return null;
				}
			}, beneficiario).show(activity.getSupportFragmentManager(), "ConsultaFragment");
		} else {
			startActivitySolicitacaoAutorizacao(activity, key, parcelable, beneficiario);
		}
	} else {
		startActivitySolicitacaoAutorizacao(activity, key, parcelable, beneficiario);
	}
}

	/**
	 * Opens the authorization request screen with the optional extra and the beneficiary, which
	 * may be null without a login.
	 */
	private static void startActivitySolicitacaoAutorizacao(ProgressAppCompatActivity activity, String key, Serializable parcelable, BeneficiarioEntity beneficiario) {
		Intent intent = new Intent(activity, SolicitacaoAutorizacaoActivity.class);
		if (!TextUtils.isEmpty(key)) {
			intent.putExtra(key, parcelable);
		}
		intent.putExtra("beneficiario", beneficiario);
		activity.startActivity(intent);
	}

	/**
	 * Only the service id is passed; the form screen works out from it which form to show.
	 */
	private static void openFormularioDefault(int servico_id, ProgressAppCompatActivity activity) {
    Intent intent = new Intent(activity, FormularioSemIntegracaoActivity.class);
    intent.putExtra("servico_id", servico_id);
    activity.startActivity(intent);
}

	/**
	 * As with the form screen, only the service id is passed and the web view resolves its page
	 * from it.
	 */
	private static void openUrlInterna(int servico_id, ProgressAppCompatActivity activity) {
    Intent intent = new Intent(activity, WebViewActivity.class);
    intent.putExtra("servico_id", servico_id);
    activity.startActivity(intent);
}

	/**
	 * Asynchronous: the progress wheel appears before the URL request and is hidden in the
	 * callback on success and on failure alike.
	 */
	private static void openUrlExterna(final int data, final Globals globals, final ProgressAppCompatActivity activity) {
	activity.showProgressWheel();

	// The service id is sent as a decimal string, so 42 becomes "42".
	globals.loadURLExterna(Integer.toString(data), new IURLExternaCaller() {
		@Override
		public void onURLExterna(String url, String fileName, String mensagem) {
			// A null url means the lookup failed, and mensagem is shown to the user instead of
			// opening anything.
			if (url != null) {
				Globals.logEventAnalytics(activity.getResources().getString(R.string.access_page),
						activity.getResources().getString(R.string.page),
						Globals.getServicoUrlTituloAnalytics(globals, data), false, activity);

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The MIME type comes from fileName, so the viewer chosen matches the file type
				// rather than only the URL.
				intent.setDataAndType(Uri.parse(url), FileHelper.getMimeType(fileName));
				// Grants read and write access to the URI for whichever app handles the view.
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				activity.startActivity(intent);
			} else {
				new ShowWarningMessage(activity, mensagem);
			}

		activity.hideProgressWheel();
		}
		});
	}
		/**
		 * Returns true after opening card selection for idTela, which happens when the login has
		 * dependents and the beneficiary list for that screen has more than one entry; callers
		 * open their own screen only on false. It reads the first Data entry of Globals.mLogin, so
		 * a login must be loaded.
		 */
		public static boolean validaDependetes(ProgressAppCompatActivity mActivity, int idTela) {
			if (Globals.mLogin.Data.get(0).dependentes != null && Globals.mLogin.Data.get(0).dependentes.size() > 0) {
				List<BeneficiarioEntity> beneficiarios = Globals.getListaBeneficiarios(idTela);
				if (beneficiarios != null && beneficiarios.size() > 1) {
					Intent intent = new Intent(mActivity, SelecaoCarteiraActivity.class);
					intent.putExtra("idTela", idTela);
					mActivity.startActivity(intent);
					return true;
				}
			}
			return false;
		}

@Override
public int describeContents() {
		return 0;
		}

@Override
public void writeToParcel(Parcel dest, int flags) {

		}

}

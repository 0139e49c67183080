package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonSyntaxException;

import br.com.ralbenia.cliente.entity.NotificacoesEntity;
import br.com.ralbenia.cliente.entity.PushEntity;
import br.com.ralbenia.cliente.fragment.MainFragment;
import br.com.ralbenia.cliente.fragment.MenuFragment;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.fragment.TutorialDialogFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

/**
 * Tela inicial: o painel (MainFragment) e o menu de serviços (MenuFragment) num pager, com o
 * menu lateral (NavigationDrawerFragment) que abre cada serviço.
 */
public class MainActivity extends ProgressAppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    private ViewPager mViewPager;
    private ViewPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main, "Dashboard");

        // Position 0 is the dashboard and 1 the menu. getRegisteredFragment(0) and (1) below rely
        // on this order.
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? MainFragment.newInstance() : MenuFragment.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mPagerAdapter);

        FragmentManager fm = getSupportFragmentManager();
        // Added only if absent, since after recreation the manager has already restored it.
        // commitNow makes it findable by the line just below.
        if (fm.findFragmentById(R.id.navigation_drawer) == null) {
            fm.beginTransaction().replace(R.id.navigation_drawer, new NavigationDrawerFragment()).commitNow();
        }
        ((NavigationDrawerFragment) fm.findFragmentById(R.id.navigation_drawer))
                .setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        // A push tapped while the process lives: the start's login (finalizaLogin) ran already and won't run again.
        if (Globals.loggedIn || Globals.mDashboard != null) {
            startActivityPush();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, startActivityPush would read the intent that first started the
        // activity.
        setIntent(intent);
        startActivityPush();
    }

    /**
     * O menu lateral só avisa a posição inicial (0) ao ser criado; cada serviço é aberto pelo
     * próprio NavigationDrawerFragment.onClickNavigation.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position_service) {
    }

    public void openTutorial() {
        TutorialDialogFragment.newInstance().show(getSupportFragmentManager(), "TutorialDialogFragment");
    }

    public void pagerNotifyDataSetChanged() {
        mPagerAdapter.notifyDataSetChanged();
    }

    public void setPage(int page) {
        mViewPager.setCurrentItem(page);
    }

    public void updataMenuFragment() {
        // The fragment may not exist yet. instanceof also covers null.
        Fragment menu = mPagerAdapter.getRegisteredFragment(1);
        if (menu instanceof MenuFragment) {
            ((MenuFragment) menu).updataMenuFragment();
        }
        Fragment drawer = getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        if (drawer instanceof NavigationDrawerFragment) {
            ((NavigationDrawerFragment) drawer).updateDadosLogin();
        }
    }

    public void updateMainPortalDashboard() {
        Fragment main = mPagerAdapter.getRegisteredFragment(0);
        // mMainPortalFragment may still be null.
        if (main instanceof MainFragment && ((MainFragment) main).mMainPortalFragment != null) {
            ((MainFragment) main).mMainPortalFragment.updateDadosLoginDashboard();
        }
        // Logged out with no public dashboard yet (the start logged in): load it, as LoginActivity's way out does.
        if (!mGlobals.validaLogin() && Globals.mDashboard == null) {
            mGlobals.retornoLogin(false, null);
        }
    }

    /**
     * Abre, uma vez, a tela do push recebido no extra "push": a tag traz a navegação em JSON
     * ({id, name, navId}), roteada como em NotificacoesActivity.
     */
    public void startActivityPush() {
        PushEntity push = (PushEntity) getIntent().getSerializableExtra("push");
        if (push == null || TextUtils.isEmpty(push.tag)) {
            return;
        }
        // Removed before routing so a later call or recreation does not open the same push twice.
        getIntent().removeExtra("push");
        try {
            NotificacoesEntity.Data.Navegacao navegacao = mGlobals.gson.fromJson(push.tag, NotificacoesEntity.Data.Navegacao.class);
            if (navegacao != null) {
                NavigationDrawerFragment.onClickNavigation(navegacao.id, mGlobals, this, "Navegacao", navegacao, 1, -1);
            }
        } catch (JsonSyntaxException e) {
            // Tag sem navegação: o push só abre o app.
        }
    }
}

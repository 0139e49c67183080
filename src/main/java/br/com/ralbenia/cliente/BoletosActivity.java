/*
 * Shows boletos in two fixed pager tabs: open ones first, closed ones under the history title.
 * After the login check it titles the screen with the service description for the second-copy
 * item, logs a page-access analytics event, and wires the pager to the tab indicator in init.
 * Unlike a list-driven adapter, this adapter uses its position constants directly as pager
 * positions.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.fragment.BoletosAbertosFragment;
import br.com.ralbenia.cliente.fragment.BoletosFechadosFragment;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.CustomViewPager;
import br.com.ralbenia.cliente.layout.TitleCustom;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

import com.hold1.pagertabsindicator.PagerTabsIndicator;

public class BoletosActivity extends ProgressAppCompatActivity {
    private BoletosPagerAdapter mPagerAdapter;

    private PagerTabsIndicator mTabs;
    private CustomViewPager mViewPager;
    private TitleCustom mTitleCustom;

    /**
     * These constants are pager positions, 0 for the first tab and 1 for the second, and getCount
     * must stay equal to their number.
     */
    private static final int VIEW_BOLETOS_ABERTOS = 0;
    private static final int VIEW_BOLETOS_FECHADOS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boletos, getString(R.string.analytics_boletos));

        // On a failed login check the user is logged out, and the title, analytics event and pager
        // are not set up.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mTitleCustom = (TitleCustom) findViewById(R.id.title_custom);
        mTitleCustom.setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_SEGUNDA_VIA_BOLETO));

        Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getString(R.string.analytics_boletos),false,this);

        init();
    }

    private void init() {
        mViewPager = (CustomViewPager) findViewById(R.id.view_pager);
        mTabs = (PagerTabsIndicator) findViewById(R.id.tabs);

        mPagerAdapter = new BoletosPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // With two tabs, a limit of one keeps both fragments alive whichever tab is shown.
        mViewPager.setOffscreenPageLimit(1);
        mTabs.setViewPager(mViewPager);

        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    /**
     * Fixed two-page adapter; both fragments are created with empty arguments.
     */
    public class BoletosPagerAdapter extends ViewPagerAdapter {
        public BoletosPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == VIEW_BOLETOS_ABERTOS) {
                BoletosAbertosFragment boletosAbertosFragment = BoletosAbertosFragment.newInstance("", "");

                return boletosAbertosFragment;
            }

            if (position == VIEW_BOLETOS_FECHADOS) {
                BoletosFechadosFragment boletosFechadosFragment = BoletosFechadosFragment.newInstance("", "");

                return boletosFechadosFragment;
            }
            // Null only for positions beyond the two tabs, which the pager does not request while
            // getCount is 2.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == VIEW_BOLETOS_ABERTOS) {
                return getString(R.string.abertos);
            }

            if (position == VIEW_BOLETOS_FECHADOS) {
                return getString(R.string.historico);
            }
            return "";
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild both tab fragments instead
            // of reusing them.
            return POSITION_NONE;
        }
    }
}

/*
 * Hosts the favourites screen as two tabs in a ViewPager: doctors first, then clinics, hospitals
 * and laboratories, each backed by its own fragment. onCreate checks the login first; if it fails,
 * it signs out through the drawer fragment and returns before any view setup. The inner adapter
 * maps positions 0 and 1 to fragments and tab titles, and the tab indicator is attached to the
 * pager after the adapter is set.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.ralbenia.cliente.fragment.MedicoFavoritosFragment;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.fragment.RedeCredenciadaFavoritosFragment;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

import com.hold1.pagertabsindicator.PagerTabsIndicator;

public class GuiaFavoritosActivity extends ProgressAppCompatActivity {
    /**
     * These positions are the case labels in both adapter switches, so getCount must stay in step
     * with them.
     */
    private static final int VIEW_PAGER_MEDICO_FAVORITO = 0;
    private static final int VIEW_PAGER_REDE_CREDENCIADA_FAVORITA = 1;

    private ViewPager mViewPager;
    private PagerTabsIndicator mTabs;

    private GuiaMedicoPagerAdapter mPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //inflate your activity layout here!
        setContentView(R.layout.activity_guia_medico, "");

        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabs = (PagerTabsIndicator) findViewById(R.id.tabs);

        mPagerAdapter = new GuiaMedicoPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mPagerAdapter);
        // mantém até duas páginas de cada lado em memória
        mViewPager.setOffscreenPageLimit(2);
        mTabs.setViewPager(mViewPager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner, non-static class, so it can call the activity's getString for tab titles.
     */
    public class GuiaMedicoPagerAdapter extends ViewPagerAdapter {

        public GuiaMedicoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case VIEW_PAGER_MEDICO_FAVORITO:
                    return MedicoFavoritosFragment.newInstance();
                case VIEW_PAGER_REDE_CREDENCIADA_FAVORITA:
                    return RedeCredenciadaFavoritosFragment.newInstance();
            }

            // Positions other than 0 and 1 yield null. getCount returning 2 keeps the pager from
            // asking for them.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case VIEW_PAGER_MEDICO_FAVORITO:
                    return getString(R.string.medico);
                case VIEW_PAGER_REDE_CREDENCIADA_FAVORITA:
                    return getString(R.string.clinicas_hospitais_laboratorios);
            }

            // Any position outside the two tabs gets an empty title.
            return "";
        }

        @Override
        public int getCount() {
            // get item count - equal to number of tabs
            return 2;
        }
    }
}

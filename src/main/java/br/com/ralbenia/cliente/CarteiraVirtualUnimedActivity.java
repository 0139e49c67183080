/*
 * Shows the card in three tabbed pages: front, back and an attendance token. onCreate checks the
 * beneficiary and, outside cache mode, the login. It then sets the title from the service
 * description and links a tab indicator to the pager. Each page is built from the beneficiary's
 * card number. Only the token page gets the cache flag; front and back are created with false.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.fragment.CarteiraVirtualFrenteUnimedFragment;
import br.com.ralbenia.cliente.fragment.CarteiraVirtualTokenUnimedFragment;
import br.com.ralbenia.cliente.fragment.CarteiraVirtualVersoUnimedFragment;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.layout.CustomViewPager;
import br.com.ralbenia.cliente.layout.TitleCustom;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

import com.hold1.pagertabsindicator.PagerTabsIndicator;

/**
 * Carteira com token de atendimento: abas frente, verso e token. Estende CarteiraActivity, que
 * monta as linhas usadas pelos fragments de frente e verso; o token chama atualizaLogin e
 * retornaLogin herdados.
 */
public class CarteiraVirtualUnimedActivity extends CarteiraActivity {

    private BeneficiarioEntity mBeneficiario;
    private boolean mCarteiraCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carteira_virtual_unimed, getString(R.string.analytics_carteirinha_virtual));

        mBeneficiario = (BeneficiarioEntity) getIntent().getSerializableExtra("beneficiario");
        mCarteiraCache = getIntent().getBooleanExtra("carteira_cache", false);
        // Cache mode skips the login check; a missing beneficiary leaves through onClickSair
        // before any view is wired.
        if (mBeneficiario == null || (!mCarteiraCache && !mGlobals.validaLogin())) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL));

        CustomViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new CarteiraPagerAdapter(getSupportFragmentManager()));
        // With three pages, a limit of 2 keeps all of them alive, so switching tabs doesn't
        // rebuild a page.
        viewPager.setOffscreenPageLimit(2);
        ((PagerTabsIndicator) findViewById(R.id.tabs)).setViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }

    public class CarteiraPagerAdapter extends ViewPagerAdapter {

        public CarteiraPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return CarteiraVirtualFrenteUnimedFragment.newInstance(mBeneficiario.carteira, false);
            } else if (position == 1) {
                return CarteiraVirtualVersoUnimedFragment.newInstance(mBeneficiario.carteira, false);
            }
            return CarteiraVirtualTokenUnimedFragment.newInstance(mBeneficiario.carteira, mCarteiraCache);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same 0, 1, other order as getItem, so any position past 1 is
            // labelled as the token.
            return getString(position == 0 ? R.string.carteira_virtual_frente
                    : position == 1 ? R.string.carteira_virtual_verso : R.string.carteira_virtual_token);
        }
    }
}

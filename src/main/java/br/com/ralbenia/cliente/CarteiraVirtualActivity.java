/*
 * Shows the card's front and back as the two pages of a vertical pager, with a switch that follows
 * the current page. onCreate checks the beneficiary and the login, sets up the pager and the
 * switch, and then posts the load so it runs after the pager has created its fragments. The card
 * comes from the sync service; it comes from the login cache in cache mode, or when the service
 * fails. setCarteira hands that one card to both fragments, which the pager adapter records as it
 * creates or restores them.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.CarteiraEntity;
import br.com.ralbenia.cliente.entity.CarteiraVersoEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.fragment.CarteiraVirtualFrenteFragment;
import br.com.ralbenia.cliente.fragment.CarteiraVirtualVersoFragment;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;
import br.com.ralbenia.cliente.layout.VerticalViewPager;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Carteira virtual (2019): frente e verso num pager vertical. Os fragments só desenham; a
 * carteira é carregada aqui (do serviço, ou do cache quando carteira_cache) e entregue a eles.
 */
public class CarteiraVirtualActivity extends ProgressAppCompatActivity implements ViewPager.OnPageChangeListener {

    private VerticalViewPager mViewPager;
    private Switch mSwFrenteVerso;
    private BeneficiarioEntity mBeneficiario;
    /**
     * True when the screen was opened with extra carteira_cache. In that mode no login is needed,
     * the service is skipped, and a missing cache raises its own warning.
     */
    private boolean mCarteiraCache;
    /**
     * Set by the pager adapter, not in onCreate; stays null until the pager builds its pages.
     */
    private CarteiraVirtualFrenteFragment mFragmentFrente;
    private CarteiraVirtualVersoFragment mFragmentVerso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carteira_virtual, getString(R.string.analytics_carteirinha_virtual));

        mBeneficiario = (BeneficiarioEntity) getIntent().getSerializableExtra("beneficiario");
        mCarteiraCache = getIntent().getBooleanExtra("carteira_cache", false);

        // A carteira em cache abre sem login; as demais exigem login válido.
        if (mBeneficiario == null || (!mCarteiraCache && !mGlobals.validaLogin())) {
            // With no beneficiary, or without a valid login outside cache mode, onCreate hands off
            // to onClickSair and stops before any view is set up.
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(mCarteiraCache ? getString(R.string.carteira_virtual_titulo) : getScreenName(DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL));

        mViewPager = findViewById(R.id.view_pager_carteira);
        mViewPager.setAdapter(new CarteiraPagerAdapter(getSupportFragmentManager()));
        // With two pages, a limit of 1 keeps both faces alive, so both fragment fields get set and
        // virarCarteira also reaches the hidden face.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);

        mSwFrenteVerso = findViewById(R.id.sw_frente_verso);
        mSwFrenteVerso.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean verso) {
                // Checked means the back at page 1; unchecked returns to the front at page 0.
                mViewPager.setCurrentItem(verso ? 1 : 0);
            }
        });

        // Os fragments são criados no primeiro layout do pager; a carga vem depois dele.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (mCarteiraCache) {
                    loadCarteiraCache();
                } else {
                    loadCarteira();
                }
            }
        });
    }

    private void loadCarteira() {
        showProgressWheel();
        mGlobals.mSyncService.carteira(Globals.hashLogin, mBeneficiario.carteira, new Callback<CarteiraEntity>() {
            @Override
            public void success(CarteiraEntity carteira, Response response) {
                hideProgressWheel();
                // A result that arrives after the screen has begun finishing is dropped, and the
                // fragments are left untouched.
                if (isFinishing()) {
                    return;
                }
                if (carteira.Result == Globals.RESULT_SUCCESS) {
                    setCarteira(carteira.Data);
                } else if (carteira.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadCarteira();
                        }
                    });
                } else if (!loadCarteiraCache()) {
                    new ShowWarningMessage(CarteiraVirtualActivity.this, carteira.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                // Sem conexão, mostra a carteira guardada no login quando houver.
                if (!isFinishing() && !loadCarteiraCache()) {
                    mGlobals.showMessageService(CarteiraVirtualActivity.this, error);
                }
            }
        });
    }

    private boolean loadCarteiraCache() {
        // The cache is keyed by the current login and this beneficiary's card number.
        CarteiraEntity carteira = mGlobals.getCacheCarteira(Globals.currentLogin, mBeneficiario.carteira);
        if (carteira != null && carteira.Data != null) {
            setCarteira(carteira.Data);
            return true;
        }
        // The warning is only for cache mode. As a fallback the caller shows its own message
        // instead, so the user sees one message either way.
        if (mCarteiraCache) {
            new ShowWarningMessage(this, getString(R.string.carteira_virtual_indisponivel));
        }
        return false;
    }

    private void setCarteira(CarteiraEntity.Data data) {
        // Does nothing until both fragments exist; the post in onCreate is there to make sure they
        // do.
        if (data == null || mFragmentFrente == null || mFragmentVerso == null) {
            return;
        }
        mFragmentFrente.loadCarteiraFrente(data);
        // O verso usa os campos de verso que vêm na mesma carteira.
        mFragmentVerso.loadCarteiraVerso(new CarteiraVersoEntity.Data(data), data);
    }

    /**
     * Chamado pelos fragments ao tocar na imagem: troca as duas faces entre horizontal e vertical.
     */
    public void virarCarteira() {
        // Each face is flipped only if its fragment exists, so a call before the pages are built
        // is harmless.
        if (mFragmentFrente != null) {
            mFragmentFrente.virarCarteira();
        }
        if (mFragmentVerso != null) {
            mFragmentVerso.virarCarteira();
        }
    }

    /**
     * Recebe 0 (paisagem) ou 1 (retrato), como ActivityInfo.SCREEN_ORIENTATION_*.
     */
    public void setOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }

    @Override
    public void onPageSelected(int position) {
        // setChecked fires the switch listener, which asks the pager for the page it already
        // shows.
        mSwFrenteVerso.setChecked(position == 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public class CarteiraPagerAdapter extends ViewPagerAdapter {

        public CarteiraPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Each new fragment is kept in a field as well as returned, so setCarteira and
            // virarCarteira can reach it.
            if (position == 0) {
                mFragmentFrente = CarteiraVirtualFrenteFragment.newInstance(mBeneficiario.carteira);
                return mFragmentFrente;
            }
            mFragmentVerso = CarteiraVirtualVersoFragment.newInstance(mBeneficiario.carteira);
            return mFragmentVerso;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fragments restaurados pelo FragmentManager não passam por getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                mFragmentFrente = (CarteiraVirtualFrenteFragment) fragment;
            } else {
                mFragmentVerso = (CarteiraVirtualVersoFragment) fragment;
            }
            return fragment;
        }
    }
}

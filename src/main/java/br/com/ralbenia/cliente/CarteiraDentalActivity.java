/*
 * Shows a dental card as a two-page vertical pager, page 0 the front and page 1 the back, each a
 * fragment built from the card data of the BeneficiarioEntity passed under the "beneficiario"
 * extra. A switch, the "front" and "back" labels and the selected page are kept in step, with the
 * switch checked meaning the back. virarCarteira forwards the flip to both fragments, and warning
 * code 99 sends the user back to login.
 */
package br.com.ralbenia.cliente;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.fragment.CarteiraDentalFrenteFragment;
import br.com.ralbenia.cliente.fragment.CarteiraDentalVersoFragment;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.VerticalViewPager;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

public class CarteiraDentalActivity extends ProgressAppCompatActivity
        implements ViewPager.OnPageChangeListener, IShowWarningMessageCaller {
    private CarteiraVirtualPagerAdapter mPagerAdapter;
    private VerticalViewPager mViewPager;
    private Switch mSwFrenteVerso;
    /**
     * Must be set before the pager asks for pages, since both page factories read its card data.
     */
    private BeneficiarioEntity mBeneficiario;
    private LayoutInflater mInflater;
    private CarteiraDentalFrenteFragment mFragmentCarteiraFrente;
    private CarteiraDentalVersoFragment mFragmentCarteiraVerso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carteira_dental, "");

        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mBeneficiario = (BeneficiarioEntity) getIntent().getSerializableExtra("beneficiario");

        mViewPager = findViewById(R.id.view_pager_rematricula);
        mPagerAdapter = new CarteiraVirtualPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mPagerAdapter);
        // With only two pages, a limit of 1 keeps both front and back fragments created, which
        // virarCarteira needs because it calls both.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);

        mPagerAdapter.notifyDataSetChanged();

        mSwFrenteVerso = findViewById(R.id.sw_frente_verso);

        mSwFrenteVerso.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Calling setChecked with the value just set changes nothing, so this does not
                // re-enter the listener.
                mViewPager.setCurrentItem(b ? 1 : 0);
                mSwFrenteVerso.setChecked(b);
            }
        });

        TextView txtFrente = findViewById(R.id.txt_frente);
        txtFrente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the switch also fires its listener, which selects the same page again.
                mViewPager.setCurrentItem(0);
                mSwFrenteVerso.setChecked(false);
            }
        });

        TextView txtVerso = findViewById(R.id.txt_verso);
        txtVerso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
                mSwFrenteVerso.setChecked(true);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onShowWarningMessage(int resource, Object object) {
        // Only code 99 is handled; any other code is ignored.
        switch (resource) {
            case 99:
                retornaLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShowWarningShare(int resource, Object object) {

    }

    @Override
    public void onShowWarningCopy(int resource, Object object) {

    }

    public class CarteiraVirtualPagerAdapter extends ViewPagerAdapter {

        public CarteiraVirtualPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Front and back of the card.
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as stale on each notifyDataSetChanged, so the pager destroys and
            // re-instantiates them.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                // Position 0 is the front; every other position falls through to the back.
                case 0:
                    return getCarteiraVirtualFrenteFragment(position);
            }

            return getCarteiraVirtualTrazFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    public Fragment getCarteiraVirtualFrenteFragment(int position) {
        // Each call makes a new fragment and overwrites the field, so virarCarteira acts on the
        // most recently created front.
        mFragmentCarteiraFrente =
                CarteiraDentalFrenteFragment.newInstance(mBeneficiario.carteira);
        return mFragmentCarteiraFrente;
    }

    public Fragment getCarteiraVirtualTrazFragment(int position) {
        // Same as the front: the field keeps the most recently created back fragment.
        mFragmentCarteiraVerso =
                CarteiraDentalVersoFragment.newInstance(mBeneficiario.carteira);
        return mFragmentCarteiraVerso;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }

    public void setCurrentViewPager(int currentViewPager) {
        mViewPager.setCurrentItem(currentViewPager);
    }

    public void virarCarteira() {
        mFragmentCarteiraFrente.virarCarteira();
        mFragmentCarteiraVerso.virarCarteira();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // not implemented
    }

    @Override
    public void onPageSelected(int position) {
        // Page 1 (back) checks the switch, whose listener then selects the same page again.
        mSwFrenteVerso.setChecked(position == 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // not implemented
    }

    /**
     * Only the value text is set; the label keeps the layout's text, and the view is returned
     * unattached for the caller to add.
     */
    public View fillLayoutCarencia(String valor) {
        View view = mInflater.inflate(R.layout.layout_item_carteira_virtual_carencia,
                null,
                false);

        TextView txtValor = view.findViewById(R.id.txt_valor);
        TextView txtLabel = view.findViewById(R.id.txt_lbl);

        txtValor.setText(valor);

        return view;
    }
}

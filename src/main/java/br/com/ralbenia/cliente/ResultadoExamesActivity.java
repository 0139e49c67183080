/*
 * Loads the beneficiary's exams for the period from the same day one year ago through today and
 * shows them in a two-tab ViewPager. mExamesEntity is the state the tabs share. The response
 * callback stores it and calls loadView on every CustomFragment whose view already exists. A
 * FragmentLifecycleCallbacks listener calls loadView on tabs whose view is created later, so a tab
 * loads once both its view and the data are present, in either order. An invalid token triggers
 * atualizaLogin, and when that succeeds the whole request is repeated.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.ExamesEntity;
import br.com.ralbenia.cliente.fragment.ExamesFragment;
import br.com.ralbenia.cliente.fragment.GuiasFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.CustomFragment;
import br.com.ralbenia.cliente.layout.TitleCustom;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

import com.hold1.pagertabsindicator.PagerTabsIndicator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Resultado de exames (2006) do beneficiário do extra "beneficiario": carrega os exames e as guias
 * do último ano e os mostra em duas abas, ExamesFragment (histórico por exame) e GuiasFragment
 * (resultados por guia), que leem mExamesEntity em loadView.
 */
public class ResultadoExamesActivity extends ProgressAppCompatActivity {

    /**
     * Public so the tab fragments can read the response. It stays null until a non-null response
     * that is not token-invalid arrives.
     */
    public ExamesEntity mExamesEntity;
    private BeneficiarioEntity mBeneficiario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_exames, getString(R.string.analytics_resultado_exames));
        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_RESULTADO_EXAMES));

        // With no extra, the name label keeps its layout text and getCarteira sends an empty
        // carteira.
        mBeneficiario = (BeneficiarioEntity) getIntent().getSerializableExtra("beneficiario");
        if (mBeneficiario != null) {
            ((TextView) findViewById(R.id.txt_beneficiario)).setText(mBeneficiario.nome);
        }

        // As abas leem os dados quando a view delas fica pronta, se já chegaram
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                // The null check skips tabs whose view is created before the response; the success
                // callback loads those later. The listener is registered with recursive false, so
                // only fragments directly in this activity's manager are observed.
                if (mExamesEntity != null && f instanceof CustomFragment) {
                    ((CustomFragment) f).loadView();
                }
            }
        }, false);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ExamesPagerAdapter(getSupportFragmentManager()));
        ((PagerTabsIndicator) findViewById(R.id.tabs)).setViewPager(viewPager);

        loadExames();
    }

    /**
     * Carteira sent to the exams service: an empty string rather than null when no beneficiary was
     * passed.
     */
    public String getCarteira() {
        return mBeneficiario != null ? mBeneficiario.carteira : "";
    }

    /* Período: do mesmo dia do ano passado até hoje */
    private void loadExames() {
        // Locale.US keeps the digits ASCII whatever the device locale. Example: run on 15/03,
        // dtFim is that date and dtInicio is 15/03 of the previous year. On 29/02, Calendar.add
        // clamps the start to 28/02.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String dtFim = formato.format(calendar.getTime());
        calendar.add(Calendar.YEAR, -1);
        String dtInicio = formato.format(calendar.getTime());

        showProgress();
        mGlobals.mSyncService.exames(Globals.hashLogin, getCarteira(), dtInicio, dtFim, new Callback<ExamesEntity>() {
            @Override
            public void success(ExamesEntity entity, Response response) {
                hideProgress();
                // A null body is ignored silently once the progress is hidden.
                if (entity == null) return;
                // The retry calls loadExames again, which recomputes the period and shows progress
                // again.
                if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadExames();
                        }
                    });
                    return;
                }
                // Sem exames (ou com erro) as abas mostram a mensagem do servidor
                mExamesEntity = entity;
                // Tabs without a view yet are skipped here; the lifecycle listener loads them when
                // their view appears.
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f instanceof CustomFragment && f.getView() != null) {
                        ((CustomFragment) f).loadView();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(ResultadoExamesActivity.this, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    private class ExamesPagerAdapter extends ViewPagerAdapter {

        ExamesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets the guias tab; getCount limits positions to 0 and 1.
            return position == 0 ? ExamesFragment.newInstance() : GuiasFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.exames_aba_exames : R.string.exames_aba_guias);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}

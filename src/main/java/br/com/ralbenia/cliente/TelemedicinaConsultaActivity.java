/*
 * Runs a telemedicine consultation flow as a sequence of fragment pages in a non-swipeable
 * ViewPager, with one page for each step code in mListPassos. onCreate reads the intent extras and
 * settles mTipoAtendimento and the member card. It then builds the step list, and only after that
 * does init wire the adapter, the step indicator and the floating help button. The adapter turns
 * each position into a fragment by looking up the step code at that index, so page order is the
 * list order. Pages advance through moveNextViewPager and go back through onBackPressed; both skip
 * the specialty page when a profession other than PROFISSAO_MEDICO was chosen, and both reposition
 * the help button.
 */
package br.com.ralbenia.cliente;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.ralbenia.cliente.dialog.TelemedicinaSuporteDialog;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaPrestadorEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaPrestadorHorariosEntity;
import br.com.ralbenia.cliente.fragment.TelemedicinaAtendimentoFragment;
import br.com.ralbenia.cliente.fragment.TelemedicinaDatasFragment;
import br.com.ralbenia.cliente.fragment.TelemedicinaEspecialidadesFragment;
import br.com.ralbenia.cliente.fragment.TelemedicinaHorariosFragment;
import br.com.ralbenia.cliente.fragment.TelemedicinaPrestadoresFragment;
import br.com.ralbenia.cliente.fragment.TelemedicinaProfissoesFragment;
import br.com.ralbenia.cliente.fragment.TelemedicinaSintomasFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.Phone;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.CustomFragment;
import br.com.ralbenia.cliente.layout.NonSwipeableViewPager;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

import com.badoualy.stepperindicator.StepperIndicator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class TelemedicinaConsultaActivity
        extends ProgressAppCompatActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Step codes stored in mListPassos and matched by the adapter; a page's index is its place in
     * that list, not this value.
     */
    private static final int VIEW_SINTOMAS = 0;
    private static final int VIEW_ATENDIMENTO = 1;
    private static final int VIEW_PROFISSIONAL = 10;
    private static final int VIEW_ESPECIALIDADE = 4;
    private static final int VIEW_PRESTADOR = 5;
    private static final int VIEW_DATAS = 6;
    private static final int VIEW_HORARIOS = 7;
    /**
     * Profession value that keeps the specialty page in the flow; any other non-empty profession
     * makes navigation jump over that page.
     */
    private static final String PROFISSAO_MEDICO = "DOCTOR";
    /**
     * Bottom margins in dp for the floating help button: the low one is used while the attendance
     * page is showing, the high one on the other pages that navigation moves to.
     */
    private static final int WPP_MARGIN_HIGH = 80;
    private static final int WPP_MARGIN_LOW = 25;
    /**
     * Public state filled from intent extras in onCreate and held alongside the selections made on
     * the pages.
     */
    public long mAppointmentId;
    public String mClinicaId, mDataSelecionada, mNomeEspecialidade;
    public boolean mAcessoPush, mAgendado, mSair, mRedirectWebview;
    public TelemedicinaPrestadorEntity.Data mPrestador;
    public int mTipoAtendimento, mProvider, mProviderElective;
    public TelemedicinaPrestadorHorariosEntity mPrestadorHorarios;
    public List<String> mSintomas;
    private NonSwipeableViewPager mViewPager;
    private ConsultaOnlinePagerAdapter mPagerAdapter;
    private FloatingActionButton btnWhatsapp;
    private StepperIndicator mIndicator;
    /**
     * After any of their setters runs, only one of mEspecialidade, mNomePrestador and
     * mNomeProfissao can be non-empty, since each setter blanks the other two.
     */
    private String mCarteira, mEspecialidade, mNomePrestador, mNomeProfissao;
    /**
     * Ordered step codes; pager position i shows the fragment for mListPassos.get(i), and the list
     * size is the page count.
     */
    private List<Integer> mListPassos;
    private Globals mGlobals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSair = false;
        // The cast requires the application object to be a Globals.
        mGlobals = (Globals) getApplicationContext();
        // Absent extras fall back to 0, false or null; the values 0, 1 and 2 of mTipoAtendimento
        // select the step lists built below.
        mTipoAtendimento = getIntent().getIntExtra("tipoAtendimento", 0);
        mAcessoPush = getIntent().getBooleanExtra("acessoPush", false);
        mAppointmentId = getIntent().getLongExtra("appointmentId", 0);
        mClinicaId = getIntent().getStringExtra("clinicaId");
        mNomeEspecialidade = getIntent().getStringExtra("nomeEspecialidade");
        mAgendado = getIntent().getBooleanExtra("agendado", false);
        mRedirectWebview = getIntent().getBooleanExtra("redirect_webview", false);
        BeneficiarioEntity beneficiario =
                (BeneficiarioEntity) getIntent().getSerializableExtra("beneficiario");

        // Any intent action forces flow 2, overriding the tipoAtendimento extra; this has to
        // happen before the step list and the analytics text are computed.
        if (getIntent().getAction() != null) {
            mTipoAtendimento = 2;
        }

        // When opened from a push, asks to dismiss the lock screen on API 26 and up; on older
        // versions nothing is requested here.
        if (mAcessoPush) {
            KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                myKM.requestDismissKeyguard(this, null);
            }
        }

        // getTextoAnalytics depends on mTipoAtendimento, so this call has to follow the override
        // above.
        setContentView(R.layout.activity_consulta_online, getTextoAnalytics());

        // The member card comes from the passed beneficiary, else from the first entry of the
        // logged-in data; when login validation fails mCarteira stays null and that null is handed
        // to every fragment.
        if (mGlobals.validaLogin()) {
            if (beneficiario != null) {
                mCarteira = beneficiario.carteira;
            }
            if (TextUtils.isEmpty(mCarteira)) {
                mCarteira = Globals.mLogin.Data.get(0).carteira;
            }
        }

        // Read before the step list because mProvider decides whether the symptoms step is
        // included.
        mProvider = Globals.getTelemedicinaProvider();
        mProviderElective = Globals.getTelemedicinaProviderElective();

        // Example: type 0 with mProvider 1 gives [0, 1], two pages; type 1 with no specialty name
        // gives [10, 4, 5, 6, 7], five pages; type 2 gives [1]. Any other type leaves the list
        // empty and the adapter reports zero pages.
        mListPassos = new ArrayList<>();
        if (mTipoAtendimento == 0) {
            if (mProvider == 1) {
                mListPassos.add(VIEW_SINTOMAS);
            }
            mListPassos.add(VIEW_ATENDIMENTO);
        } else if (mTipoAtendimento == 1) {
            // Não inclui a seleção de profissões caso já tenha vindo
            // com o nome da especialidade.
            if (TextUtils.isEmpty(mNomeEspecialidade)) {
                mListPassos.add(VIEW_PROFISSIONAL);
            }

            mListPassos.add(VIEW_ESPECIALIDADE);
            mListPassos.add(VIEW_PRESTADOR);
            mListPassos.add(VIEW_DATAS);
            mListPassos.add(VIEW_HORARIOS);
        } else if (mTipoAtendimento == 2) {
            mListPassos.add(VIEW_ATENDIMENTO);
        }

        // Must run after the list is built, since the adapter count and the indicator step count
        // both read mListPassos.
        init();

        Globals.logEventAnalytics(getResources().getString(R.string.access_page),
                getResources().getString(R.string.page), getTextoAnalytics(), false, this);
    }

    /**
     * Returns an empty string for type 2 and for any type other than 0 and 1.
     */
    private String getTextoAnalytics() {
        if (mTipoAtendimento == 0) {
            return getString(R.string.analytics_telemedicina_atendimento_imediato);
        }
        if (mTipoAtendimento == 1) {
            return getString(R.string.analytics_telemedicina_atendimento_agendado);
        }
        return "";
    }

    private void init() {
        mViewPager = findViewById(R.id.view_pager);
        mPagerAdapter = new ConsultaOnlinePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // The longest flow has five pages, so a limit of four keeps every page within range of the
        // current one and none is torn down while moving between steps.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(this);
        // Botão flutuante de ajuda para telemedicina
        btnWhatsapp = findViewById(R.id.btn_whatsapp);
        // Reduzir margem quando estiver na tela de aguarde
        if (mTipoAtendimento == 2) {
            changeWppMarginBottom(WPP_MARGIN_LOW);
        }

        // Tratar visão do botão flutuante
        if (TextUtils.isEmpty(Globals.getValorConfigServico(DrawerLayoutEntity.ID_TELEMEDICINA, "webchat_suporte"))) {
            // With no webchat support value configured, the button opens WhatsApp using the
            // configured number and message, which are read again on each click.
            btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Phone.iniciarWhatsAppWithMessage(TelemedicinaConsultaActivity.this,
                            Globals.getValorConfigServico(DrawerLayoutEntity.ID_TELEMEDICINA, "whatsapp"),
                            Globals.getValorConfigServico(DrawerLayoutEntity.ID_TELEMEDICINA, "whatsapp_mensagem"));
                }
            });
        } else {
            // Otherwise the button gets the support icon and secondary tint, and a click opens the
            // support dialog, whose answer callback starts the telemedicine support flow.
            btnWhatsapp.setImageDrawable(getResources().getDrawable(R.drawable.ic_telemedicina_suporte));
            btnWhatsapp.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_secondary)));
            btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TelemedicinaSuporteDialog mTelemedicinaSuporteDialog = TelemedicinaSuporteDialog.newInstance();
                    mTelemedicinaSuporteDialog.setCaller(new TelemedicinaSuporteDialog.iResponseSuporteTelemedicina() {
                        @Override
                        public void respostaSuporteTelemedicina() {
                            Globals.iniciarSuporteTelemedicina(TelemedicinaConsultaActivity.this);
                        }
                    });
                    mTelemedicinaSuporteDialog.show(getSupportFragmentManager(), "TelemedicinaSuporteDialog");
                }
            });
        }

        mIndicator = findViewById(R.id.indicator);
        // The indicator only appears for multi-step flows; its step count is set from mListPassos
        // so steps and pages match, starting at step 0.
        if (mListPassos.size() > 1) {
            mIndicator.setViewPager(mViewPager);
            mIndicator.setViewPager(mViewPager, 0);
            mIndicator.setStepCount(mListPassos.size());
            mIndicator.setCurrentStep(0);
        } else {
            mIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Reads the pager's current item rather than the position argument and checks it against the
     * page count. The page then loads its data each time it becomes current; pages that are not a
     * registered CustomFragment are left alone.
     */
    @Override
    public void onPageSelected(int position) {
        int pos = mViewPager.getCurrentItem();
        if (pos >= 0 && pos < mPagerAdapter.getCount()) {
            Fragment f = mPagerAdapter.getRegisteredFragment(pos);
            if (f != null && f instanceof CustomFragment) {
                ((CustomFragment) f).loadView();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Flow 0 always leaves to MainActivity; the other flows leave when mSair is set or the pager
     * is missing, and otherwise step back one page.
     */
    @Override
    public void onBackPressed() {
        if (mTipoAtendimento == 0) {
            super.newTask(true, this, MainActivity.class);
        } else {
            if (mSair) {
                super.newTask(true, this, MainActivity.class);
            } else {
                if (mViewPager != null) {
                    // total is the indicator's step count, which init set to mListPassos.size()
                    // when there is more than one step.
                    int total = mIndicator.getStepCount();

                    int currentItem = mViewPager.getCurrentItem();
                    // The current page must be a registered CustomFragment; it gets pularTela
                    // before the pager moves away from it.
                    Fragment f = mPagerAdapter.getRegisteredFragment(currentItem);
                    ((CustomFragment) f).pularTela();

                    // Going back from the provider page skips one more page when the chosen
                    // profession is not PROFISSAO_MEDICO, mirroring the forward jump. Example:
                    // with steps [10, 4, 5, 6, 7], on the provider page at index 2 with a
                    // non-doctor profession, next becomes 0, the professions page. An empty
                    // mNomeProfissao, as left by the specialty or provider setters, keeps the
                    // single step back.
                    int next = currentItem - 1;
                    if (mPagerAdapter.getRegisteredFragment(currentItem) instanceof TelemedicinaPrestadoresFragment) {
                        if (!TextUtils.isEmpty(mNomeProfissao)) {
                            if (!mNomeProfissao.equals(PROFISSAO_MEDICO)) {
                                next--;
                            }
                        }
                    }

                    // Stepping back from the first page gives next = -1, which falls to the else
                    // branch and returns to MainActivity.
                    if (next >= 0 && next < total) {
                        mViewPager.setCurrentItem(next);
                        // Ajustar margem do botão flutuante
                        if (mPagerAdapter.getRegisteredFragment(next) instanceof TelemedicinaAtendimentoFragment) {
                            changeWppMarginBottom(WPP_MARGIN_LOW);
                        } else {
                            changeWppMarginBottom(WPP_MARGIN_HIGH);
                        }
                    } else {
                        super.newTask(true, this, MainActivity.class);
                    }
                } else {
                    super.newTask(true, this, MainActivity.class);
                }
            }
        }
    }

    /**
     * Advances one page, or two from the professions page in flow 1 when the profession is not
     * PROFISSAO_MEDICO, so the specialty page is skipped; on the last page it does nothing.
     * Example: steps [10, 4, 5, 6, 7] at index 0 with a non-doctor profession give next = 2, the
     * provider page.
     */
    public void moveNextViewPager() {
        if (mViewPager != null) {
            // Unlike onBackPressed, the bound comes from mListPassos rather than the indicator, so
            // it is correct even when the indicator was hidden.
            int total = mListPassos != null ? mListPassos.size() : 0;
            int currentItem = mViewPager.getCurrentItem();

            if (currentItem != total - 1) {
                Fragment f = mPagerAdapter.getRegisteredFragment(currentItem);
                // The symptoms page gets loadView as it is left, before the pager moves on.
                if (f != null && f instanceof TelemedicinaSintomasFragment) {
                    ((CustomFragment) f).loadView();
                }

                int next = currentItem + 1;
                // mNomeProfissao must be non-null here, so setmNomeProfissao has to be called
                // before advancing from the professions page; equals on null would throw
                // NullPointerException.
                if (mTipoAtendimento == 1 && f instanceof TelemedicinaProfissoesFragment) {
                    if (!mNomeProfissao.equals(PROFISSAO_MEDICO)) {
                        next = currentItem + 2;
                    }
                }

                // A jump past the end, such as current + 2 on the second-to-last page, leaves the
                // page unchanged.
                if (next >= 0 && next < total) {
                    mViewPager.setCurrentItem(next);
                }

                if (mPagerAdapter.getRegisteredFragment(next) instanceof TelemedicinaAtendimentoFragment) {
                    changeWppMarginBottom(WPP_MARGIN_LOW);
                } else {
                    changeWppMarginBottom(WPP_MARGIN_HIGH);
                }
            }
        }
    }

    /**
     * Builds fresh RelativeLayout params on every call, pinning the button to the parent's
     * bottom-right corner with a 15 dp right margin. The button must therefore sit in a
     * RelativeLayout, and any margins set in XML are replaced.
     */
    private void changeWppMarginBottom(int bottom) {
        int bottomPx = dpToPixel(bottom);
        int rightPx = dpToPixel(15);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, rightPx, bottomPx);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnWhatsapp.setLayoutParams(params);
    }

    /**
     * Converts using the display density and truncates toward zero; for example 25 dp at density
     * 1.5 is 37.5 and becomes 37 px, and 80 dp at density 2.0 becomes 160 px.
     */
    private int dpToPixel(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public String getmEspecialidade() {
        return mEspecialidade;
    }

    /**
     * Choosing a specialty blanks the provider name and profession, so a later back press from the
     * provider page steps back only one page.
     */
    public void setmEspecialidade(String mEspecialidade) {
        this.mEspecialidade = mEspecialidade;
        this.mNomePrestador = "";
        this.mNomeProfissao = "";
    }

    public String getmNomePrestador() {
        return mNomePrestador;
    }

    /**
     * Choosing a provider blanks the profession and specialty.
     */
    public void setmNomePrestador(String mNomePrestador) {
        this.mNomePrestador = mNomePrestador;
        this.mNomeProfissao = "";
        this.mEspecialidade = "";
    }

    public String getmNomeProfissao() {
        return mNomeProfissao;
    }

    /**
     * Choosing a profession blanks the specialty and provider name; the value is compared with
     * PROFISSAO_MEDICO to decide whether the specialty page is skipped.
     */
    public void setmNomeProfissao(String mNomeProfissao) {
        this.mNomeProfissao = mNomeProfissao;
        this.mEspecialidade = "";
        this.mNomePrestador = "";
    }

    public void setDataSelecionada(String mDataSelecionada) {
        this.mDataSelecionada = mDataSelecionada;
    }

    public String getProfissaoMedico() {
        return PROFISSAO_MEDICO;
    }

    /**
     * Inner class so it can read mListPassos and mCarteira from the activity; each position gets a
     * new fragment whose only argument is the member card.
     */
    public class ConsultaOnlinePagerAdapter extends ViewPagerAdapter {
        public ConsultaOnlinePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Codes not matched below, including VIEW_SINTOMAS, fall through to the symptoms
            // fragment.
            int passo = mListPassos.get(position);
            switch (passo) {
                case VIEW_ATENDIMENTO:
                    return TelemedicinaAtendimentoFragment.newInstance(mCarteira);
                case VIEW_PROFISSIONAL:
                    return TelemedicinaProfissoesFragment.newInstance(mCarteira);
                case VIEW_ESPECIALIDADE:
                    return TelemedicinaEspecialidadesFragment.newInstance(mCarteira);
                case VIEW_PRESTADOR:
                    return TelemedicinaPrestadoresFragment.newInstance(mCarteira);
                case VIEW_DATAS:
                    return TelemedicinaDatasFragment.newInstance(mCarteira);
                case VIEW_HORARIOS:
                    return TelemedicinaHorariosFragment.newInstance(mCarteira);
                case VIEW_SINTOMAS:
                default:
                    return TelemedicinaSintomasFragment.newInstance(mCarteira);
            }
        }

        @Override
        public int getCount() {
            return mListPassos != null ? mListPassos.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The provider page has an empty title; the dates and times pages share one title.
            int passo = mListPassos.get(position);
            switch (passo) {
                case VIEW_ATENDIMENTO:
                    return getString(R.string.aguarde_inicio_atendimento);
                case VIEW_PROFISSIONAL:
                    return getString(R.string.selecione_o_tipo_de_profissional);
                case VIEW_ESPECIALIDADE:
                    return getString(R.string.selecione_uma_especialidade_ou_busque_pelo_nome_do_medico);
                case VIEW_PRESTADOR:
                    return "";
                case VIEW_DATAS:
                case VIEW_HORARIOS:
                    return getString(R.string.selecionar);
                case VIEW_SINTOMAS:
                default:
                    return getString(R.string.quais_sintomas_vc_esta_sentindo);
            }
        }

        /**
         * POSITION_NONE makes the ViewPager treat every existing page as removed on
         * notifyDataSetChanged, so each page is rebuilt through getItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}

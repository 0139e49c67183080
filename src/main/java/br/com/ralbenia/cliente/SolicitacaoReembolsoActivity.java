/*
 * Runs a three-page reimbursement request wizard (personal data, bank, contacts) inside a pager
 * that cannot be swiped, so the previous and next buttons are the only way to change pages. Each
 * button first has the current page's fragment validate and save its fields. On the contacts page
 * the next button sends the request through the sync service instead of advancing. The public
 * mReembolso holds the form data that onClickEnviar reads, and it must be non-null by then.
 * Dialogs created with tag 1 and this activity as caller report back through onShowWarningMessage,
 * which sets mSair so that onBackPressed finally closes the screen.
 */
package br.com.ralbenia.cliente;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.ReembolsoEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.fragment.ReembolsoBancarioFragment;
import br.com.ralbenia.cliente.fragment.ReembolsoContatosFragment;
import br.com.ralbenia.cliente.fragment.ReembolsoDadosFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShareHelper;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.layout.Format;
import br.com.ralbenia.cliente.layout.NonSwipeableViewPager;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SolicitacaoReembolsoActivity extends ProgressAppCompatActivity
        implements IShowWarningMessageCaller, ViewPager.OnPageChangeListener {

    /**
     * Read field by field by onClickEnviar; while it is null, sending only shows a warning asking
     * for a photo.
     */
    public Reembolso mReembolso;
    private static final int VIEW_PAGER_DADOS = 0;
    private static final int VIEW_PAGER_BANCARIO = 1;
    private static final int VIEW_PAGER_CONTATO = 2;
    private static final int TAG_END = 1;

    private BeneficiarioEntity mBeneficiario;
    private NonSwipeableViewPager mViewPager;
    private LinearLayout mPrevious;
    private LinearLayout mNext;
    /**
     * Gate for onBackPressed: false makes back open a confirmation dialog, and it becomes true
     * only after a tag-1 dialog answers in onShowWarningMessage.
     */
    private boolean mSair;
    private ReembolsoPagerAdapter mPagerAdapter;
    private CirclePageIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitacao_reembolso, "");

        mSair = false;

        // When the login check fails, none of the views, the adapter or mBeneficiario are set up,
        // so the click handlers and the pager methods below would find nulls;
        // moveNext/BackViewPager guard only mViewPager.
        if (mGlobals.validaLogin()) {
            mBeneficiario = (BeneficiarioEntity) getIntent().getSerializableExtra("beneficiario");

            mNext = (LinearLayout) findViewById(R.id.button_next);
            mNext.setTag(true);
            mNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveNextViewPager();
                }
            });

            mPrevious = (LinearLayout) findViewById(R.id.button_previous);
            mPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveBackViewPager();
                }
            });

            mViewPager = (NonSwipeableViewPager) findViewById(R.id.view_pager);
            mPagerAdapter = new ReembolsoPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
            // Keeps one page on each side of the current one alive, so with three pages the
            // neighbours of the visible page stay attached for getRegisteredFragment.
            mViewPager.setOffscreenPageLimit(1);
            mViewPager.addOnPageChangeListener(this);
            mPagerAdapter.notifyDataSetChanged();

            mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
            mIndicator.setViewPager(mViewPager);
            mIndicator.setOnPageChangeListener(this);

            KeyboardHelper.hideKeyboard(this);

        } else {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }
    }

    /**
     * Builds the request from the session hash, the beneficiary's carteira and mReembolso's
     * fields, in the order the ReembolsoEntity.Request constructor takes them. The progress wheel
     * shown here is hidden in both callbacks.
     */
    protected void onClickEnviar() {
        if (mReembolso != null) {
            showProgressWheel();
            ReembolsoEntity.Request request =
                    new ReembolsoEntity.Request(Globals.hashLogin, mBeneficiario.carteira,
                    mReembolso.nome,  mReembolso.dataNascimento,  mReembolso.cpf,
                    mReembolso.banco, mReembolso.agencia, "", mReembolso.conta, mReembolso.contaDV,
                    mReembolso.telefone, mReembolso.email,mReembolso.data,
                    mReembolso.valor, mReembolso.motivo, mReembolso.local, mReembolso.arquivo);

            mGlobals.mSyncService.postReembolso(request, new Callback<ReembolsoEntity.Response>() {
                @Override
                public void success(ReembolsoEntity.Response response, Response response2) {
                    hideProgressWheel();
                    // Success opens a dialog with tag 1, so its answer reaches
                    // onShowWarningMessage, which sets mSair and leaves the screen.
                    if (response.Result == Globals.RESULT_SUCCESS) {
                        Globals.logEventAnalyticsSucess(getString(R.string.analytics_reembolso_finalizou_solicitacao),
                                false, SolicitacaoReembolsoActivity.this);
                        String texto = getString(R.string.reembolso_enviado_com_sucesso);
                        new ShowWarningMessage(SolicitacaoReembolsoActivity.this, texto, 1, SolicitacaoReembolsoActivity.this);
                    } else {
                        if (response.Result == Globals.RESULT_TOKEN_INVALID) {
                            // An expired token refreshes the login and then calls onClickEnviar
                            // again, which rebuilds the request with the new Globals.hashLogin;
                            // each further token error repeats this cycle.
                            atualizaLogin(true, new IAtualizaLoginCaller() {
                                @Override
                                public void success() {
                                    onClickEnviar();
                                }
                            });
                        } else {
                            Globals.logEventAnalyticsError(getString(R.string.analytics_reembolso_finalizou_solicitacao),
                                    SolicitacaoReembolsoActivity.this);
                            new ShowWarningMessage(SolicitacaoReembolsoActivity.this, response.Message);
                        }
                    }
                }

                // Network or conversion failures come here; the wheel is hidden after the
                // analytics call, and the Retrofit message is shown as is.
                @Override
                public void failure(RetrofitError error) {
                    Globals.logEventAnalyticsError(getString(R.string.analytics_reembolso_finalizou_solicitacao),
                            SolicitacaoReembolsoActivity.this);
                    hideProgressWheel();
                    new ShowWarningMessage(SolicitacaoReembolsoActivity.this, error.getMessage());
                }
            });

        } else {
            new ShowWarningMessage(this, getString(R.string.inclua_fotografia_enviar));
        }
    }

    @Override
    public Context getContext() {
        // Hands dialogs the Globals object instead of the activity as their context.
        return mGlobals;
    }

    @Override
    public void onShowWarningMessage(int iTag, Object object) {
        if (iTag == 99) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        } else if (iTag == 1) {
            mSair = true;
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only asks for confirmation. Confirming sets mSair and calls back
        // into this method, which then falls through to the normal back behaviour.
        if (mSair) {
            super.onBackPressed();
        } else {
            new ShowWarningMessage(this, getString(R.string.deseja_cancelar_solicitacao), 1, this);
        }
    }

    @Override
    public void onShowWarningShare(int iTag, Object object) {
        String texto = (String) object;
        if (iTag == 0 && !TextUtils.isEmpty(texto)) {
            ShareHelper.share(this, texto, getString(R.string.app_name));
        }
    }

    @Override
    public void onShowWarningCopy(int iTag, Object object) {
        String texto = (String) object;
        if (iTag == 0 && !TextUtils.isEmpty(texto)) {
            copyToClipboard(texto);
        }
    }

    /**
     * Returns false if any exception occurs while getting the clipboard service or setting the
     * clip, so callers can tell whether the copy happened.
     */
    public boolean copyToClipboard(String str) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getResources().getString(R.string.copy), str);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The emptiness test runs on the text after Validacao.removeCaracteresEspeciais, not on the
     * raw input. The error is set or cleared on the field itself, and the boolean lets fragments
     * combine several checks.
     */
    public boolean validaCampo(EditText view, String texto) {
        boolean retorno = true;
        String str = view.getText().toString();
        str = Validacao.removeCaracteresEspeciais(str);
        if (TextUtils.isEmpty(str)) {
            view.setError(texto);
            retorno = false;
        } else {
            view.setError(null);
        }
        return retorno;
    }

    public boolean validaTelefone(EditText view, String texto) {
        boolean retorno = true;
        String str = view.getText().toString();
        if (!Validacao.validaTelefoneDDD(str)) {
            view.setError(texto);
            retorno = false;
        } else {
            view.setError(null);
        }
        return retorno;
    }

    public boolean validaCpf(EditText view, String texto) {
        boolean retorno = true;
        String str = view.getText().toString();
        if (!Validacao.isCPF(str)) {
            view.setError(texto);
            retorno = false;
        } else {
            view.setError(null);
        }
        return retorno;
    }

    /**
     * An empty field passes without touching its error. Otherwise the text is parsed with
     * Format.desformataNumero, and any result of 0 or less marks the field and returns false.
     */
    public boolean validaValor(EditText view, String texto) {
        if (! TextUtils.isEmpty(view.getText())) {
            double dbl = Format.desformataNumero(view.getText().toString());
            if (dbl > 0) {
                view.setError(null);
            } else {
                view.setError(texto);
                return false;
            }
        }
        return true;
    }

    /**
     * Static, unlike the other checks, and it applies Validacao.validaDataNascimento to whatever
     * date field it is given.
     */
    public static boolean validaData(EditText view, String texto) {
        boolean retorno = true;
        String str = view.getText().toString();
        if (!Validacao.validaDataNascimento(str)) {
            view.setError(texto);
            retorno = false;
        } else {
            view.setError(null);
        }
        return retorno;
    }

    /**
     * Validates and saves the current page before going back, so invalid data on a page also
     * blocks the previous button. After moving, the previous button is hidden on page 0, and the
     * next button's arrow and text are switched using page index 3.
     */
    public void moveBackViewPager() {
        if (mViewPager != null) {
            int currentPosition = mViewPager.getCurrentItem();

            if (! validaCamposObrigatorios(currentPosition)) return;

            currentPosition--;

            // The target index is bounds-checked against the pager's current child view count, not
            // against the adapter's count of 3.
            if ((currentPosition >= 0) && (currentPosition < mViewPager.getChildCount())) {
                mViewPager.setCurrentItem(currentPosition);

                mPrevious.setVisibility(currentPosition == 0 ? View.GONE : View.VISIBLE);
                findViewById(R.id.img_next).setVisibility(currentPosition == 3 ? View.GONE : View.VISIBLE);
                findViewById(R.id.txt_next).setVisibility(currentPosition == 3 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Selects the fragment by page index and lets it validate and then save its own fields. A page
     * whose fragment is not registered counts as invalid and blocks navigation, while indexes
     * other than 0 to 2 always pass.
     */
    private boolean validaCamposObrigatorios(int currentPosition) {
        // Validação dos campos do Fragment atual
        if (currentPosition == 0) {
            ReembolsoDadosFragment fragment = (ReembolsoDadosFragment) mPagerAdapter.getRegisteredFragment(currentPosition);
            if (fragment != null && fragment.validaCamposPreenchidos()) {
                fragment.salvaCamposPreenchidos();
            } else {
                return false;
            }
        } else if (currentPosition == 2) {
            ReembolsoContatosFragment fragment = (ReembolsoContatosFragment) mPagerAdapter.getRegisteredFragment(currentPosition);
            if (fragment != null && fragment.validaCamposPreenchidos()) {
                fragment.salvaCamposPreenchidos();
            } else {
                return false;
            }
        } else if (currentPosition == 1) {
            ReembolsoBancarioFragment fragment = (ReembolsoBancarioFragment) mPagerAdapter.getRegisteredFragment(currentPosition);
            if (fragment != null && fragment.validaCamposPreenchidos()) {
                fragment.salvaCamposPreenchidos();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Does not advance on the contacts page: once that page validates, pressing next sends the
     * request. For example, from page 0 a valid form moves to page 1 and shows the previous
     * button; from page 1 it moves to page 2, where the arrow gives way to the send text.
     */
    public void moveNextViewPager() {
        if (mViewPager != null) {
            int currentPosition = mViewPager.getCurrentItem();

            if (! validaCamposObrigatorios(currentPosition)) return;

            if (currentPosition == VIEW_PAGER_CONTATO) {
                onClickEnviar();
            } else {
                currentPosition++;

                // Only pages 0 to 2 exist, matching getCount in the adapter.
                if ((currentPosition >= 0) && (currentPosition < 3)) {
                    mViewPager.setCurrentItem(currentPosition);

                    mPrevious.setVisibility(currentPosition > 0 ? View.VISIBLE : View.GONE);
                    // On the last page the next button shows the send text instead of the arrow
                    findViewById(R.id.img_next).setVisibility(currentPosition == VIEW_PAGER_CONTATO ? View.GONE : View.VISIBLE);
                    findViewById(R.id.txt_next).setVisibility(currentPosition == VIEW_PAGER_CONTATO ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Maps pager positions to the three step fragments, each created with the beneficiary taken
     * from the intent.
     */
    public class ReembolsoPagerAdapter extends ViewPagerAdapter {

        public ReembolsoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment myFragment;

            if (position == VIEW_PAGER_DADOS) {
                myFragment = ReembolsoDadosFragment.newInstance(mBeneficiario);
            } else if (position == VIEW_PAGER_BANCARIO) {
                myFragment = ReembolsoBancarioFragment.newInstance(mBeneficiario);
            } else if (position == VIEW_PAGER_CONTATO) {
                myFragment = ReembolsoContatosFragment.newInstance(mBeneficiario);
            } else {
                // Falls back to the data page for any position outside 0 to 2.
                myFragment = ReembolsoDadosFragment.newInstance(mBeneficiario);
            }
            return myFragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager treat every page as changed on
            // notifyDataSetChanged, so all fragments are recreated instead of being reused.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page has the same title.
            return getString(R.string.registrar);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Não utilizado
    }

    @Override
    public void onPageSelected(int position) {
        // Não utilizado
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Não utilizado
    }

    /**
     * Plain holder for the form values shared by the wizard pages; onClickEnviar reads its fields
     * as they stand, without converting them.
     */
    public static class Reembolso {
        public String carteira;
        public String nome;
        public String dataNascimento;
        public String cpf;
        public String banco;
        public String codBanco;
        public String agencia;
        public String conta;
        public String contaDV;
        public String telefone;
        public String email;
        public String data;
        public String valor;
        public String motivo;
        public String local;
        public String arquivo;
        public List<SolicitacaoAutorizacaoActivity.FotoHolder> listFotos;
    }
}

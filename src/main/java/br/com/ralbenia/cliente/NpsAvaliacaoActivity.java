/*
 * Loads a list of evaluation items from the sync service and shows one NpsAvaliacaoFragment per
 * item in a pager that cannot be swiped. Nothing appears in the pager until that load succeeds,
 * because initViewPager runs only from the success callback and the adapter reads mAvaliacao. Page
 * fragments move the flow forward by calling moveNextViewPager. Each page's answers are handed
 * back through salvaPagina, which gathers them into one request that getRequestAvaliacao exposes.
 * The intent extras decide which id is sent to the server and which analytics events are logged.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.NpsAvaliacaoEntity;
import br.com.ralbenia.cliente.entity.NpsAvaliacoesPendentesEntity;
import br.com.ralbenia.cliente.entity.NpsPostAvaliacaoEntity;
import br.com.ralbenia.cliente.fragment.NpsAvaliacaoFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.CustomFragment;
import br.com.ralbenia.cliente.layout.NonSwipeableViewPager;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NpsAvaliacaoActivity extends ProgressAppCompatActivity implements ViewPager.OnPageChangeListener {

    private BeneficiarioEntity mBeneficiario;
    /**
     * Pending evaluation from the intent. When not in telemedicine mode, its idAtendimento is the
     * id sent to the server, and it is passed unchanged to every page fragment.
     */
    private NpsAvaliacoesPendentesEntity.Avaliacao mAvaliacaoPendente;
    /**
     * Defaults to 0 when the intent has no "id_avaliacao" extra. It is the id used in telemedicine
     * mode, and the fallback id for the answer request.
     */
    private long                                   mIdAvaliacao;
    /**
     * Chooses both the id sent by loadAvaliacao and the tele-versus-odonto analytics event names.
     */
    public boolean mTelemedicina;
    /**
     * One entry per pager page. It stays null until a successful load, so getCount reports 0
     * before then.
     */
    private List<NpsAvaliacaoEntity.Data> mAvaliacao;
    private NpsAvaliacaoPagerAdapter        mPagerAdapter;

    private NonSwipeableViewPager mViewPager;

    /**
     * Answers gathered across pages. It is created on the first salvaPagina call and stays null
     * until then.
     */
    private NpsPostAvaliacaoEntity.Request mRequestAvaliacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nps_avaliacao, "");

        mBeneficiario = (BeneficiarioEntity) getIntent().getSerializableExtra("beneficiario");
        mAvaliacaoPendente = (NpsAvaliacoesPendentesEntity.Avaliacao) getIntent().getSerializableExtra("avaliacao");
        mIdAvaliacao = getIntent().getLongExtra("id_avaliacao", 0);
        mTelemedicina = getIntent().getBooleanExtra("telemedicina", false);

        // Must run after the extras are read, because loadAvaliacao chooses its id from
        // mTelemedicina, mIdAvaliacao and mAvaliacaoPendente.
        init();
    }

    private void init() {
        mViewPager = (NonSwipeableViewPager) findViewById(R.id.view_pager);
        loadAvaliacao();
    }

    private void loadAvaliacao() {
        showProgress();

        // The id argument is mIdAvaliacao in telemedicine mode, otherwise the pending evaluation's
        // idAtendimento.
        mGlobals.mSyncService.getNpsAvaliacao(Globals.hashLogin,
                                              mTelemedicina,
                                              mTelemedicina
                                              ? mIdAvaliacao
                                              : mAvaliacaoPendente.idAtendimento,
                                              new Callback<NpsAvaliacaoEntity>() {
                                                  @Override
                                                  public void success(NpsAvaliacaoEntity data, Response response) {
                                                      if (data != null) {
                                                          if (data.Result == Globals.RESULT_SUCCESS) {
                                                              if (mTelemedicina)
                                                                  Globals.logEventAnalyticsSucess(getString(R.string.analytics_atendimento_tele_iniciou_avaliacao), false, NpsAvaliacaoActivity.this);
                                                              else
                                                                  Globals.logEventAnalyticsSucess(getString(R.string.analytics_atendimento_odonto_iniciou_avaliacao), false, NpsAvaliacaoActivity.this);

                                                              // A success result with null Data logs the start
                                                              // event but builds no pager, so the screen stays
                                                              // empty after the progress indicator is hidden.
                                                              if (data.Data != null) {
                                                                  mAvaliacao = data.Data;

                                                                  initViewPager();
                                                              }
                                                          } else if (data.Result == Globals.RESULT_TOKEN_INVALID) {
                                                              // Login expired: refresh it and retry
                                                              atualizaLogin(true, new IAtualizaLoginCaller() {
                                                                  @Override
                                                                  public void success() {
                                                                      // The retry re-enters this method, which shows
                                                                      // progress again and sends a fresh request with the
                                                                      // refreshed login.
                                                                      loadAvaliacao();
                                                                  }
                                                              });
                                                          } else {
                                                              if (mTelemedicina)
                                                                  Globals.logEventAnalyticsError(getString(R.string.analytics_atendimento_tele_iniciou_avaliacao), NpsAvaliacaoActivity.this);
                                                              else
                                                                  Globals.logEventAnalyticsError(getString(R.string.analytics_atendimento_odonto_iniciou_avaliacao), NpsAvaliacaoActivity.this);


                                                              // Falls back to the generic http_error text when the
                                                              // server message is empty, and passes the result
                                                              // code along with it.
                                                              new ShowWarningMessage(NpsAvaliacaoActivity.this,
                                                                                     !TextUtils.isEmpty(data.Message) ? data.Message : getString(R.string.http_error),
                                                                                     data.Result,
                                                                                     new IShowWarningMessageCaller() {
                                                                                         @Override
                                                                                         public void onShowWarningMessage(int type, Object id) {
                                                                                             // Only type 0 is acted on, and it leaves the screen.
                                                                                             // The copy and share callbacks below do nothing.
                                                                                             if (type == 0)
                                                                                                 NpsAvaliacaoActivity.this.onBackPressed();
                                                                                         }

                                                                                         @Override
                                                                                         public void onShowWarningCopy(
                                                                                                 int                    flagIntentService,
                                                                                                 Object all) {

                                                                                         }

                                                                                         @Override
                                                                                         public void onShowWarningShare(
                                                                                                 int                    flagIntentService,
                                                                                                 Object flagShare) {

                                                                                         }
                                                                                     });
                                                          }
                                                      }

                                                      // Runs for every success branch, including a null
                                                      // response body.
                                                      hideProgress();
                                                  }

                                                  @Override
                                                  public void failure(RetrofitError error) {
                                                      hideProgress();
                                                      // Transport or conversion failures hide the progress
                                                      // indicator first, then hand the activity to
                                                      // encaminhaFormularioPadrao.
                                                      encaminhaFormularioPadrao(NpsAvaliacaoActivity.this);
                                                  }
                                              });
    }

    private void initViewPager() {
        // Must come after mAvaliacao is set, since getCount and getItem read it.
        mPagerAdapter = new NpsAvaliacaoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps the page next to the current one instantiated alongside it.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Saves the current page, then advances to the next one. With 3 pages: at item 0 it calls
     * salvarDados(true), moves to item 1 and calls loadView on it. At item 2 (the last) it takes
     * the else branch and calls salvarDados(false). The flag therefore tells the fragment whether
     * another page follows.
     */
    public void moveNextViewPager() {
        if (mViewPager != null) {
            final int count = mPagerAdapter.getCount();
            final int currentItem = mViewPager.getCurrentItem();
            if (currentItem >= 0 && currentItem < count - 1) {
                Fragment fragment = mPagerAdapter.getRegisteredFragment(currentItem);
                if (fragment != null && fragment instanceof CustomFragment)
                    ((CustomFragment) fragment).salvarDados(true);

                int nextItem = currentItem + 1;
                if (nextItem >= 0 && nextItem < count) {
                    mViewPager.setCurrentItem(nextItem);

                    // Looked up after setCurrentItem so that loadView reaches the page now being
                    // shown.
                    fragment = mPagerAdapter.getRegisteredFragment(nextItem);
                    if (fragment != null && fragment instanceof CustomFragment) {
                        ((CustomFragment) fragment).loadView();
                    }
                }

            } else {
                Fragment fragment = mPagerAdapter.getRegisteredFragment(currentItem);
                if (fragment != null && fragment instanceof CustomFragment)
                    ((CustomFragment) fragment).salvarDados(false);
            }
        }
    }

    /**
     * The first call creates the request, and later calls append to it. For example, 2 attributes
     * from page 1 and then 3 from page 2 give a request holding 5. Calling again with the same
     * page's attributes appends them a second time, because addAll does not remove duplicates.
     */
    public void salvaPagina(List<NpsPostAvaliacaoEntity.Request.Atributo> atributos) {
        if (mRequestAvaliacao == null) {
            // Here the id is chosen by whether a pending evaluation exists, not by mTelemedicina
            // as in loadAvaliacao.
            mRequestAvaliacao = new NpsPostAvaliacaoEntity.Request((mAvaliacaoPendente != null)
                                                                   ? mAvaliacaoPendente.idAtendimento
                                                                   : mIdAvaliacao, atributos);
        } else {
            mRequestAvaliacao.atributos.addAll(atributos);
        }
    }

    /**
     * Returns null if no page has called salvaPagina yet.
     */
    public NpsPostAvaliacaoEntity.Request getRequestAvaliacao() {
        return mRequestAvaliacao;
    }

    /**
     * This listener and the two after it are registered in initViewPager but have empty bodies.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class NpsAvaliacaoPagerAdapter extends ViewPagerAdapter {
        public NpsAvaliacaoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Every page receives the same pending evaluation. last is true only for the final
            // index, for example position 2 when there are 3 items.
            final NpsAvaliacoesPendentesEntity.Avaliacao avaliacaoPendente = mAvaliacaoPendente;
            final NpsAvaliacaoEntity.Data data = mAvaliacao.get(position);
            final boolean last = (mAvaliacao != null) ? mAvaliacao.size() - 1 == position : false;
            return NpsAvaliacaoFragment.newInstance(avaliacaoPendente, data, last);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE marks every page as changed, so the pager recreates its
            // fragments whenever the adapter is notified of a data change.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mAvaliacao != null ? mAvaliacao.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets the same title resource.
            return getString(R.string.vazio);
        }
    }
}

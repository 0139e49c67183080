package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.domain.TutorialEventBus;
import br.com.ralbenia.cliente.entity.TutorialEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * TutorialDialogFragment
 * Tela de tutorial
 */
public class TutorialDialogFragment extends DialogFragment
        implements ITutorialDialogCaller, IShowWarningMessageCaller, ViewPager.OnPageChangeListener
{
    // Layout fixo
    private TextView mTvPular;

    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private TutorialPagerAdapter mPagerAdapter;

    private List<TutorialEntity.Data> mListTutorial;

    private Globals mGlobals;

    public static TutorialDialogFragment newInstance()
    {
        return new TutorialDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);

        // Remove o título da tela
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled with back or an outside touch; it closes only through
        // skip, the end of the tutorial, or an error.
        getDialog().setCancelable(false);

        // Global
        this.mGlobals = (Globals) getActivity().getApplicationContext();

        this.mListTutorial = new ArrayList<>();

        this.mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mPagerAdapter = new TutorialPagerAdapter(this.getChildFragmentManager());
        this.mViewPager.setAdapter(mPagerAdapter);
        // Keeps two pages on each side alive, so neighbouring tutorial images are already loaded
        // before the user swipes.
        this.mViewPager.setOffscreenPageLimit(2);
        this.mViewPager.addOnPageChangeListener(this);

        // Redimensiona a imagem de acordo com o tamanho da tela
        int h = getHeight();
        int w = getWidth();

        ViewGroup.LayoutParams params = this.mViewPager.getLayoutParams();
        // Scales the pager to the screen with fixed image-to-base ratios, 2240/2792 of the height
        // and 1200/1440 of the width.
        params.height = calcula(2792, 2240, h);
        params.width = calcula(1440, 1200, w);
        this.mViewPager.requestLayout();

        this.mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // The indicator and the skip text stay hidden until the first image loads, in onSuccess.
        this.mIndicator.setVisibility(View.INVISIBLE);
        this.mIndicator.setViewPager(mViewPager);

        this.mTvPular = (TextView) view.findViewById(R.id.tv_pular);
        this.mTvPular.setVisibility(View.INVISIBLE);
        this.mTvPular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pularTutorial();
            }
        });

        // Inicializa a view
        init(view);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Inicializa a view
     */
    private void init(View view)
    {
        mGlobals.mSyncService.tutorial(Globals.hashLogin, new Callback<TutorialEntity>() {
            @Override
            public void success(TutorialEntity tutorialEntity, Response response)
            {
                if(tutorialEntity != null && tutorialEntity.Result == Globals.RESULT_SUCCESS)
                {
                    if(tutorialEntity.Data != null && tutorialEntity.Data.size() > 0)
                    {
                        mListTutorial = tutorialEntity.Data;
                        // The adapter reads mListTutorial on each call, so replacing the list and
                        // notifying is enough to rebuild the pages.
                        mPagerAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // An empty tutorial list, any other result code, or a network failure
                        // closes the dialog without posting the completion event.
                        dismiss();
                    }
                }
                else if(tutorialEntity != null && tutorialEntity.Result == Globals.RESULT_TOKEN_INVALID)
                {
                    // Login expirado: atualiza e tenta novamente
                    ((ProgressAppCompatActivity) getActivity()).atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            // Retries the request with the same view after the login refresh,
                            // again without any limit.
                            init(view);
                        }
                    });
                }
                else
                {
                    dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                dismiss();
            }
        });
    }

    /**
     * Listener da página alterada do viewpager
     */
    @Override
    public void onPageSelected(int i)
    {
        int indexUltimo = mPagerAdapter.getCount() - 1;

        // Skip is hidden on the last page, where tapping the image finishes the tutorial instead.
        this.mTvPular.setVisibility((i == indexUltimo) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Método interno para mover a página automaticamente ao clicar na imagem
     */
    @Override
    public void movePageTutorial()
    {
        int atual = mViewPager.getCurrentItem();
        int proximoTutorial = atual + 1;
        int max = mPagerAdapter.getCount();

        if (proximoTutorial >= 0 && proximoTutorial < max)
        {
            mViewPager.setCurrentItem(proximoTutorial);
        }
        else if(proximoTutorial >= max)
        {
            // Only finishing the last page posts the completion event; skipping or an error just
            // dismisses.
            EventBus.getDefault().post(new TutorialEventBus(true));
            dismiss();
        }
    }

    /**
     * Método interno para pular todos os tutoriais
     */
    @Override
    public void pularTutorial()
    {
        dismiss();
    }

    /**
     * Método para quando a imagem do tutorial foi carregada com sucesso
     */
    @Override
    public void onSuccess()
    {
        this.mTvPular.setVisibility(View.VISIBLE);
        this.mIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Método para quando a imagem do tutorial não foi carregada com sucesso
     */
    @Override
    public void onError()
    {
        dismiss();
    }

    /**
     * Listener para evento de page scrolled
     */
    @Override
    public void onPageScrolled(int i, float v, int i2)
    {

    }

    /**
     * Listener para evento de page scroll state changed
     */
    @Override
    public void onPageScrollStateChanged(int i)
    {

    }

    /**
     * Calcula a imagem do fragment
     */
    private int calcula(int base, int tamImagem, int tam)
    {
        // Integer arithmetic truncates before the float cast, so the cast changes nothing; for
        // example, a height of 1920 gives 1920*2240/2792 = 1540.
        return (int) (float) (tam * tamImagem / base);
    }

    /**
     * Retorna a altura da tela
     */
    private int getHeight()
    {
        DisplayMetrics displaymetrics = new android.util.DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    /**
     * Retorna a largura da tela
     */
    private int getWidth()
    {
        DisplayMetrics displaymetrics = new android.util.DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Adapter do viewpager
     */
    public class TutorialPagerAdapter extends ViewPagerAdapter
    {
        public TutorialPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Each page reaches this dialog as its parent fragment, and the last-page flag is true
            // only for the final position.
            return TutorialImageFragment.newInstance(mListTutorial.get(position),
                    (position == mListTutorial.size() - 1));
        }

        @Override
        public int getCount()
        {
            return mListTutorial.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return "";
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes the pager discard and recreate every page on
            // notifyDataSetChanged, so the new list replaces the old pages.
            return POSITION_NONE;
        }
    }

    /**
     * Retorno do popup de aviso para o usuário
     */
    @Override
    public void onShowWarningMessage(int resultCode, Object data)
    {
        // Only result code 0 from a warning closes the tutorial.
        if(resultCode == 0)
        {
            dismiss();
        }
    }

    /**
     * Retorno do popup de aviso para o usuário
     */
    @Override
    public void onShowWarningShare(int resultCode, Object data)
    {

    }

    /**
     * Retorno do popup de aviso para o usuário
     */
    @Override
    public void onShowWarningCopy(int resultCode, Object data)
    {

    }

    @Override
    public int describeContents()
    {
        // Parcelable comes with ITutorialDialogCaller; the pages find this dialog as their parent
        // fragment, so it is never parcelled and writeToParcel writes nothing.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {

    }
}

/*
 * Runs a paged form for one of three screens, chosen by the "idTela" extra. It loads the form
 * sections from the sync service, or from mGlobals for the health profile, and turns each
 * attribute's value into a "resposta" string. Each section is shown as a
 * FormularioDinamicoFragment page in a CustomViewPager. Page changes, whether from the buttons or
 * from swiping, pass through onPageSelected, which asks the page's CustomFragment to save or
 * validate and whether it should be skipped. Fragments read and write answers in the shared
 * mAtualizacaoCadastralEntity through updateData and getAttrsEntity. On the last page the next
 * button posts every answer, and the success message closes the screen through onBackPressed.
 */
package br.com.ralbenia.cliente;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.ralbenia.cliente.entity.AtualizacaoCadastralResponseEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;
import br.com.ralbenia.cliente.entity.PostOkEntity;
import br.com.ralbenia.cliente.fragment.FormularioDinamicoFragment;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Compress;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.FileUtilsHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowQuestionYesNoCaller;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowQuestionYesNo;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.CustomFragment;
import br.com.ralbenia.cliente.layout.CustomViewPager;
import br.com.ralbenia.cliente.layout.TitleCustom;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FormularioDinamicoActivity extends ProgressAppCompatActivity implements IShowQuestionYesNoCaller, IShowWarningMessageCaller, ViewPager.OnPageChangeListener {

    /**
     * Name of the zip built in the cache directory by formataAnexosZip; an existing file is
     * deleted first, so the zip holds only the latest attachment.
     */
    private static final String FILE_ZIP = "athena_formulario.zip";

    /**
     * Tag of the success message; dismissing it sets mCancelar and leaves through onBackPressed
     * without asking.
     */
    protected static final int TAG_END = 3;
    /**
     * Tag for a warning whose dismissal calls finish() directly.
     */
    private static final int TAG_WARNING = 4;
    private LinearLayout mNext;
    private LinearLayout mPrevious;
    /**
     * True in the normal state; false while onPageSelected is itself moving the pager, so the
     * callback this triggers only decides whether to skip further.
     */
    private boolean mTransicaoOk;
    private CustomViewPager mViewPager;
    private AtualizacaoPagerAdapter mPagerAdapter;
    /**
     * Last page that onPageSelected accepted; comparing it with the new position tells forward
     * from backward.
     */
    private int mCurrentPager;
    private TitleCustom mTitulo;

    private CirclePageIndicator mIndicator;
    /**
     * Tag passed to the yes/no dialog that onBackPressed shows.
     */
    public static final int TAG_CANCELAR = 1;
    public static final int TAG_INSERT = 2;
    /**
     * Once true, onBackPressed leaves without asking; set by a yes answer or by dismissing the
     * TAG_END message.
     */
    private boolean mCancelar;
    /**
     * Null until initFormulario succeeds, and while null the adapter reports zero pages; fragments
     * reach it through getCommunityRegisterFormModel, updateData and getAttrsEntity.
     */
    private FormularioDinamicoEntity mAtualizacaoCadastralEntity;
    /**
     * Picks the loader, title, cancel question and post endpoint; stays 0 when the extra is
     * missing.
     */
    private int mTelaId;
    private FrameLayout mFrameLayout;
    private AlertScreenCustom mAlertScreen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null) {
            mTelaId = intent.getIntExtra("idTela", 0);
        }
        setContentView(R.layout.activity_formulario_dinamico, getTitulo(mTelaId));
        mTitulo = (TitleCustom) findViewById(R.id.titleCustom);
        mTitulo.setTitle(getTitulo(mTelaId));
        mTransicaoOk = true;
        mCancelar = false;
        mCurrentPager = 0;
        // With no valid login the user is signed out and onCreate returns before the pager and
        // buttons are set up, so nothing is loaded.
        if(!mGlobals.validaLogin()){
            NavigationDrawerFragment.onClickSair(mGlobals,this,true);
            return;
        }

        mViewPager = (CustomViewPager) findViewById(R.id.view_pager_rematricula);
        mPagerAdapter = new AtualizacaoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps the page on each side of the current one created, so the fragments next to it can
        // be found when a page is saved or checked for skipping.
        mViewPager.setOffscreenPageLimit(1);

        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);
        // The indicator takes the pager's listener slot itself, so the activity's listener is
        // given to the indicator, which passes page events on.
        mIndicator.setOnPageChangeListener(this);

        if (getIntent() != null) {
            mPagerAdapter.notifyDataSetChanged();
        }

        mNext = (LinearLayout) this.findViewById(R.id.button_next);
        // Tag true means "go to next page"; setVisibility sets it to false on the last page, and
        // then the same button submits the form.
        mNext.setTag(true);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((boolean) v.getTag()) {
                    moveNext();
                } else {
                    onClickContinuarInscricao();
                }
            }
        });
        mPrevious = (LinearLayout) this.findViewById(R.id.button_previous);
        mPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                movePrevious();
            }
        });
        mFrameLayout = (FrameLayout) this.findViewById(R.id.frame);
        mAlertScreen = (AlertScreenCustom) this.findViewById(R.id.alert_screen);

        Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page),
                getTitulo(mTelaId),false, FormularioDinamicoActivity.this);

        loadAtualizacaoCadastral();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Chooses the data source by mTelaId; any id other than the three handled here loads nothing
     * and leaves the pager empty.
     */
    private void loadAtualizacaoCadastral() {
        showProgress();
        if(mTelaId == DrawerLayoutEntity.ID_ATUALIZACAO_CADASTRAL) {
            mGlobals.mSyncService.atualizacaoCadastral(Globals.hashLogin, new Callback<FormularioDinamicoEntity>() {
                @Override
                public void success(FormularioDinamicoEntity result, Response response) {
                    hideProgress();
                    // Success with at least one section shows the pager; success with no sections
                    // hides it and shows the server message, or a default text when the message is
                    // empty.
                    if (result.Result == Globals.RESULT_SUCCESS) {
                        if (result.Data != null && result.Data.size() > 0) {
                            mViewPager.setVisibility(View.VISIBLE);
                            mFrameLayout.setVisibility(View.VISIBLE);
                            mAlertScreen.setVisibility(View.GONE);
                            initFormulario(result);
                        }else{
                            mViewPager.setVisibility(View.GONE);
                            mFrameLayout.setVisibility(View.GONE);
                            mAlertScreen.setVisibility(View.VISIBLE);
                            mAlertScreen.setText(!TextUtils.isEmpty(result.Message) ? result.Message : getString(R.string.nao_exitem_protocolos_disponiveis));
                        }
                    } else if(result.Result == Globals.RESULT_TOKEN_INVALID){
                        // On an invalid token the login is refreshed and the whole load runs again
                        // from the start.
                        atualizaLogin(true, new IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                loadAtualizacaoCadastral();
                            }
                        });
                    }else{
                        // Any other result hands off to encaminhaFormularioPadrao instead of
                        // showing this form.
                        encaminhaFormularioPadrao(FormularioDinamicoActivity.this);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgress();
                    mGlobals.showMessageService(FormularioDinamicoActivity.this, error);
                }
            });
        }else if(mTelaId == DrawerLayoutEntity.ID_DEBITO_EM_CONTA){
            // Unlike the first branch, this one has no token retry, and a network failure also
            // goes to the standard form instead of showing the error.
            mGlobals.mSyncService.debitoConta(Globals.hashLogin, new Callback<FormularioDinamicoEntity>() {
                @Override
                public void success(FormularioDinamicoEntity result, Response response) {
                    if (result.Result == Globals.RESULT_SUCCESS) {
                        if (result.Data != null && result.Data.size() > 0) {
                            mViewPager.setVisibility(View.VISIBLE);
                            mFrameLayout.setVisibility(View.VISIBLE);
                            mAlertScreen.setVisibility(View.GONE);
                            initFormulario(result);
                        }else{
                            mViewPager.setVisibility(View.GONE);
                            mFrameLayout.setVisibility(View.GONE);
                            mAlertScreen.setVisibility(View.VISIBLE);
                            mAlertScreen.setText(!TextUtils.isEmpty(result.Message) ? result.Message : getString(R.string.nao_exitem_protocolos_disponiveis));
                        }
                    } else{
                        encaminhaFormularioPadrao(FormularioDinamicoActivity.this);
                    }
                    hideProgress();
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgress();
                    encaminhaFormularioPadrao(FormularioDinamicoActivity.this);
                }
            });
        }else if(mTelaId == DrawerLayoutEntity.ID_PERFIL_SAUDE){
            // The health profile needs no request: a success entity is built locally around the
            // sections that mGlobals already holds.
            FormularioDinamicoEntity result = new FormularioDinamicoEntity();
            result.Result = 1;
            result.Data = mGlobals.getFormulario();
            initFormulario(result);
            hideProgress();
        }
    }

    /**
     * Rewrites each attribute's attrValue as the resposta format the fragments use, chosen by
     * screenComp: 12 and 13 get an option index, 11 gets a multiple-index string, 3 gets the index
     * of the option whose id equals attrValue, and any other type copies attrValue as is.
     */
    private void initFormulario(FormularioDinamicoEntity result) {
        if (result != null && result.Result == Globals.RESULT_SUCCESS) {
            for(int i = 0; i < result.Data.size(); i++) {
                FormularioDinamicoEntity.Data data = result.Data.get(i);
                if (data != null) {
                    for (int i1 = 0; i1 < data.attrs.size(); i1++) {
                        FormularioDinamicoEntity.Data.attrs attrs = data.attrs.get(i1);
                        if (attrs != null) {
                            if(attrs.screenComp == 13 || attrs.screenComp == 12){
                                String indexOptions = FormularioDinamicoEntity.getIndexOptions(attrs);
                                attrs.resposta = String.valueOf(indexOptions);
                            }else if(attrs.screenComp == 11){
                                String indexOptions = FormularioDinamicoEntity.getIndexOptionsMultiple(attrs);
                                attrs.resposta = String.valueOf(indexOptions);
                            }else if(attrs.screenComp == 3){
                                // A blank option is put at position 0, so the server options move
                                // up by one; getOptionId later maps the stored index back through
                                // this same list.
                                attrs.options.add(0, new FormularioDinamicoEntity.Data.attrs.options());
                                // attrValue must parse as a long; an empty value, or text such as
                                // "abc", leaves resposta as "".
                                try {
                                    if (!TextUtils.isEmpty(attrs.attrValue)) {
                                        long idOptions = Long.parseLong(attrs.attrValue);
                                        int indexOptions = FormularioDinamicoEntity.getIndexOptions(attrs, idOptions);
                                        attrs.resposta = String.valueOf(indexOptions);
                                    } else {
                                        attrs.resposta = "";
                                    }
                                }catch (Exception ex){
                                    attrs.resposta = "";
                                }
                            }else{
                                attrs.resposta = attrs.attrValue;
                            }
                        }
                    }
                }
            }
            // The entity is stored before notifyDataSetChanged so getCount returns the new section
            // count; since getItemPosition returns POSITION_NONE, all pages are rebuilt.
            mAtualizacaoCadastralEntity = result;
            mPagerAdapter.notifyDataSetChanged();
            // Dots are pointless with a single section, so the indicator is hidden.
            if (mAtualizacaoCadastralEntity != null && mAtualizacaoCadastralEntity.Data.size() == 1) {
                mIndicator.setVisibility(View.GONE);
            } else {
                mIndicator.setVisibility(View.VISIBLE);
            }

            setTitulo(0);

        }
    }
    /**
     * Runs when the next button's tag is false, that is on the last page; the form is posted only
     * if the current page saves and validates.
     */
    protected void onClickContinuarInscricao() {
        if (!salvarDados(true, mViewPager.getCurrentItem())) {
            return;
        }
        enviarAtualizacao();
    }

    @Override
    public Context getContext() {
        // Returns mGlobals rather than the activity itself.
        return mGlobals;
    }

    /**
     * Stays on the page if it fails validation; the bounds check keeps the last page from moving
     * further, and the setCurrentItem call also fires onPageSelected, which saves the page being
     * left.
     */
    public void moveNext() {
        if (!salvarDados(true, mViewPager.getCurrentItem())) {
            return;
        }
        int currentItem = mViewPager.getCurrentItem() + 1;
        if (currentItem >= 0 && currentItem < mPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(currentItem);
            setVisibility();
        }
    }

    /**
     * No validation here, but setCurrentItem fires onPageSelected, which saves the page being left
     * with isValidar false because the move is backward.
     */
    public void movePrevious() {
        int currentItem = mViewPager.getCurrentItem() - 1;
        if (currentItem >= 0 && currentItem < mPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(currentItem);
            setVisibility();
        }
    }

    /**
     * Asks the fragment at index tela to save its answers, validating when isValidar is true; an
     * index out of range or a page with no CustomFragment returns true, so navigation goes on.
     */
    private boolean salvarDados(boolean isValidar, int tela) {
        if (tela >= 0 && tela < mPagerAdapter.getCount()) {
            Fragment f = mPagerAdapter.getRegisteredFragment(tela);
            if (f != null && f instanceof CustomFragment) {
                CustomFragment customFragment = (CustomFragment) f;
                return customFragment.salvarDados(isValidar);
            }
        }
        return true;
    }


    /**
     * Example with 3 sections: telasTotal is 2; on page 0 previous is INVISIBLE, keeping its
     * space; on page 2 the arrow image is swapped for text and the tag becomes false, so the next
     * click submits.
     */
    public void setVisibility() {
        int currentItem = mViewPager.getCurrentItem();
        int telasTotal = mPagerAdapter.getCount() - 1;

        if (currentItem > 0) {
            mPrevious.setVisibility(View.VISIBLE);
        } else {
            mPrevious.setVisibility(View.INVISIBLE);
        }
        if (currentItem == telasTotal) {
            findViewById(R.id.img_next).setVisibility(View.GONE);
            findViewById(R.id.txt_next).setVisibility(View.VISIBLE);
            mNext.setTag(false);
        } else {
            findViewById(R.id.img_next).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_next).setVisibility(View.GONE);
            mNext.setTag(true);
        }
        mNext.setVisibility(View.VISIBLE);
    }

    /**
     * Makes a new fragment on each call and passes it the section object as a Serializable plus
     * its sectionId.
     */
    public Fragment getAtualizacaoCadastralFragment(int position) {
        FormularioDinamicoFragment atualizacaoCadastralFragment = new FormularioDinamicoFragment();
        Bundle args = new Bundle();
        args.putSerializable("ex_formulario", mAtualizacaoCadastralEntity.Data.get(position));
        args.putLong("ex_selection_id", mAtualizacaoCadastralEntity.Data.get(position).sectionId);
        atualizacaoCadastralFragment.setArguments(args);
        return atualizacaoCadastralFragment;
    }

    /**
     * Positions outside the section list leave the title unchanged.
     */
    private void setTitulo(int position) {
        if (position >= 0 && position < mAtualizacaoCadastralEntity.Data.size()) {
            mTitulo.setTitle(mAtualizacaoCadastralEntity.Data.get(position).sectionName);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // Saves the page being left and skips pages the fragment marks as skippable;
    // mTransicaoOk is false while a corrective page change is in progress.
    @Override
    public void onPageSelected(int position) {
        // Forward when the new position is not below the last accepted page, so reselecting the
        // same page counts as forward.
        boolean isFrente = mCurrentPager > position ? false : true;
        // This is the callback of a move that onPageSelected made itself: keep moving in the same
        // direction while pages ask to be skipped, and accept the first page that doesn't; the
        // title and loadView are not updated on this path.
        if (!mTransicaoOk) {
            if (pularTela(mViewPager.getCurrentItem())) {
                mTransicaoOk = false;
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + (isFrente ? 1 : -1));
            } else {
                mCurrentPager = mViewPager.getCurrentItem();
                mTransicaoOk = true;
            }
        } else if (!salvarDados(isFrente, mViewPager.getCurrentItem() + (isFrente ? -1 : 1))) {
            mTransicaoOk = false;
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + (isFrente ? -1 : 1));
        } else if (pularTela(mViewPager.getCurrentItem())) {
            mTransicaoOk = false;
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + (isFrente ? 1 : -1));
        } else {
            setVisibility();
            mTransicaoOk = true;
            // The title and the page's loadView are updated only when the accepted page differs
            // from the last one.
            if (mCurrentPager != mViewPager.getCurrentItem()) {
                mCurrentPager = mViewPager.getCurrentItem();
                setTitulo(mCurrentPager);
                loadView(mCurrentPager);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One page per section. POSITION_NONE makes every notifyDataSetChanged recreate all fragments,
     * and pages have no titles.
     */
    public class AtualizacaoPagerAdapter extends ViewPagerAdapter {

        public AtualizacaoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getAtualizacaoCadastralFragment(position);
        }

        @Override
        public int getCount() {
            return mAtualizacaoCadastralEntity != null ? mAtualizacaoCadastralEntity.Data.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Finds the section by id through the entity, then writes resposta into the attribute at
     * attrsPosition, changing that object in place; an attrsPosition out of range is ignored, and
     * the set calls store the same objects back.
     */
    public void updateData(long sectionID, int attrsPosition, String resposta) {
        int indexTela = mAtualizacaoCadastralEntity.getIndexCommunitiesRegisterFormModel(sectionID);
        if (indexTela <= mAtualizacaoCadastralEntity.Data.size()) {
            FormularioDinamicoEntity.Data mRegisterSection = mAtualizacaoCadastralEntity.Data.get(indexTela);
            if (attrsPosition >= 0 && attrsPosition < mRegisterSection.attrs.size()) {
                FormularioDinamicoEntity.Data.attrs attrs = mRegisterSection.attrs.get(attrsPosition);
                if (attrs != null) {
                    attrs.resposta = resposta;
                    mRegisterSection.attrs.set(attrsPosition, attrs);
                }
                mAtualizacaoCadastralEntity.Data.set(indexTela, mRegisterSection);
            }
        }
    }

    /**
     * Maps a section id to its page index through the entity's lookup.
     */
    public int getIndexTela(long sectionID) {
        return mAtualizacaoCadastralEntity.getIndexCommunitiesRegisterFormModel(sectionID);
    }

    /**
     * Returns the resposta of the attribute whose attrCode equals code in the given section; if
     * several match, the last one wins, and if none match it returns null.
     */
    public String getAttrsEntity(long sectionID, String code) {
        int indexTela = mAtualizacaoCadastralEntity.getIndexCommunitiesRegisterFormModel(sectionID);
        String resposta = null;
        if (indexTela <= mAtualizacaoCadastralEntity.Data.size()) {
            FormularioDinamicoEntity.Data mRegisterSection = mAtualizacaoCadastralEntity.Data.get(indexTela);
            if (mRegisterSection != null) {
                for (FormularioDinamicoEntity.Data.attrs attrs : mRegisterSection.attrs) {
                    if (attrs.attrCode.equals(code)) {
                        resposta = attrs.resposta;
                    }
                }
            }
        }
        return resposta;
    }

    /**
     * The page's CustomFragment decides whether it is skipped; an index out of range or no
     * registered CustomFragment counts as skippable.
     */
    private boolean pularTela(int tela) {
        if (tela >= 0 && tela < mPagerAdapter.getCount()) {
            Fragment f = mPagerAdapter.getRegisteredFragment(tela);
            if (f != null && f instanceof CustomFragment) {
                CustomFragment customFragment = (CustomFragment) f;
                return customFragment.pularTela();
            }
        }
        return true;

    }

    /**
     * Lets the page's CustomFragment refresh its views; does nothing when there is none.
     */
    private void loadView(int tela) {
        if (tela >= 0 && tela < mPagerAdapter.getCount()) {
            Fragment f = mPagerAdapter.getRegisteredFragment(tela);
            if (f != null && f instanceof CustomFragment) {
                CustomFragment customFragment = (CustomFragment) f;
                customFragment.loadView();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The first back press asks a question specific to the screen; a yes sets mCancelar and
        // calls this again, which then reaches the base onBackPressed(true). For a mTelaId other
        // than the three, back does nothing until mCancelar is set.
        if(mCancelar){
            super.onBackPressed(true);
        }else {
            if(mTelaId == DrawerLayoutEntity.ID_ATUALIZACAO_CADASTRAL){
                new ShowQuestionYesNo(this, getString(R.string.deseja_cancelar_atualizacao_cadastral), TAG_CANCELAR, null, this);
            }else if(mTelaId == DrawerLayoutEntity.ID_DEBITO_EM_CONTA){
                new ShowQuestionYesNo(this, getString(R.string.deseja_cancelar_debito_em_conta), TAG_CANCELAR, null, this);
            }else if(mTelaId == DrawerLayoutEntity.ID_PERFIL_SAUDE){
                new ShowQuestionYesNo(this, getString(R.string.deseja_cancelar), TAG_CANCELAR, null, this);
            }
        }
    }

    @Override
    public void onShowQuestionYes(int tag, Object data) {
        // Any yes answer cancels the form, whatever the tag.
        mCancelar = true;
        onBackPressed();
    }

    @Override
    public void onShowQuestionNo(int tag, Object data) {

    }

    public FormularioDinamicoEntity getCommunityRegisterFormModel() {
        return mAtualizacaoCadastralEntity;
    }

    public void setCurrentViewPager(int item) {
        mViewPager.setCurrentItem(item);
    }

    public int getCountEtapas() {
        return mAtualizacaoCadastralEntity.Data.size();
    }

    /**
     * Flattens every section's attributes, in section order, into one list for the post; the
     * progress dialog opened here is closed in the callbacks.
     */
    private void enviarAtualizacao() {
        mGlobals.openProgressDialog(this, null, getString(R.string.wait));
        List<AtualizacaoCadastralResponseEntity.atributos> atributos = new ArrayList<>();
        Iterator<FormularioDinamicoEntity.Data> iterator = mAtualizacaoCadastralEntity.Data.iterator();
        while (iterator.hasNext()) {
            for (FormularioDinamicoEntity.Data.attrs attrs : iterator.next().attrs) {
                String value = attrs.resposta;
                // For a selection field the stored index is turned back into the option id;
                // resposta is replaced by the index that getIdOptions returns and is then read
                // again by getOptionId below.
                if(attrs.screenComp == 3){
                    FormularioDinamicoEntity.OptionID idOptions = FormularioDinamicoEntity.getIdOptions(attrs, attrs.resposta);
                    attrs.resposta = idOptions.index;
                    value = idOptions.id;
                }else if(attrs.attrCode.contains("FONE") || attrs.attrCode.contains("CELULAR")){
                    value = Validacao.removeCaracteresEspeciais(attrs.resposta);
                }else if(attrs.screenComp == 17){
                    value = formataBase64(attrs.resposta);
                }else if(attrs.screenComp == 17){
                    value = formataBase64(attrs.resposta);
                }
                // The third argument comes from getOptionId, using resposta after any rewrite
                // above.
                atributos.add(new AtualizacaoCadastralResponseEntity.atributos(attrs.attrId, value, getOptionId(attrs.screenComp, attrs.resposta, attrs.options), attrs.attrCode));
            }
        }
        // One request carries the login hash and all attributes.
        final AtualizacaoCadastralResponseEntity atualizacaoCadastralResponseEntity = new AtualizacaoCadastralResponseEntity(Globals.hashLogin, atributos);
        if(mTelaId == DrawerLayoutEntity.ID_ATUALIZACAO_CADASTRAL) {
            mGlobals.mSyncService.postAtualizacaoCadastral(atualizacaoCadastralResponseEntity, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOkEntity, Response response) {
                    mGlobals.closeProgressDialog();
                    if (postOkEntity.Result == Globals.RESULT_SUCCESS) {
                        // On success the data is marked confirmed, the login is refreshed with no
                        // callback, and the message is tagged TAG_END so that dismissing it closes
                        // the screen.
                        mGlobals.setDadosCadastraisConfirm(true);
                        Globals.logEventAnalyticsSucess(getResources().getString(R.string.analytics_atualizacao_cadastral_atualizou),true, FormularioDinamicoActivity.this);
                        setResult(RESULT_OK);
                        atualizaLogin(false, null);
                        new ShowWarningMessage(FormularioDinamicoActivity.this, postOkEntity.Message, TAG_END, FormularioDinamicoActivity.this);
                    } else {
                        Globals.logEventAnalyticsError(getResources().getString(R.string.analytics_atualizacao_cadastral_atualizou), FormularioDinamicoActivity.this);
                        // A server rejection shows its message and leaves the user on the form.
                        new ShowWarningMessage(FormularioDinamicoActivity.this, postOkEntity.Message);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Globals.logEventAnalyticsError(getResources().getString(R.string.analytics_atualizacao_cadastral_atualizou), FormularioDinamicoActivity.this);
                    setResult(RESULT_CANCELED);
                    mGlobals.closeProgressDialog();
                    mGlobals.showMessageService(FormularioDinamicoActivity.this, error);
                }
            });
        }else if(mTelaId == DrawerLayoutEntity.ID_DEBITO_EM_CONTA){
            mGlobals.mSyncService.postDebitoConta(atualizacaoCadastralResponseEntity, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOkEntity, Response response) {
                    mGlobals.closeProgressDialog();
                    if (postOkEntity.Result == Globals.RESULT_SUCCESS) {
                        Globals.logEventAnalyticsSucess(getString(R.string.analytics_debito_conta_solicitou_debito_conta), false, FormularioDinamicoActivity.this);
                        setResult(RESULT_OK);
                        new ShowWarningMessage(FormularioDinamicoActivity.this, postOkEntity.Message, TAG_END, FormularioDinamicoActivity.this);
                    } else {
                        Globals.logEventAnalyticsError(getString(R.string.analytics_debito_conta_solicitou_debito_conta), FormularioDinamicoActivity.this);
                        new ShowWarningMessage(FormularioDinamicoActivity.this, postOkEntity.Message);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Globals.logEventAnalyticsError(getString(R.string.analytics_debito_conta_solicitou_debito_conta), FormularioDinamicoActivity.this);
                    setResult(RESULT_OK);
                    mGlobals.closeProgressDialog();
                    mGlobals.showMessageService(FormularioDinamicoActivity.this, error);
                }
            });
        }
    }

    /**
     * For an attachment (17), the text after the last dot in the path is treated as an extension,
     * mapped to a MIME type and then to an attachment option id; "/a/foto.jpg" gives "jpg".
     * Otherwise resposta is a list of option indexes separated by ";", each mapped to its optionId
     * and joined with ";": "1;3" gives "<id at 1>;<id at 3>". Empty resposta or no options gives
     * "". Each part must be a decimal number, or Integer.valueOf throws NumberFormatException.
     */
    public static String getOptionId(int screenComp, String resposta, List<FormularioDinamicoEntity.Data.attrs.options> options){
        String value = "";
        if(screenComp == 17){
            String extension = resposta.substring(resposta.lastIndexOf(".")+1);
            value = FormularioDinamicoEntity.getOptionIdAnexo(FileUtilsHelper.getMimeTypeFromExtension(extension));
        }else{
            if(options != null && options.size() > 0 && !TextUtils.isEmpty(resposta)){
                String[] split = resposta.split(";");
                if(split != null && split.length > 0){
                    int length = options.size();
                    for(String index : split){
                        int position = Integer.valueOf(index);
                        if (position >= 0 && position <= length) {
                            value += (!TextUtils.isEmpty(value) ? ";" : "") + options.get(position).optionId;
                        }
                    }
                }else{
                    int length = options.size();
                    int position = Integer.valueOf(resposta);
                    if (position >= 0 && position <= length) {
                        value += options.get(position).optionId;
                    }
                }
            }
        }
        return value;
    }

    /**
     * Zips the single file at the path into the cache zip and returns the zip as Base64; returns
     * null for null or empty input, or when encoding throws IOException.
     */
    private String formataAnexosZip(String resposta) {
        if(resposta != null && resposta.length() > 0) {
            String[] arquivos = new String[]{resposta};
            File mFile = new File(getCacheDir(), FILE_ZIP);
            if(mFile.exists()){
                mFile.delete();
            }
            new Compress(arquivos, mFile.getAbsolutePath()).zip();
            try {
                return FileHelper.encodeFileToBase64Binary(mFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onShowWarningCopy(int tag, Object data) {

    }

    @Override
    public void onShowWarningShare(int tag, Object data) {
    }

    @Override
    public void onShowWarningMessage(int tag, Object data) {
        // TAG_END sets mCancelar first, so onBackPressed closes without the cancel question.
        if (TAG_END == tag) {
            mCancelar = true;
            onBackPressed();
        }
        if (TAG_WARNING == tag) {
            finish();
        }
    }


    /**
     * Only the two server-backed screens have titles; any other id, the health profile included,
     * gets "".
     */
    private String getTitulo(int tela){
        switch (tela){
            case DrawerLayoutEntity.ID_ATUALIZACAO_CADASTRAL:
                return getString(R.string.analytics_atualizacao_cadastral);
            case DrawerLayoutEntity.ID_DEBITO_EM_CONTA:
                return getString(R.string.analytics_debito_conta);
            default:
                return "";

        }
    }

    /**
     * Reads the file at the given path and returns its Base64 text; returns null for null or empty
     * input, or when reading throws IOException.
     */
    private String formataBase64(String resposta) {
        if(resposta != null && resposta.length() > 0) {
            try {
                return FileHelper.encodeFileToBase64Binary(resposta);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

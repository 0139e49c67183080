package br.com.ralbenia.cliente.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.FormularioSemIntegracaoActivity;
import br.com.ralbenia.cliente.LoginActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.dialog.PesquisaSatisfacaoDialog;
import br.com.ralbenia.cliente.entity.AbstractEntity;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.entity.PesquisaSatisfacaoEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base of the app's screens: gives them the Globals application, progress views drawn over the
 * content, the re-login when the server answers 99 and the common routing (login, standard form,
 * modal navigation, satisfaction survey).
 */
public class ProgressAppCompatActivity extends AppCompatActivity implements IShowQuestionYesNoCaller, IShowWarningMessageCaller {

    /* Tag da pergunta "deseja fazer login?" feita por NavigationDrawerFragment.getExigeLogin */
    private static final int TAG_LOGIN = 9999;
    private static final int TAG_TOKEN_INVALIDO = 99;

    public Globals mGlobals;

    private View mProgressView;

    /*
     * Callback executado depois que o login foi refeito com sucesso.
     * */
    public interface IAtualizaLoginCaller {
        void success();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manifest's application class must be Globals, or this cast fails on every screen.
        mGlobals = (Globals) getApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Usado pelo serviço de push para saber qual tela está aberta.
        mGlobals.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        // The check keeps this screen from clearing another one that has already registered
        // itself.
        if (mGlobals.getCurrentActivity() == this) {
            mGlobals.setCurrentActivity(null);
        }
        super.onPause();
    }

    /**
     * Sets the content and logs the screen view to analytics when a name is given.
     */
    public void setContentView(int layout, String analyticsName) {
        setContentView(layout);
        if (!TextUtils.isEmpty(analyticsName)) {
            Globals.logGoogleAnalyticsScreenView(this, analyticsName);
        }
    }

    public Context getContext() {
        return this;
    }

    //region Progress

    /**
     * The overlay is added on top of the content; setContentView removes it, so it is created
     * again when needed.
     */
    private View getProgressView() {
        // A null parent means setContentView replaced the content and took the overlay with it, so
        // a new overlay is inflated.
        if (mProgressView == null || mProgressView.getParent() == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            // With attachToRoot false the overlay itself is returned; it is then added last, on
            // top of the content.
            mProgressView = LayoutInflater.from(this).inflate(R.layout.progress_overlay, content, false);
            content.addView(mProgressView);
        }
        // This keeps the overlay above views added to the content after it.
        mProgressView.bringToFront();
        return mProgressView;
    }

    private void showProgressView(int background) {
        View view = getProgressView();
        view.setBackgroundColor(background);
        view.setVisibility(View.VISIBLE);
    }

    /* Progresso sobre o conteúdo, sem escurecer a tela */
    public void showProgress() {
        // Fully transparent, so only the overlay's own views are visible over the content.
        showProgressView(0x00000000);
    }

    public void hideProgress() {
        if (mProgressView != null) {
            // The overlay is only hidden and is reused by the next show call.
            mProgressView.setVisibility(View.GONE);
        }
    }

    /* Progresso com fundo escurecido, bloqueia os toques */
    public void showProgressWheel() {
        // An alpha of 0x66 is 102/255, which is about 40% black.
        showProgressView(0x66000000);
    }

    public void hideProgressWheel() {
        hideProgress();
    }

    /* Progresso que cobre todo o conteúdo; fecha com hideProgressWheel */
    public void showProgressScreen() {
        // Opaque white hides everything beneath the overlay.
        showProgressView(ContextCompat.getColor(this, android.R.color.white));
    }

    //endregion

    /**
     * Logs in again with the saved credentials (result 99 = token expired). On success the new
     * login is stored and caller.success() runs; otherwise a warning with tag 99 is shown, which
     * by default sends the user to the login screen.
     */
    public void atualizaLogin(final boolean showProgress, final IAtualizaLoginCaller caller) {
        // Without saved credentials there is nothing to retry with. The tag-99 warning leads to
        // the login screen when it is closed.
        if (TextUtils.isEmpty(Globals.currentLogin) || TextUtils.isEmpty(Globals.currentSenha)) {
            new ShowWarningMessage(this, getString(R.string.sessao_expirada), TAG_TOKEN_INVALIDO, this);
            return;
        }

        if (showProgress) {
            showProgressWheel();
        }

        LoginEntity.Request request = new LoginEntity.Request(Globals.getCooperativaID(), Globals.currentLogin, Globals.currentCarteira,
                Globals.currentSenha, mGlobals.getAppVersionName(), "", String.valueOf(Globals.DEVICE_TYPE), android.os.Build.VERSION.RELEASE);

        mGlobals.mSyncService.login(Globals.hashLogin, request.coopId, request, new Callback<LoginEntity>() {
            @Override
            public void success(LoginEntity loginEntity, Response response) {
                // The wheel is hidden before either branch runs, so it never stays on after the
                // answer.
                if (showProgress) {
                    hideProgressWheel();
                }
                if (loginEntity != null && loginEntity.Result == Globals.RESULT_SUCCESS) {
                    // The new login is stored before caller.success() so that any work the caller
                    // repeats sees it.
                    mGlobals.setLogin(loginEntity, Globals.currentLogin, Globals.currentSenha);
                    if (caller != null) {
                        caller.success();
                    }
                } else {
                    // The server's own message is preferred; the generic expired-session text is
                    // used when it sent none.
                    String message = loginEntity != null && !TextUtils.isEmpty(loginEntity.Message) ? loginEntity.Message : getString(R.string.sessao_expirada);
                    new ShowWarningMessage(ProgressAppCompatActivity.this, message, TAG_TOKEN_INVALIDO, ProgressAppCompatActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (showProgress) {
                    hideProgressWheel();
                }
                // On a network or HTTP failure only the error is shown. The user stays on the
                // screen and caller is never called.
                mGlobals.showMessageService(ProgressAppCompatActivity.this, error);
            }
        });
    }

    /**
     * Signs out and opens the login screen.
     */
    public void retornaLogin() {
        NavigationDrawerFragment.onClickSair(mGlobals, this, true);
    }

    public void encaminhaFormularioPadrao(ProgressAppCompatActivity activity) {
        encaminhaFormularioPadrao(activity, null);
    }

    /**
     * Called when an integrated service fails. When the screen's service (extra servico_id or
     * idTela) has a standard form, the message is shown and, once closed, the form without
     * integration (FormularioSemIntegracaoActivity) replaces the screen. Otherwise only the
     * message is shown (the connection error when there is none).
     */
    public void encaminhaFormularioPadrao(final ProgressAppCompatActivity activity, String mensagem) {
        Intent it = activity.getIntent();
        // servico_id takes precedence and idTela is the fallback. With neither extra the id is 0,
        // which skips the form.
        final int servicoId = it.getIntExtra(FormularioSemIntegracaoActivity.SERVICO_ID, it.getIntExtra("idTela", 0));

        // A value of 1 marks a service that has a standard form.
        if (servicoId > 0 && Globals.getFormularioDefault(servicoId, mGlobals) == 1) {
            new ShowWarningMessage(activity, TextUtils.isEmpty(mensagem) ? getString(R.string.encaminhar_formulario_padrao) : mensagem, 0, new IShowWarningMessageCaller() {
                @Override
                public void onShowWarningMessage(int tag, Object data) {
                    // This runs only after the user closes the message. finish() drops the failed
                    // screen so back does not return to it.
                    Intent intent = new Intent(activity, FormularioSemIntegracaoActivity.class);
                    intent.putExtra(FormularioSemIntegracaoActivity.SERVICO_ID, servicoId);
                    activity.startActivity(intent);
                    activity.finish();
                }

                @Override
                public void onShowWarningCopy(int tag, Object data) {
                }

                @Override
                public void onShowWarningShare(int tag, Object data) {
                }
            });
        } else if (!TextUtils.isEmpty(mensagem)) {
            new ShowWarningMessage(activity, mensagem);
        } else {
            mGlobals.showMessageService(activity, null);
        }
    }

    /**
     * Result 5: shows the server's modal; each option opens the service of its navigation.
     */
    public void navigationModalData(final AbstractEntity.NavigationData.ModalData modalData) {
        // With no options there is nothing to navigate to, so only the title and message are
        // shown. A null modal shows nothing at all.
        if (modalData == null || modalData.options == null || modalData.options.isEmpty()) {
            if (modalData != null) {
                new ShowWarningMessage(this, modalData.title, modalData.message);
            }
            return;
        }
        CharSequence[] items = new CharSequence[modalData.options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = modalData.options.get(i).text;
        }
        new ShowDialogList(this, modalData.title, modalData.message, 0, null, items, new ShowDialogList.IShowListCaller() {
            @Override
            public void onShowList(int position, int tag, Object data) {
                // position indexes options in the same order in which items was built.
                AbstractEntity.Navigation navigation = modalData.options.get(position).navigation;
                if (navigation != null) {
                    NavigationDrawerFragment.onClickNavigation(navigation.id, mGlobals, ProgressAppCompatActivity.this, "link", navigation.navId, 1, -1);
                }
            }
        });
    }

    /**
     * Closes the screen (instead of the platform's back handling), sliding it out when animacao is
     * true.
     */
    public void onBackPressed(boolean animacao) {
        onBackPressed(animacao, null);
    }

    /**
     * Same as onBackPressed(boolean), first bringing back the given screen (clearing the ones above
     * it) when cls is not null.
     */
    public void onBackPressed(boolean animacao, Class cls) {
        if (cls != null) {
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP finishes the screens above cls. SINGLE_TOP hands the intent to the
            // existing instance instead of creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
        if (animacao) {
            // Called right after finish, so the slide applies to this screen's exit.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Opens cls as the only screen of a new task and closes activity.
     */
    public void newTask(boolean animacao, Activity activity, Class cls) {
        Intent intent = new Intent(activity, cls);
        // CLEAR_TASK together with NEW_TASK removes every screen of the task, so back from cls
        // leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        if (animacao) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Name of the service as sent by the server (menu or dashboard cards).
     */
    public String getScreenName(int servicoId) {
        return Globals.getDescricaoServico(mGlobals, servicoId);
    }

    /**
     * Asks the server for a pending satisfaction survey and shows it, once at a time.
     */
    public void getPesquisaSatisfacao(final ProgressAppCompatActivity activity) {
        // A non-null exibePesquisa means a survey is already being shown; it is set before the
        // dialog opens.
        if (!mGlobals.validaLogin() || Globals.exibePesquisa != null) {
            return;
        }
        mGlobals.getPesquisaSatisfacao(new IGetPesquisaSatisfacao() {
            @Override
            public void onGetPesquisaSatisfacao(PesquisaSatisfacaoEntity.Get data) {
                // This is checked again because another answer may have opened a survey meanwhile.
                // The screen may also have finished or saved its state, and showing a dialog after
                // that throws IllegalStateException.
                if (data != null && data.Data != null && Globals.exibePesquisa == null && !activity.isFinishing()
                        && !activity.getSupportFragmentManager().isStateSaved()) {
                    Globals.exibePesquisa = data;
                    PesquisaSatisfacaoDialog.newInstance(data).show(activity.getSupportFragmentManager(), "pesquisa_satisfacao");
                }
            }
        });
    }

    //region Caller

    @Override
    public void onShowQuestionYes(int tag, Object data) {
        // Only the login question is handled here; other tags are left to subclasses.
        if (tag == TAG_LOGIN) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void onShowQuestionNo(int tag, Object data) {
    }

    @Override
    public void onShowWarningMessage(int tag, Object data) {
        // Tag 99 comes from atualizaLogin's warnings, so closing one signs the user out.
        if (tag == TAG_TOKEN_INVALIDO) {
            retornaLogin();
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object data) {
    }

    @Override
    public void onShowWarningShare(int tag, Object data) {
    }

    //endregion
}

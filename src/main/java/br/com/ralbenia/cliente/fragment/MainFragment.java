/*
 * Hosts the portal screen and, while resumed, runs two background Timers. One polls the
 * notification service to refresh an unread-count badge. The other waits for the shared location
 * to get a city name and then passes it to the portal. onCreateView places the MainPortalFragment
 * that both timer paths call into. onResume starts the timers and onPause cancels them, so polling
 * happens only while the fragment is in the foreground.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.NotificacoesEntity;
import br.com.ralbenia.cliente.helper.ActionbarHelper;
import br.com.ralbenia.cliente.helper.Globals;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainFragment extends Fragment {

    private MainActivity mActivity;
    private Globals mGlobals;
    /**
     * Kept so the polling callbacks can reach the portal's updateAlertIcon and setCidade; it is
     * null until openFragment runs.
     */
    public MainPortalFragment mMainPortalFragment;
    private Timer mTimerNotificacoes;
    private Timer mTimerCidade;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        mActivity = (MainActivity) getActivity();
        ActionbarHelper.setColorStatusBar(mActivity, R.color.color_primary, "");
        mGlobals = (Globals) mActivity.getApplicationContext();

        openFragment();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cancels a timer left from an earlier resume so repeated resumes do not leave two pollers
        // running.
        if (mTimerNotificacoes != null) {
            mTimerNotificacoes.cancel();
        }

        mTimerNotificacoes = new Timer();
        // The first check fires 20000 ms after resume and then every 20000 ms, on the Timer's own
        // thread rather than the UI thread.
        mTimerNotificacoes.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                checkNotificacoes();
            }
        }, 20000, 20000);

        //recarrega cidade //
        startTimerCidade();
    }

    @Override
    public void onPause() {
        super.onPause();

        super.onPause();

        // Both timers are cancelled and nulled here, which stops all polling while paused;
        // onResume builds new ones.
        if (mTimerNotificacoes != null) {
            mTimerNotificacoes.cancel();
            mTimerNotificacoes = null;
        }

        if (mTimerCidade != null) {
            mTimerCidade.cancel();
            mTimerCidade = null;
        }
    }


    public void openFragment() {

        mMainPortalFragment = MainPortalFragment.newInstance();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, mMainPortalFragment)
                .commit();
    }

    /**
     * Counts entries whose lido flag is false and updates the shared Globals.notificacoesNaoLidas
     * and the badge only when that count changed. For example, 5 entries with 2 unread against a
     * stored 1 set it to 2 and refresh the icon, while a next poll that returns the same 2 does
     * nothing.
     */
    public void checkNotificacoes() {

        mGlobals.mSyncService.notificacao(Globals.hashLogin, new Callback<NotificacoesEntity>() {
            @Override
            public void success(NotificacoesEntity objResult, Response response) {
                if(objResult.Result == Globals.RESULT_SUCCESS) {

                    int notificacoesNaoLidas = 0;

                    for (NotificacoesEntity.Data dados : objResult.Data) {
                        if (!dados.lido) {
                            notificacoesNaoLidas++;
                        }
                    }

                    if(Globals.notificacoesNaoLidas != notificacoesNaoLidas) {
                        Globals.notificacoesNaoLidas = notificacoesNaoLidas;
                        mMainPortalFragment.updateAlertIcon();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public void startTimerCidade() {

        if (mTimerCidade != null) {
            mTimerCidade.cancel();
        }

        // setCidade runs at once when there is no location or its city is already filled; the
        // one-second poll starts only when a location exists but its city is still empty.
        if(Globals.mLocation == null || !TextUtils.isEmpty(Globals.mLocation.getCidade())) {
            mMainPortalFragment.setCidade();
        }
        else {
            mTimerCidade = new Timer();
            mTimerCidade.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {

                    if(Globals.mLocation != null && !TextUtils.isEmpty(Globals.mLocation.getCidade())) {
                        // setCidade is posted to the UI thread because this runs on the Timer's
                        // thread, and the timer then cancels itself so the city is delivered once.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMainPortalFragment.setCidade();
                            }
                        });

                        mTimerCidade.cancel();
                    }
                }
            }, 1000, 1000);
        }
    }

    /**
     * Returns false outright unless Globals.mSouCliente is set; otherwise the answer comes from
     * Globals.validaLogin.
     */
    public boolean validaLogins() {
        if(Globals.mSouCliente) {
            return mGlobals.validaLogin();
        }
        return false;
    }
}

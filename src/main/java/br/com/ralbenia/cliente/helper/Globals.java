/*
 * Acts as the Android application object and as a shared toolbox. Static fields hold the session
 * that activities read: the login response, its hash, the current card and the dashboard. Instance
 * methods persist that session and many per-login caches in one private SharedPreferences file and
 * in cache-directory files. On creation it builds Gson, sets up analytics, the SyncService and the
 * saved preferences, then asks Firebase for a push token. A login runs through iniciaLogin,
 * startLogin, setLogin and retornoLogin, which fill the static session, cache card data and
 * announce the outcome on EventBus; logout clears the session again. Many dashboard and menu
 * lookups read mLogin first, then mDashboard, then a cached dashboard file, so they still answer
 * before a login completes.
 */
package br.com.ralbenia.cliente.helper;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.WebViewActivity;
import br.com.ralbenia.cliente.dialog.AlertFullScreen;
import br.com.ralbenia.cliente.domain.LoginEB;
import br.com.ralbenia.cliente.entity.AbstractEntity;
import br.com.ralbenia.cliente.entity.AceiteEntity;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.CarteiraEntity;
import br.com.ralbenia.cliente.entity.CarteiraTokenEntity;
import br.com.ralbenia.cliente.entity.CarteiraVersoEntity;
import br.com.ralbenia.cliente.entity.DadosHistoricoBiometricosEntity;
import br.com.ralbenia.cliente.entity.DefaultResponseEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.entity.LogoutEntity;
import br.com.ralbenia.cliente.entity.NoticiaEntity;
import br.com.ralbenia.cliente.entity.PesquisaSatisfacaoEntity;
import br.com.ralbenia.cliente.entity.PlanoEntity;
import br.com.ralbenia.cliente.entity.PostRegistrarDeviceEntity;
import br.com.ralbenia.cliente.entity.PushEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaLogAcessoChamadaEntity;
import br.com.ralbenia.cliente.entity.URLExternaEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.sync.SyncService;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends MultiDexApplication so one instance lives for the whole process, and implements
 * IMyLocationCaller so loadLocation can pass itself to MyLocationBusiness as the listener for
 * location and address callbacks.
 */
public class Globals
        extends MultiDexApplication
        implements IMyLocationCaller {
    /**
     * Dados mobile : take 20
     */
    public static final int TAKE_COUNT = 20;
    public static final int APP_ID = 2;
    /**
     * Sent as the deviceType string in the login request built by startLogin.
     */
    public static final int DEVICE_TYPE = 3;

    public static final String EXIBIR_ABA_QRCODE_TOKEN = "exibir_aba_qrcode_token";
    public static final String EXIBIR_BOTAO_ACOMPANHAR = "exibir_botao_acompanhar";
    public static final String EXIBIR_BOTAO_SOLLICITAR = "exibir_botao_solicitar";
    public static final String EXIBIR_TOKEN = "exibir_token";
    public static final String LINK_GUIA_ODONTO = "link_guia_odonto";
    public static final String LINK_GUIA_GAMA = "link_gama";

    /**
     * Values compared against the Result field of server responses; cached card writes in
     * loadCarteira and loadCarteiraVerso_ only happen on RESULT_SUCCESS, and loadURLExterna and
     * getPesquisaSatisfacao treat RESULT_TOKEN_INVALID as a failure.
     */
    public static final int RESULT_ERROR = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_TOKEN_INVALID = 99;

    /**
     * startLogin passes these login results unchanged to retornoLogin so the event subscriber can
     * react; RESULT_NOVA_ATUALIZACAO is also the action code of the alert shown by
     * onResultNovaAtualizacao.
     */
    public static final int RESULT_NAVIGATION = 5;
    public static final int RESULT_NOVA_ATUALIZACAO = 6;
    public static final int RESULT_TROCA_PLANO = 97;

    public static final int TAG_PUSH = 999;

    public static boolean isPrepared = false;
    /**
     * Changed only through setPessoaID, so the analytics user id always follows it; persisted by
     * savePrefs under pessoaId.
     */
    private static int mPessoaID = 0;
    public static int mImagePerfilDefault = 0;
    /**
     * Last login identifier, restored by LoadPrefs and appended to most per-user preference keys
     * and cache file names, such as Noticias_, CarteiraCache_ and the extract file patterns.
     */
    public static String currentLogin = "";
    public static String currentSenha = "";
    public static String currentCarteira = "";
    /**
     * Set by setLogin and cleared by logout; it is not persisted.
     */
    public static boolean loggedIn = false;
    public static String accessToken = "";
    /**
     * Random UUID created once by carregaDeviceUUID and persisted; registerPush and unregisterPush
     * do nothing while it is empty.
     */
    public static String deviceUUID = "";
    public static boolean cadastro = false;

    public static String GcmProjectNumber = "";
    public static int LastGcmNotificationId = 0;
    public static boolean IsListeningGcm = false;

    public static String localFileExtratoMedico = "file_cache_athena_em_%s.json";
    public static String localFileExtratoPontos = "file_cache_athena_ep_%s.json";
    public static String localFilePesquisaProducao = "file_cache_athena_pp_%s.json";
    public static String localFileInterligando = "file_cache_athena_int_%s.json";
    public static String localFileNotificacoes = "file_cache_athena_not_%s.json";
    /**
     * Dashboard cache read by isDashboardServicoMenu and getServicosMenu as their last fallback;
     * its name has no login part and logout does not delete it.
     */
    public static String localFileDashboard = "file_cache_athena_dashboard.json";
    /**
     * Target of the operator logo decoded during setLogin; a getter further down returns its
     * absolute path in the cache directory.
     */
    public static String localFileLogo = "file_cache_logo_athena.svg";
    /**
     * Session hash sent with every SyncService call in this class; an empty value makes
     * validaLogin false, and both failed logins and logout reset it to empty.
     */
    public static String hashLogin = "";

    /**
     * Becomes true on a successful login and is persisted; the static validaLogin requires it in
     * addition to a live session.
     */
    public static boolean mSouCliente = false;

    /**
     * Refreshed from getQuatidadeNotificacao each time setLogin runs.
     */
    public static int notificacoesNaoLidas = 0;
    public static boolean mAguardandoAtendimento = false;

    public static GoogleApiClient mClient;

    /**
     * Created by loadLocation; stays null until fine location permission has been granted.
     */
    public static MyLocationBusiness mLocation;

    /**
     * Persisted by savePrefs under DataHistBiometria and reset to 0 on every logout.
     */
    public static long mDataUtimoHistorico = 0;
    public static DadosHistoricoBiometricosEntity mDadosHistoricoBiometricos;
    public static PesquisaSatisfacaoEntity.Get exibePesquisa;

    public static PushEntity push;
    public static LoginEntity mLogin;
    /**
     * Dashboard kept apart from mLogin; lookups use it as the second choice when there is no login
     * data.
     */
    public static LoginEntity.Dashboard mDashboard;
    /**
     * Defaults to 1 and is overwritten from preferences at startup and from the coopId of each
     * successful login; savePrefs persists it.
     */
    private static long mCooperativaID = 1;

    /**
     * funcção para exibir mensagem de erro
     */
    public static void toastError(Context context, String message) {
        // Any exception while building or showing the long toast is printed and swallowed, so
        // callers never see a failure from here.
        try {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Negative amounts are formatted as positive and the currency symbol is then prefixed with "-
     * ", so the minus always comes before the symbol: -12.5 is formatted as 12.5 and the result
     * starts with "- R$ ". Non-negative values only get a space added after the symbol.
     */
    public static String formatValor(double valor) {

        NumberFormat moneyFormat = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

        if (valor < 0) {
            return moneyFormat.format(valor * -1).replace("R$", "- R$ ");
        }

        return moneyFormat.format(valor).replace("R$", "R$ ");
    }

    /**
     * Uses pt-BR separators with at most two decimals, so 1234.567f becomes "1.234,57" and 2.5f
     * becomes "2,5".
     */
    public static String formatNumero(float valor) {
        NumberFormat moneyFormat = NumberFormat.getInstance(new Locale("pt", "BR"));
        moneyFormat.setMaximumFractionDigits(2);
        return moneyFormat.format(valor);
    }

    /**
     * Maps null or empty to "" and returns any other string unchanged, so callers can concatenate
     * without null checks.
     */
    public static String isEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Sends the saved Firebase token together with deviceUUID under the current hashLogin. Skipped
     * when either one is empty. Both callbacks ignore the outcome, so nothing here retries a
     * failed registration.
     */
    public void registerPush() {
        String TokenFirebase = getTokenFireBase();
        if (!TextUtils.isEmpty(TokenFirebase) && !TextUtils.isEmpty(deviceUUID)) {

            //Registra o token push
            PostRegistrarDeviceEntity.Resquest inout = new PostRegistrarDeviceEntity.Resquest(deviceUUID, TokenFirebase);

            mSyncService.postRegistrarDevice(hashLogin, inout, new Callback<PostRegistrarDeviceEntity.Response>() {
                @Override
                public void failure(RetrofitError error) {

                }

                @Override
                public void success(PostRegistrarDeviceEntity.Response post, Response response) {

                }
            });
        }
    }

    /**
     * Remove o registro do token push do UUID do device
     */
    public void unregisterPush() {
        if (!TextUtils.isEmpty(deviceUUID)) {

            // hashLogin is read when this call is made, which is why logout calls unregisterPush
            // before clearing it; the server reply is ignored.
            mSyncService.logout(hashLogin, deviceUUID, new Callback<LogoutEntity>() {

                @Override
                public void success(LogoutEntity logoutEntity, Response response) {

                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }

    /**
     * On Android 11 (R) and later this opens the settings screen for all-files access; earlier
     * versions get a runtime request for the legacy write permission. The caller must handle the
     * matching result code.
     */
    public static void requestPermissionExternalStorage(ProgressAppCompatActivity activity) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s", activity.getApplicationContext().getPackageName())));
                // The result arrives in the activity's onActivityResult under request code 2296
                // from either branch.
                activity.startActivityForResult(intent, 2296);
            } catch (Exception e) {
                // If the per-package settings screen cannot be started, falls back to the general
                // all-files-access list under the same request code.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                activity.startActivityForResult(intent, 2296);
            }
        } else {
            // The answer arrives in onRequestPermissionsResult under request code 98.
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            requestPermissions(activity, permissions, 98);
        }
    }

    /**
     * Mirrors requestPermissionExternalStorage: from R on it asks the system whether all-files
     * access is granted, otherwise it checks the legacy write permission.
     */
    public static boolean checkPermissionExternalStorage(ProgressAppCompatActivity activity) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            return checkPermission(activity, permission);
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        // Runtime permissions start at Android 6 (M); before that they are granted at install, so
        // true is returned.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return (ContextCompat.checkSelfPermission(context,
                permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * True only when every listed permission is granted; the first missing one ends the loop with
     * false, and an empty array gives true.
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context,
                    permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps the single permission in an array; the answer arrives in the activity's
     * onRequestPermissionsResult under the given request code.
     */
    public static void requestPermissions(ProgressAppCompatActivity activity, String permission, int request) {
        ActivityCompat.requestPermissions(activity,
                new String[]{permission},
                request);
    }

    public static void requestPermissions(ProgressAppCompatActivity activity, String[] permissions, int request) {
        ActivityCompat.requestPermissions(activity,
                permissions,
                request);
    }

    /**
     * Updates the in-memory id and the analytics property; the value only survives a restart after
     * savePrefs runs.
     */
    public static void setAnalyticsUserPropertyCoopID(long idCoop) {
        mCooperativaID = idCoop;
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserProperty("CooperativaId", String.valueOf(idCoop));
        }
    }

    /**
     * The property value is a localized string resource chosen by the odonto flag.
     */
    public static void setAnalyticsUserPropertyPlano(Context context, boolean odonto) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserProperty("plano", context.getString(odonto ? R.string.analytics_user_property_plano_odonto : R.string.analytics_user_property_plano_medico));
        }
    }

    /**
     * LoadPrefs also goes through this setter, so restoring preferences sets the analytics user id
     * too, provided onCreate created analytics first.
     */
    public static void setPessoaID(int id) {
        mPessoaID = id;
        if (mFirebaseAnalytics != null) {
            //firebase analytics
            mFirebaseAnalytics.setUserId(String.valueOf(id));
        }
    }

    /**
     * Created once in onCreate; every analytics helper checks it for null, so calls made before it
     * exists are skipped without error.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Logs a screen_view event whose screen_class is the simple class name of the given activity.
     */
    public static void logGoogleAnalyticsScreenView(AppCompatActivity activity, String
            screenName) {
        if (mFirebaseAnalytics != null) {
            String screenClass = activity.getClass().getSimpleName();
            Bundle bundle = new Bundle();
            // firebase-analytics 17.4 (the version served here) has no SCREEN_* constants yet.
            bundle.putString("screen_name", screenName);
            bundle.putString("screen_class", screenClass);
            mFirebaseAnalytics.logEvent("screen_view", bundle);
        }
    }

    /**
     * The bundle holds one entry whose key is the action text and whose value is the screen name.
     */
    private static void logEventAnalytics(String eventName, String action, String
            screenName, ProgressAppCompatActivity activity) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(action, screenName);
            mFirebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    /**
     * An empty screenName skips the event, but pesquisa still starts the activity's satisfaction
     * survey request, so the two steps are independent.
     */
    public static void logEventAnalytics(String eventName, String action, String
            screenName, boolean pesquisa, ProgressAppCompatActivity activity) {
        if (!TextUtils.isEmpty(screenName)) {
            logEventAnalytics(eventName, action, screenName, activity);
        }
        if (pesquisa) {
            activity.getPesquisaSatisfacao(activity);
        }
    }

    /**
     * Event name and bundle key both come from string resources; with pesquisa true and an empty
     * screen name, only the survey is requested.
     */
    public static void logEventAnalyticsSucess(String screenName, boolean pesquisa, ProgressAppCompatActivity activity) {
        if (!TextUtils.isEmpty(screenName)) {
            String action = activity.getString(R.string.action);
            logEventAnalytics(activity.getString(R.string.action_sucess), action, screenName, activity);
        }
        if (pesquisa) {
            activity.getPesquisaSatisfacao(activity);
        }
    }

    /**
     * Error counterpart of logEventAnalyticsSucess; it never starts the survey.
     */
    public static void logEventAnalyticsError(String screenName, ProgressAppCompatActivity activity) {
        if (!TextUtils.isEmpty(screenName)) {
            String action = activity.getString(R.string.action);
            logEventAnalytics(activity.getString(R.string.action_error), action, screenName, activity);
        }
    }

    public static int getPessoaID() {
        return mPessoaID;
    }

    public static long getCooperativaID() {
        return mCooperativaID;
    }

    /**
     * Delegates to the first login record and passes the priority through; returns null when there
     * is no session hash or no login data.
     */
    public static String getTelemedicinaClinicaID(int prioridadeTelemedicina) {
        if (!TextUtils.isEmpty(hashLogin) && mLogin != null && mLogin.Data != null && mLogin.Data.size() > 0) {
            return mLogin.Data.get(0).getTelemedicinaClinicaID(prioridadeTelemedicina);
        }
        return null;
    }

    /**
     * Takes the horizontal menus of the login dashboard when present. Without login data it falls
     * back to mDashboard. Otherwise, or when the menus are missing or empty, it returns a new
     * empty list.
     */
    public static List<LoginEntity.MenuHorizontal> getDashboardMenusHorizontal(Globals mGlobals) {
        List<LoginEntity.MenuHorizontal> menuHorizontal = new ArrayList<>();
        if (mLogin != null && mLogin.Data != null && mLogin.Data.size() > 0) {
            if (mLogin.Data.get(0).dashboard != null) {
                if (mLogin.Data.get(0).dashboard.menusHorizontais != null && mLogin.Data.get(0).dashboard.menusHorizontais.size() > 0) {
                    menuHorizontal = mLogin.Data.get(0).dashboard.menusHorizontais;
                }
            }
        } else if (mDashboard != null) {
            // Without login data, dashboard menus are used only when no card cache exists for the
            // current login.
            if (!mGlobals.isCacheCarteira(currentLogin)) {
                menuHorizontal = getMenuDashboard(mGlobals);
            }
        }
        return menuHorizontal;
    }

    /**
     * True when the service menu has more than four entries, so 5 gives true and 4 gives false.
     * Sources are tried in order: login dashboard, mDashboard, then the cached dashboard file.
     * With none of them available the result is false.
     */
    public static boolean isDashboardServicoMenu(Globals mGlobals) {
        boolean isDashboardServicoMenu = false;
        if (mLogin != null && mLogin.Data != null && mLogin.Data.size() > 0 && mLogin.Data.get(0).dashboard != null
                && mLogin.Data.get(0).dashboard.servicosMenu != null && mLogin.Data.get(0).dashboard.servicosMenu.size() > 0) {
            isDashboardServicoMenu = mLogin.Data.get(0).dashboard.servicosMenu.size() > 4;
        } else if (mDashboard != null && mDashboard.servicosMenu != null && mDashboard.servicosMenu.size() > 0) {
            //menu por serviços
            isDashboardServicoMenu = mDashboard.servicosMenu.size() > 4;
        } else {
            //cache dashboard
            JSONObject j = mGlobals.loadJSONObject(localFileDashboard);
            if (j != null) {
                //menu por serviços
                LoginEntity.Dashboard dashboard = mGlobals.gson.fromJson(j.toString(), LoginEntity.Dashboard.class);
                isDashboardServicoMenu = dashboard.servicosMenu.size() > 4;
            }
        }
        return isDashboardServicoMenu;
    }

    /**
     * Reads only mDashboard and returns its own list rather than a copy, or a new empty list when
     * it or its menus are absent.
     */
    public static List<LoginEntity.MenuHorizontal> getMenuDashboard(Globals mGlobals) {
        List<LoginEntity.MenuHorizontal> menuHorizontal = new ArrayList<>();
        if (mDashboard != null) {
            if (mDashboard.menusHorizontais != null && mDashboard.menusHorizontais.size() > 0) {
                menuHorizontal = mDashboard.menusHorizontais;
            }
        }
        return menuHorizontal;
    }

    /**
     * The first service in getServicosMenu with a matching id wins; -1 means no service has that
     * id.
     */
    public static int getFormularioDefault(int servicoID, Globals globals) {
        for (LoginEntity.Servicos menu : getServicosMenu(globals)) {
            if (servicoID == menu.id) {
                return menu.formularioDefault;
            }
        }
        return -1;
    }

    /**
     * Picks, in order, the login dashboard's service list when it is non-empty, mDashboard's list,
     * or the list from the cached dashboard file. NullPointerExceptions thrown while reading are
     * logged. The list returned can be the one held inside the session objects, so changing it
     * changes the session.
     */
    public static List<LoginEntity.Servicos> getServicosMenu(Globals globals) {
        List<LoginEntity.Servicos> servicosMenu = new ArrayList<>();
        if (mLogin != null && mLogin.Data != null && mLogin.Data.size() > 0
                && mLogin.Data.get(0).dashboard.servicosMenu != null && mLogin.Data.get(0).dashboard.servicosMenu.size() > 0) {
            try {
                servicosMenu = mLogin.Data.get(0).dashboard.servicosMenu;
            } catch (NullPointerException e) {
                Log.e(e.getMessage(), e.getStackTrace().toString());
            }
        } else if (mDashboard != null) {
            try {
                servicosMenu = mDashboard.servicosMenu;
            } catch (NullPointerException e) {
                Log.e(e.getMessage(), e.getStackTrace().toString());
            }
        } else {
            JSONObject j = null;
            // globals may be null here; in that case no file is read and the initial empty list is
            // returned.
            if (globals != null) {
                j = globals.loadJSONObject(localFileDashboard);
            }
            if (j != null) {
                try {
                    LoginEntity.Dashboard dashboard = globals.gson.fromJson(j.toString(), LoginEntity.Dashboard.class);
                    servicosMenu = dashboard.servicosMenu;
                } catch (NullPointerException e) {
                    Log.e(e.getMessage(), e.getStackTrace().toString());
                }
            }
        }
        return servicosMenu;
    }

    /**
     * MAIS_SERVICO and LOGIN are always available, the notification entry depends on
     * isExibirIconeNotificacao, and any other id must appear in getServicosMenu.
     */
    public static boolean isServicoMenu(int servicoID, Globals globals) {
        if (servicoID == DrawerLayoutEntity.MAIS_SERVICO || servicoID == DrawerLayoutEntity.LOGIN) {
            //serviços sempre disponíveis no menu
            return true;
        } else if (servicoID == DrawerLayoutEntity.ID_NOTIFICACAO && isExibirIconeNotificacao(globals)) {
            return true;
        } else {
            boolean servicoMenu = false;
            for (LoginEntity.Servicos menu : getServicosMenu(globals)) {
                if (servicoID == menu.id) {
                    servicoMenu = true;
                }
            }
            return servicoMenu;
        }
    }

    /**
     * Reads the unread count from the login dashboard, otherwise from mDashboard, converting it
     * with Integer.valueOf; 0 when neither is present.
     */
    public static int getQuatidadeNotificacao() {
        int qtdNotificacao = 0;
        if (mLogin != null && mLogin.Data != null && mLogin.Data.size() > 0 && mLogin.Data.get(0).dashboard != null
                && mLogin.Data.get(0).dashboard.notificacao != null) {
            qtdNotificacao = Integer.valueOf(mLogin.Data.get(0).dashboard.notificacao.qtdNotificacoes);
        } else if (mDashboard != null) {
            qtdNotificacao = Integer.valueOf(mDashboard.notificacao.qtdNotificacoes);
        }
        return qtdNotificacao;
    }

    /**
     * Requires both the persisted client flag and a live session; the instance validaLogin checks
     * only the session part.
     */
    public static boolean validaLogin(Globals globals) {
        return mSouCliente && globals.validaLogin();
    }

    /**
     * Looks up the contracts stored for currentLogin and returns true when one of them has a card
     * number equal to currentLogin, ignoring case; false when nothing is stored.
     */
    public boolean isLoginCPF() {
        LoginEntity loginEntity = getContratos(currentLogin);

        if (loginEntity != null && loginEntity.Data != null && loginEntity.Data.size() > 0) {
            for (LoginEntity.Contratos contratos : loginEntity.Data.get(0).contratos) {
                if (contratos.carteira.equalsIgnoreCase(currentLogin)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only partner 1 consults the service menu, and the last service with a matching id decides.
     * When that service has exigeLogin 1, the answer is the static validaLogin; every other case,
     * including unknown services, allows access. Example: parceiro 1, a service with exigeLogin 1
     * and no session hash gives false.
     */
    public static boolean getExigeLogin(Globals globals, int servico, int parceiro) {
        int exigeLogin = 0;

        if (parceiro == 1) {
            for (LoginEntity.Servicos menu : getServicosMenu(globals)) {
                if (servico == menu.id) {
                    if (menu.exigeLogin == 1) {
                        exigeLogin = 1;
                    } else {
                        exigeLogin = 0;
                    }
                }
            }
        }
        //Se for exigido o login
        if (exigeLogin != 0) {
            return validaLogin(globals);
        }
        return true;
    }

    /**
     * Looks for the service name first and falls back to a horizontal menu card title; returns
     * empty when neither source has the id.
     */
    public static String getDescricaoServico(Globals globals, int servico) {
        String descricao = "";
        for (LoginEntity.Servicos menu : getServicosMenu(globals)) {
            if (servico == menu.id) {
                descricao = menu.nome;
                break;
            }
        }

        if (TextUtils.isEmpty(descricao)) {
            for (LoginEntity.MenuHorizontal hor : getDashboardMenusHorizontal(globals)) {
                // This break only leaves the card loop, so a later horizontal menu holding the
                // same service id overwrites a title found earlier.
                for (LoginEntity.Card card : hor.cards) {
                    if (servico == card.servicoId) {
                        descricao = card.titulo;
                        break;
                    }
                }
            }
        }

        return descricao;
    }

    /**
     * Analytics must exist before PrepareApp, because LoadPrefs pushes the restored person and
     * cooperative ids into it. LoadPrefs also makes sure deviceUUID is set. The SyncService must
     * exist before getPushToken, whose callback may call registerPush.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        gson = new Gson();
        loadLocation();
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            if (mFirebaseAnalytics != null) {
                //firebase analytics
                String ambiente_app;
                // The environment property is always set from the producao string resource.
                ambiente_app = getString(R.string.producao);
                mFirebaseAnalytics.setUserProperty("ambiente_app", ambiente_app);
            }
        }
        mSyncService = new SyncService(this);
        PrepareApp();
        getPushToken();
    }

    /**
     * Asks Firebase for a token only when none is saved. On success the token is stored before
     * registerPush, which reads it back from preferences. On failure a toast appears and nothing
     * is stored, so the next start asks again.
     */
    public void getPushToken() {
        if (TextUtils.isEmpty(getTokenFireBase())) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                toastError(getApplicationContext(), "Fetching FCM registration token failed");
                                return;
                            }

                            // Get new FCM registration token
                            String token = task.getResult();
                            saveTokenFireBase(token);
                            registerPush();
                        }
                    });
        }
    }

    /**
     * Faz o prepara do app de acordo com ultimo estado salvo
     */
    public void PrepareApp() {

        //Carrega as configurações do arquivo de configuração
        LoadPrefs();
    }

    /**
     * Salva os dados das configurações preferenciais do app
     */
    public void savePrefs() {
        // Writes the static session fields with commit, which returns only after the write
        // finishes, so the values are stored before the caller continues.
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE).edit();

        editor.putString("lastMatricula", currentLogin);
        editor.putString("lastSenha", currentSenha);
        editor.putString("lastCarteira", currentCarteira);
        editor.putString("deviceUUID", deviceUUID);

        editor.putInt("LastGcmNotificationId", LastGcmNotificationId);
        editor.putString("GcmProjectNumber", GcmProjectNumber);
        editor.putInt("pessoaId", getPessoaID());
        editor.putBoolean("SouCliente", mSouCliente);
        editor.putLong("DataHistBiometria", mDataUtimoHistorico);
        editor.putInt("imagePerfil", mImagePerfilDefault);
        editor.putLong("cooperativaID", mCooperativaID);

        editor.commit();
    }

    /**
     * Carrega os dados das configurações preferenciais do app
     */
    public void LoadPrefs() {

        // Restores what savePrefs writes, under the same keys. The person and cooperative ids go
        // through their setters so analytics is updated too; a missing cooperative id restores as
        // 1.
        SharedPreferences prefs = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);

        currentLogin = prefs.getString("lastMatricula", "");
        currentSenha = prefs.getString("lastSenha", "");
        currentCarteira = prefs.getString("lastCarteira", "");
        deviceUUID = prefs.getString("deviceUUID", "");

        LastGcmNotificationId = prefs.getInt("LastGcmNotificationId", 0);
        GcmProjectNumber = prefs.getString("GcmProjectNumber", "");
        setPessoaID(prefs.getInt("pessoaId", 0));
        mSouCliente = prefs.getBoolean("SouCliente", false);


        mDataUtimoHistorico = prefs.getLong("DataHistBiometria", 0);
        mImagePerfilDefault = prefs.getInt("imagePerfil", 0);
        setAnalyticsUserPropertyCoopID(prefs.getLong("cooperativaID", 1));
        /**
         * carrega o UUID do device
         */
        carregaDeviceUUID();
    }

    /**
     * Creates a UUID only when none was restored and saves preferences at once, so the same id
     * survives restarts and logout.
     */
    public void carregaDeviceUUID() {
        if (TextUtils.isEmpty(deviceUUID)) {
            deviceUUID = UUID.randomUUID().toString();
            savePrefs();
        }
    }

    /**
     * Monta o texto resultado contendo o ano, mes e dia do sistema
     *
     * @return ano/mes/dia como string
     */
    public String getDataYYYYMMDD() {
        // Uses the default formatter with pattern yyyyMMdd, giving eight digits for the current
        // day.
        SimpleDateFormat sdf = (SimpleDateFormat)
                SimpleDateFormat.getInstance();
        sdf.applyPattern("yyyyMMdd");
        return sdf.format(new Date());
    }


    public String getDataHora() {
        SimpleDateFormat sdf = (SimpleDateFormat)
                SimpleDateFormat.getInstance();
        sdf.applyPattern("dd/MM/yyyy hh:mm");
        return sdf.format(new Date());
    }


    /**
     * Stores today as a yyyyMMdd string, or "0" when limpar is true, so loadDataAreaCobertura can
     * parse the value as a number.
     */
    public void salvaDataAreaCobertura(boolean limpar) {
        String data;
        if (!limpar) {
            SimpleDateFormat sdf = (SimpleDateFormat)
                    SimpleDateFormat.getInstance();
            sdf.applyPattern("yyyyMMdd");
            data = sdf.format(new Date());
        } else {
            data = "0";
        }
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE).edit();
        editor.putString("dataAreaCobertura", data);
        editor.commit();
    }

    /**
     * Parses the stored string as a long: a yyyyMMdd day becomes an eight-digit number that orders
     * like the date, and a missing or cleared value gives 0.
     */
    public long loadDataAreaCobertura() {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
        String data = prefs.getString("dataAreaCobertura", "0");
        return Long.valueOf(data);
    }

    /**
     * Returns the versionCode from the package manager, or 0 when the package lookup fails.
     */
    public int getAppVersionCode() {
        int v = 0;
        try {
            v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public String getAppVersionName() {
        String versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Shared Gson instance created in onCreate; every preference cache in this class is written
     * and read through it.
     */
    public Gson gson;

    /**
     * Salva um objeto json
     */
    public void saveJSONObject(String fileName, JSONObject jArray) {
        // Writes the JSON text as a serialized Java String through ObjectOutputStream, not as
        // plain text, so only loadJSONObject can read it back. Any existing file is deleted first,
        // and failures are printed.
        FileOutputStream fos = null;
        ObjectOutputStream os = null;

        try {
            File file = new File(getCacheDir(), fileName);
            if (file.exists()) file.delete();

            fos = new FileOutputStream(file);
            os = new ObjectOutputStream(fos);
            os.writeObject(jArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the object stream and then the file stream; errors while closing are printed
            // and ignored.
            try {
                if (os != null) os.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Carrega o arquivo cache de um json object
     */
    public JSONObject loadJSONObject(String fileName) {
        // Returns null when the file is missing, cannot be deserialized, or does not hold a valid
        // JSON object.
        FileInputStream fos = null;
        ObjectInputStream os = null;
        JSONObject jArray = null;
        try {
            File file = new File(getCacheDir(), fileName);
            if (file.exists()) {
                fos = new FileInputStream(file);
                os = new ObjectInputStream(fos);
                String res = (String) os.readObject();
                jArray = new JSONObject(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) os.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }

    /**
     * Deleta um json object
     */
    public void deleteJSONObject(String fileName) {
        // Deleting a missing file does nothing; errors are printed.
        try {
            File file = new File(getCacheDir(), fileName);
            if (file.exists()) file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Salva um array json
     */
    public void saveJSONArray(String fileName, JSONArray jArray) {
        // Same storage format as saveJSONObject: the array's text is written as one serialized
        // String into the cache directory.
        FileOutputStream fos = null;
        ObjectOutputStream os = null;

        try {
            File file = new File(getCacheDir(), fileName);
            if (file.exists()) file.delete();

            fos = new FileOutputStream(file);
            os = new ObjectOutputStream(fos);
            os.writeObject(jArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) os.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Carrega o arquivo cache de um json array
     */
    public JSONArray loadJSONArray(String fileName) {
        // Returns null for a missing or unreadable file, so callers must expect null.
        FileInputStream fos = null;
        ObjectInputStream os = null;
        JSONArray jArray = null;
        try {
            File file = new File(getCacheDir(), fileName);
            if (file.exists()) {
                fos = new FileInputStream(file);
                os = new ObjectInputStream(fos);
                String res = (String) os.readObject();
                jArray = new JSONArray(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) os.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }

    /**
     * Deleta um json array
     */
    public void deleteJSONArray(String fileName) {
        // logout uses this with the per-login file patterns; a missing file is skipped.
        try {
            File file = new File(getCacheDir(), fileName);
            if (file.exists()) file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * função para exibir mensagem de erro
     *
     * @param message mensagem
     */
    public void toastError(String message) {
        // Uses the application context, so it works without an activity.
        toastError(getApplicationContext(), message);
    }

    /**
     * Exibe mensagem toast do erro do tipo exception
     *
     * @param e exceção a ser exibida
     */
    public void toastError(Exception e) {
        // Shows nothing when the exception is null or its message is null or empty.
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            toastError(getApplicationContext(), e.getMessage());
        }
    }

    /**
     * Only one dialog is tracked; closeProgressDialog sets this back to null.
     */
    public ProgressDialog mProgressDialog;

    /**
     * Abre uma caixa de progress
     */
    public void openProgressDialog(Context context, String title, String message) {
        // A second call while a dialog is tracked is ignored, even with another title or context.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context, R.style.AlertDialogStyle);
            mProgressDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            mProgressDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_round_corners));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setTitle(title);
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }
    }

    /**
     * Fecha uma caixa de progress
     */
    public void closeProgressDialog() {
        try {
            // Dismiss errors are swallowed and the field is reset in any case, so the next open
            // builds a fresh dialog.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            mProgressDialog = null;
        }
    }


    /**
     * Card number of the first login record, or empty without a valid session.
     */
    public String getCarteiraTitular() {
        return validaLogin() ? mLogin.Data.get(0).carteira : "";
    }

    /**
     * A session is valid with a non-empty hash and at least one login record; unlike the static
     * validaLogin it ignores mSouCliente.
     */
    public boolean validaLogin() {
        return !TextUtils.isEmpty(hashLogin) && mLogin != null && mLogin.Data != null && mLogin.Data.size() > 0;
    }

    /**
     * Static form of the instance validaLogin with the same checks.
     */
    public static boolean isValidaLogin() {
        return !TextUtils.isEmpty(hashLogin) && mLogin != null && mLogin.Data != null && mLogin.Data.size() > 0;
    }


    /**
     * Wraps the plan in a one-element array and stores it under Plano_ plus login; getPlano reads
     * element 0 back.
     */
    public void savePlano(PlanoEntity.Data mData, String login) {

        List<PlanoEntity.Data> mList = new ArrayList<>();
        mList.add(mData);

        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE).edit();
        PlanoEntity.Data[] mListMora = mList.toArray(new PlanoEntity.Data[mList.size()]);
        String json = gson.toJson(mListMora);
        editor.putString("Plano_" + login, json);
        editor.apply();
    }

    /**
     * Returns null when nothing is stored or parsing fails.
     */
    public PlanoEntity.Data getPlano(String login) {

        try {
            SharedPreferences pref = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
            String jsonString = pref.getString("Plano_" + login, null);

            if (jsonString != null && !jsonString.equals("")) {
                PlanoEntity.Data[] mListMora = gson.fromJson(jsonString, PlanoEntity.Data[].class);

                List<PlanoEntity.Data> mList = Arrays.asList(mListMora);

                return mList.get(0);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public void logout(boolean todosDados) {
        unregisterPush();
        loggedIn = false;
        hashLogin = "";
        mDataUtimoHistorico = 0;

        removeContratos(currentLogin);

        if (todosDados) {
            mLogin = null;
            GcmProjectNumber = "";
            currentSenha = "";
            salvaDataAreaCobertura(true);
            mImagePerfilDefault = 0;

            // These names are built from the same patterns and the same currentLogin as when the
            // files were written; a different login would leave the files in place.
            deleteJSONArray(String.format(Globals.localFileExtratoMedico, Globals.currentLogin));
            deleteJSONArray(String.format(Globals.localFileExtratoPontos, Globals.currentLogin));
            deleteJSONArray(String.format(Globals.localFilePesquisaProducao, Globals.currentLogin));
            deleteJSONArray(String.format(Globals.localFileInterligando, Globals.currentLogin));
            deleteJSONArray(String.format(Globals.localFileNotificacoes, Globals.currentLogin));
            saveUnimedNaoIntegradaExibido(false);
        }

        savePrefs();

        stopLocation();

        stopReloginTimer();

        carregaDeviceUUID();

        registerPush();

        removeCacheCarteira(currentLogin);//deleta os dados do cache da carteira
        removeCarteiraVerso_(currentLogin);//deleta os dados da carteira verso
    }


    private Timer timerRelogin = null;

    /**
     * The null check lets this run when no timer exists.
     */
    public void stopReloginTimer() {
        if (timerRelogin != null) timerRelogin.cancel();
        timerRelogin = null;
    }

    /**
     * The warning alert currently tracked; showMessageService uses it to avoid stacking alerts.
     */
    public ShowWarningMessage mWarningMessage = null;

    /**
     * Shows at most one service warning. It returns when the tracked alert is still showing,
     * forgets it once dismissed, and then builds a new one whose text depends on isOnline.
     */
    public void showMessageService(ProgressAppCompatActivity context, Exception error) {

        if (mWarningMessage != null && mWarningMessage.mAlertDialog.isShowing()) { //já possui um alerta
            return;
        } else if (mWarningMessage != null && !mWarningMessage.mAlertDialog.isShowing()) {//fechou só remove
            mWarningMessage = null;
        }

        String message = "";
        if (!isOnline()) {
            message = getString(R.string.erro_sem_acesso_internet);
            mWarningMessage = new ShowWarningMessage(context, message);
        } else {
            mWarningMessage = new ShowWarningMessage(context, getString(R.string.http_error));
        }
    }

    /**
     * Exibe mensagem de erro de conexão.
     */
    public void toastMessageService() {
        // Chooses between the same two texts as showMessageService but shows them as a toast.
        if (isOnline()) {
            toastError(getString(R.string.http_error));
        } else {
            toastError(getString(R.string.erro_sem_acesso_internet));
        }
    }

    /**
     * Verifica se o device possui uma rede ativa conectada
     *
     * @return verdadeiro ou falso se estiver online
     */
    public boolean isOnline() {
        // Reports the active network's connected state; no active network gives false.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;

    }

    /**
     * Creates the location helper once, and only if fine location is already granted; otherwise
     * mLocation stays null until a later call after the permission is granted.
     */
    public void loadLocation() {
        if (mLocation == null && Globals.checkPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocation = new MyLocationBusiness(this, this);
        }
    }

    /**
     * Disconnects but keeps the instance, so a later loadLocation call does not build a new
     * helper.
     */
    public void stopLocation() {
        if (mLocation != null) {
            mLocation.myDisconnect();
        }
    }

    /**
     * Both callbacks disconnect only once both the position and the address are known, so
     * whichever arrives second ends the updates.
     */
    @Override
    public void localizacaoAtualOk() {
        if (mLocation.getLocationAtual() != null && mLocation.getEndereco() != null) {
            mLocation.myDisconnect();
        }
    }

    @Override
    public void enderecoOk() {
        if (mLocation.getLocationAtual() != null && mLocation.getEndereco() != null) {
            mLocation.myDisconnect();
        }
    }

    /**
     * Created in onCreate; every network call in this class goes through it.
     */
    public SyncService mSyncService;
    /**
     * In-memory flags only; savePrefs does not write them, so they reset when the process
     * restarts.
     */
    private boolean dadosCadastraisConfirm;
    private boolean telemedicinaSpeedtestConfirm;

    /**
     * The same private file that other methods open directly with prefs_name, so keys written by
     * both paths share one namespace.
     */
    private SharedPreferences getSharedPrefs() {
        return getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
    }

    /**
     * Stores the list as a JSON array under Noticias_ plus currentLogin; apply writes in the
     * background.
     */
    public void saveNoticia(List<NoticiaEntity.Data> data) {

        SharedPreferences.Editor editor = getSharedPrefs().edit();
        NoticiaEntity.Data[] mListMora = data.toArray(new NoticiaEntity.Data[data.size()]);
        String json = gson.toJson(mListMora);
        editor.putString("Noticias_" + currentLogin, json);
        editor.apply();
    }

    /**
     * Returns a mutable list, which is empty when nothing is stored or parsing fails.
     */
    public List<NoticiaEntity.Data> getNoticia() {

        try {
            SharedPreferences pref = getSharedPrefs();
            String jsonString = pref.getString("Noticias_" + currentLogin, null);

            if (jsonString != null && !jsonString.equals("")) {
                NoticiaEntity.Data[] mListMora = gson.fromJson(jsonString, NoticiaEntity.Data[].class);

                List<NoticiaEntity.Data> mList = new ArrayList<>(Arrays.asList(mListMora));

                return mList;
            }
            return new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * Stores the forms as a JSON array under Formulario_ plus currentLogin.
     */
    public void saveFormulario(List<FormularioDinamicoEntity.Data> data) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        FormularioDinamicoEntity.Data[] mListMora = data.toArray(new FormularioDinamicoEntity.Data[data.size()]);
        String json = gson.toJson(mListMora);
        editor.putString("Formulario_" + currentLogin, json);
        editor.apply();
    }

    /**
     * Returns a mutable list, which is empty when nothing is stored or parsing fails.
     */
    public List<FormularioDinamicoEntity.Data> getFormulario() {
        try {
            SharedPreferences pref = getSharedPrefs();
            String jsonString = pref.getString("Formulario_" + currentLogin, null);

            if (jsonString != null && !jsonString.equals("")) {
                FormularioDinamicoEntity.Data[] mListMora = gson.fromJson(jsonString, FormularioDinamicoEntity.Data[].class);

                List<FormularioDinamicoEntity.Data> mList = new ArrayList<>(Arrays.asList(mListMora));

                return mList;
            }
            return new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    /**
     * Empty tokens are not stored, so a token saved earlier is kept.
     */
    public void saveTokenFireBase(String token) {
        if (!TextUtils.isEmpty(token)) {
            SharedPreferences.Editor editor = getSharedPrefs().edit();
            editor.putString("tokenFireBase", token);
            editor.apply();
        }
    }

    /**
     * Returns an empty string when no token is saved; getPushToken uses that to decide whether to
     * fetch one.
     */
    public String getTokenFireBase() {
        String token = "";
        try {
            SharedPreferences pref = getSharedPrefs();
            token = pref.getString("tokenFireBase", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * The versao string, a space, the version name and a trailing space.
     */
    public String getVersaoFormatada() {
        return getString(R.string.versao) + " " + getAppVersionName() + " ";
    }

    /**
     * Records the login being attempted; null or empty clears the marker. commit makes the marker
     * visible to isLoginIniciado at once.
     */
    public void setIniciaLogin(String matricula) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString("iniciaLogin", TextUtils.isEmpty(matricula) ? "" : matricula);
        editor.commit();
    }

    /**
     * True from iniciaLogin until retornoLogin or a failure path clears the marker.
     */
    public boolean isLoginIniciado() {
        SharedPreferences pref = getSharedPrefs();
        String matricula = pref.getString("iniciaLogin", "");
        return !TextUtils.isEmpty(matricula);
    }

    /**
     * A missing login or password reports failure at once through retornoLogin, with no network
     * call; otherwise the attempt is marked and then started.
     */
    public void iniciaLogin(ProgressAppCompatActivity context, String mMatricula, String mSenha, boolean isLoading) {
        if (TextUtils.isEmpty(mMatricula) || TextUtils.isEmpty(mSenha)) {
            retornoLogin(false, null);
        } else {
            setIniciaLogin(mMatricula);
            startLogin(mMatricula, mSenha, context, isLoading);
        }
    }

    /**
     * Builds the login request and handles the reply; isLoading separates a user-started login
     * from an automatic one for analytics and for showing errors.
     */
    private void startLogin(final String mMatricula, final String mSenha, final ProgressAppCompatActivity context, final boolean isLoading) {

        String appVersion = getAppVersionName();

        LoginEntity.Request request = new LoginEntity.Request();
        // The request and the login route always use cooperative 1, whatever mCooperativaID holds.
        request.coopId = 1;
        request.cpfCarteira = mMatricula;
        request.carteira = currentCarteira;
        request.senha = mSenha;
        request.appVersion = appVersion;
        request.deviceToken = "";
        request.deviceType = String.valueOf(DEVICE_TYPE);//android
        request.osVersion = android.os.Build.VERSION.RELEASE;

        mSyncService.login(hashLogin, request.coopId, request, new Callback<LoginEntity>() {

            @Override
            public void success(LoginEntity loginEntity, Response response) {
                // A non-null reply has three outcomes. Success builds the session. Plan change,
                // navigation and new-version results go to the subscriber unchanged. Anything else
                // logs an error, clears the marker, reports failure and shows the server message.
                if (loginEntity != null) {
                    if (loginEntity.Result == RESULT_SUCCESS) {
                        setAnalyticsUserPropertyCoopID(loginEntity.Data.get(0).coopId);

                        setAnalyticsUserPropertyPlano(context, loginEntity.Data.get(0).isPlanoOdonto);

                        //sucesso na autenticação
                        logEventAnalyticsSucess(context.getString(isLoading ? R.string.analytics_login_realizou_login : R.string.analytics_login_realizou_login_automatico), false, context);

                        setLogin(loginEntity, mMatricula, mSenha);
                    } else if (loginEntity.Result == RESULT_TROCA_PLANO || loginEntity.Result == RESULT_NAVIGATION || loginEntity.Result == RESULT_NOVA_ATUALIZACAO) {
                        retornoLogin(false, loginEntity);
                    } else {
                        logEventAnalyticsError(context.getString(isLoading ? R.string.analytics_login_realizou_login : R.string.analytics_login_realizou_login_automatico), context);

                        setIniciaLogin("");
                        retornoLogin(false, loginEntity);
                        new ShowWarningMessage(context, getString(R.string.alerta), getString(R.string.ok), R.mipmap.ic_action_alert, loginEntity.Message);
                    }
                } else {
                    // With no reply body only the in-progress marker is cleared; no LoginEB event
                    // is posted.
                    setIniciaLogin("");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                //falha na autenticação
                logEventAnalyticsError(context.getString(isLoading ? R.string.analytics_login_realizou_login : R.string.analytics_login_realizou_login_automatico), context);

                // A failed request drops the session, which makes validaLogin false.
                mLogin = null;
                hashLogin = "";
                //exibe o erro quando não há cache da carteira ou quando solicitado
                if (!isCacheCarteira(currentLogin) || isLoading) {
                    showMessageService(context, error);
                }
                retornoLogin(false, null);
            }
        });
    }

    /**
     * mLogin is assigned first because setPessoaID, getQuatidadeNotificacao and the card fetches
     * read it. retornoLogin runs last, so subscribers see a complete session.
     */
    public void setLogin(LoginEntity loginEntity, String mMatricula, String mSenha) {
        mLogin = loginEntity;
        currentLogin = mMatricula;
        currentSenha = mSenha;
        setPessoaID(mLogin.Data.get(0).pessoaId);
        notificacoesNaoLidas = getQuatidadeNotificacao();
        // hashLogin is set before the card, push and consent calls below, which all send it.
        hashLogin = TextUtils.isEmpty(loginEntity.Data.get(0).hashLogin) ? "" : loginEntity.Data.get(0).hashLogin;
        mSouCliente = true;
        loggedIn = true;

        saveLogoUnimed(loginEntity.Data.get(0).logoOperadora);
        // Fetches the titular's card with its QR token and each dependent's card without one.
        carregaCacheCarteira(currentLogin, mLogin.Data.get(0).carteira, mLogin.Data.get(0).titularQrCode);
        savePrefs();
        registerPush();

        // A consent date stored earlier for this card is sent now; it is removed only after the
        // server accepts it.
        String carteiraTermoCompartilhamento = isTermoCompartilhamentoNaoEnviado(loginEntity.Data.get(0).carteira);
        if (!TextUtils.isEmpty(carteiraTermoCompartilhamento)) {
            enviarTermoConsentimento(carteiraTermoCompartilhamento);
        }

        retornoLogin(true, loginEntity);
    }

    /**
     * Clears the in-progress marker and posts a LoginEB on the default EventBus carrying logado
     * and the response, which may be null.
     */
    public void retornoLogin(boolean logado, LoginEntity loginEntity) {
        setIniciaLogin("");
        LoginEB result = new LoginEB();
        result.setResult(logado, loginEntity);
        EventBus.getDefault().post(result);
    }


    /**
     * The key is tipo, an underscore and currentLogin, so each search type is cached per login.
     */
    public void saveGuiaMedico(String tipo, List<GuiaMedicoEntity.Data> data) {

        SharedPreferences.Editor editor = getSharedPrefs().edit();
        GuiaMedicoEntity.Data[] mListMora = data.toArray(new GuiaMedicoEntity.Data[data.size()]);
        String json = gson.toJson(mListMora);
        editor.putString(tipo + "_" + currentLogin, json);
        editor.apply();
    }

    /**
     * Returns a mutable list, which is empty when nothing is stored or parsing fails.
     */
    public List<GuiaMedicoEntity.Data> getGuiaMedico(String tipo) {

        try {
            SharedPreferences pref = getSharedPrefs();
            String jsonString = pref.getString(tipo + "_" + currentLogin, null);

            if (jsonString != null && !jsonString.equals("")) {
                GuiaMedicoEntity.Data[] mListMora = gson.fromJson(jsonString, GuiaMedicoEntity.Data[].class);

                List<GuiaMedicoEntity.Data> mList = new ArrayList<>(Arrays.asList(mListMora));

                return mList;
            }
            return new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * Stores the dashboard's tutorial stamp as seen, taken from the login dashboard or else from
     * mDashboard; isExibirTutorial compares against it.
     */
    public void saveTutorialExibido() {
        long dataTutorial = 0;
        if (mLogin != null && mLogin.Data != null && mLogin.Data.size() > 0 && mLogin.Data.get(0).dashboard != null) {
            dataTutorial = Long.valueOf(mLogin.Data.get(0).dashboard.dataTutorial);
        } else if (mDashboard != null) {
            dataTutorial = Long.valueOf(mDashboard.dataTutorial);
        }
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putLong("TUTORIAL1", dataTutorial);
        editor.apply();
    }

    /**
     * Shows the tutorial when the server stamp is positive and greater than the stored one. For
     * example, stored 100 and server 200 gives true; once saveTutorialExibido stores 200 it gives
     * false. A missing stamp gives false.
     */
    public boolean isExibirTutorial() {
        long dataTutorial = 0;
        if (mLogin != null && mLogin.Data != null && mLogin.Data.size() > 0 && mLogin.Data.get(0).dashboard != null && !TextUtils.isEmpty(mLogin.Data.get(0).dashboard.dataTutorial)) {
            dataTutorial = Long.valueOf(mLogin.Data.get(0).dashboard.dataTutorial);
        } else {
            if (mDashboard != null && !TextUtils.isEmpty(mDashboard.dataTutorial)) {
                dataTutorial = Long.valueOf(mDashboard.dataTutorial);
            }
        }

        if (dataTutorial > 0) {
            boolean dataExibida = false;
            long previousTimeExibido = 0;
            try {
                SharedPreferences prefs = getSharedPrefs();
                previousTimeExibido = prefs.getLong("TUTORIAL1", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //verifica se a data já foi exibida
            dataExibida = previousTimeExibido < dataTutorial;
            return dataExibida;
        }
        return false;
    }

    public void saveUnimedNaoIntegradaExibido(boolean foiExibido) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putBoolean("unimed_nao_integrada", foiExibido);
        editor.apply();
    }

    public boolean isUnimedNaoIntegradaExibido() {
        boolean foiExibido = false;
        try {
            SharedPreferences prefs = getSharedPrefs();
            foiExibido = prefs.getBoolean("unimed_nao_integrada", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return foiExibido;
    }

    /**
     * Decodes the Base64 logo and writes the resulting UTF-8 text as a serialized String to
     * localFileLogo, replacing any earlier file; errors are printed.
     */
    public void saveLogoUnimed(String logoBase64) {
        FileOutputStream fos = null;
        ObjectOutputStream os = null;

        try {
            File file = new File(getCacheDir(), localFileLogo);
            if (file.exists()) file.delete();

            fos = new FileOutputStream(file);
            os = new ObjectOutputStream(fos);
            byte[] data = Base64.decode(logoBase64, Base64.DEFAULT);
            os.writeObject(new String(data, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) os.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only builds the path; it does not check that the file exists.
     */
    public String getLogoUnimed() {
        return getCacheDir().getAbsolutePath() + "/" + localFileLogo;
    }

    /**
     * Stores the ages as a JSON integer array under a key that includes currentLogin.
     */
    public void saveDadosSimuladorPlanos(List<Integer> idades) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        Integer[] mListMora = idades.toArray(new Integer[idades.size()]);
        String json = gson.toJson(mListMora);
        editor.putString("Idades_Simuladore_" + currentLogin, json);
        editor.apply();
    }


    /**
     * Returns a mutable list, which is empty when nothing is stored or parsing fails.
     */
    public List<Integer> getDadosSimuladorPlanos() {
        try {
            SharedPreferences pref = getSharedPrefs();
            String jsonString = pref.getString("Idades_Simuladore_" + currentLogin, null);

            if (jsonString != null && !jsonString.equals("")) {
                Integer[] mListMora = gson.fromJson(jsonString, Integer[].class);

                List<Integer> mList = new ArrayList<>(Arrays.asList(mListMora));

                return mList;
            }
            return new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>();

    }

    /**
     * With a valid client session the login dashboard decides; otherwise mDashboard decides, and
     * false is returned when neither is available.
     */
    public static boolean isExibirIconeNotificacao(Globals globals) {

        if (validaLogin(globals)) {
            return mLogin.Data.get(0).dashboard.iconeNotificacao;
        } else if (mDashboard != null) {
            return mDashboard.iconeNotificacao;
        }
        return false;
    }

    /**
     * Each card gets its own preferences file named from prefs_name_card plus the card number. The
     * save time is stored so loadTokenCarteira can age the lifetime, which is in seconds.
     */
    public void salvaTokenCarteira(String carteira, CarteiraTokenEntity.Data token) {
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.prefs_name_card) + carteira, MODE_PRIVATE).edit();
        editor.putString("tokenCarteira", token.token);
        editor.putString("qrcodeCarteira", token.qrcode);
        editor.putInt("expiraCarteira", token.expira);
        editor.putLong("dateTimeInicialCarteira", new Date().getTime());
        editor.commit();
    }

    /**
     * Subtracts the seconds since saving from the stored lifetime: saved with expira 300 and read
     * 120 s later gives expira 180, with token and QR code filled in. When nothing remains, the
     * token and QR fields stay as a new Data holds them and expira keeps the stored value.
     */
    public CarteiraTokenEntity.Data loadTokenCarteira(String carteira) {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.prefs_name_card) + carteira, MODE_PRIVATE);
        CarteiraTokenEntity.Data token = new CarteiraTokenEntity.Data();
        Date dateTimeInicial = new Date(prefs.getLong("dateTimeInicialCarteira", 0));
        Date dataTimeAtual = new Date();
        Long difMilisegundos = dataTimeAtual.getTime() - dateTimeInicial.getTime();
        // Integer division drops partial seconds, so 1999 ms counts as 1 s.
        Long difSegundos = difMilisegundos / 1000;

        token.expira = prefs.getInt("expiraCarteira", 0);

        if (token.expira - difSegundos > 0) {
            token.token = prefs.getString("tokenCarteira", "");
            token.qrcode = prefs.getString("qrcodeCarteira", "");
            token.expira -= difSegundos.intValue();
        }
        return token;
    }

    /**
     * Reports through caller.onURLExterna: a non-empty URL with its MIME type on success,
     * otherwise nulls with the server or transport message. Result codes other than success, token
     * invalid and error produce no callback.
     */
    public void loadURLExterna(String codServico, IURLExternaCaller caller) {

        mSyncService.getURLExterna(hashLogin, codServico, new Callback<URLExternaEntity>() {
            @Override
            public void success(URLExternaEntity urlExternaEntity, Response response) {
                if (urlExternaEntity.Result == RESULT_SUCCESS) {
                    if (urlExternaEntity.Data != null && urlExternaEntity.Data.url != null && urlExternaEntity.Data.url.length() > 0) {
                        caller.onURLExterna(urlExternaEntity.Data.url, urlExternaEntity.Data.mimeType, null);
                    } else {
                        //sem URL externa
                        caller.onURLExterna(null, null, urlExternaEntity.Message);
                    }
                } else if (urlExternaEntity.Result == RESULT_TOKEN_INVALID) {
                    caller.onURLExterna(null, null, urlExternaEntity.Message);
                } else if (urlExternaEntity.Result == RESULT_ERROR) {
                    caller.onURLExterna(null, null, urlExternaEntity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                caller.onURLExterna(null, null, error.getMessage());
            }
        });
    }


    /**
     * Defaults to true when the service, the key or the value is missing. A present value is true
     * only when it equals "1" ignoring case, so "0" gives false. The lookups use probe objects
     * built from the id and the key, so matching depends on how ConfigServico and Config define
     * equals.
     */
    public static boolean getConfigServico(int servico, String key) {
        boolean valor = true;
        if (mLogin != null && mLogin.Data != null && mLogin.Data.get(0).dashboard.configServicos != null && mLogin.Data.get(0).dashboard.configServicos.contains(new LoginEntity().new ConfigServico(servico))) {
            LoginEntity.ConfigServico config_servico = mLogin.Data.get(0).dashboard.configServicos.get(mLogin.Data.get(0).dashboard.configServicos.indexOf(new LoginEntity().new ConfigServico(servico)));
            if (config_servico.config != null && config_servico.config.contains(new LoginEntity().new Config(key))) {
                LoginEntity.Config config = config_servico.config.get(config_servico.config.indexOf(new LoginEntity().new Config(key)));
                if (config != null && !TextUtils.isEmpty(config.valor)) {
                    valor = config.valor.equalsIgnoreCase("1");
                }
            }
        }
        return valor;
    }

    /**
     * Same lookup as getConfigServico, but an absent setting gives false.
     */
    public static boolean getConfigServicoBloqueia(int servico, String key) {
        boolean valor = false;
        if (mLogin != null && mLogin.Data != null && mLogin.Data.get(0).dashboard.configServicos != null && mLogin.Data.get(0).dashboard.configServicos.contains(new LoginEntity().new ConfigServico(servico))) {
            LoginEntity.ConfigServico config_servico = mLogin.Data.get(0).dashboard.configServicos.get(mLogin.Data.get(0).dashboard.configServicos.indexOf(new LoginEntity().new ConfigServico(servico)));
            if (config_servico.config != null && config_servico.config.contains(new LoginEntity().new Config(key))) {
                LoginEntity.Config config = config_servico.config.get(config_servico.config.indexOf(new LoginEntity().new Config(key)));
                if (config != null && !TextUtils.isEmpty(config.valor)) {
                    valor = config.valor.equalsIgnoreCase("1");
                }
            }
        }
        return valor;
    }

    /**
     * Returns the raw configured value, or an empty string when the service, key or value is
     * missing.
     */
    public static String getValorConfigServico(int servico, String key) {
        if (mLogin != null && mLogin.Data != null && mLogin.Data.get(0).dashboard.configServicos != null && mLogin.Data.get(0).dashboard.configServicos.contains(new LoginEntity().new ConfigServico(servico))) {
            LoginEntity.ConfigServico config_servico = mLogin.Data.get(0).dashboard.configServicos.get(mLogin.Data.get(0).dashboard.configServicos.indexOf(new LoginEntity().new ConfigServico(servico)));
            if (config_servico.config != null && config_servico.config.contains(new LoginEntity().new Config(key))) {
                LoginEntity.Config config = config_servico.config.get(config_servico.config.indexOf(new LoginEntity().new Config(key)));
                if (config != null && !TextUtils.isEmpty(config.valor)) {
                    return config.valor;
                }
            }
        }
        return "";
    }

    /**
     * Fetches the titular's card with its QR token, then the card of each beneficiary whose number
     * differs from the titular's. getListaBeneficiarios puts the titular first, and that
     * comparison skips it. Each fetch saves on its own when it succeeds.
     */
    public void carregaCacheCarteira(String login, String carteira, String token) {
        loadCarteira(login, carteira, token);

        List<BeneficiarioEntity> mBeneficiarios = getListaBeneficiarios(2019);
        if (mBeneficiarios != null) {
            for (BeneficiarioEntity beneficiario : mBeneficiarios) {
                if (!beneficiario.carteira.equals(Globals.mLogin.Data.get(0).carteira)) {
                    loadCarteira(login, beneficiario.carteira, "");
                }
            }
        }
    }

    /**
     * Only a card fetched with a token gets key equal to login; getListCacheCarteiras uses that
     * key to place it first.
     */
    public void loadCarteira(String login, String carteira, String token) {
        mSyncService.carteira(hashLogin, carteira, new Callback<CarteiraEntity>() {
            @Override
            public void success(CarteiraEntity response, Response response2) {
                if (response.Result == RESULT_SUCCESS) {
                    if (!TextUtils.isEmpty(token)) {
                        response.Data.titularQrCode = token;
                        response.Data.key = login;
                    } else {
                        response.Data.titularQrCode = "";
                        response.Data.key = "";
                    }
                    saveCacheCarteira(response, login);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Replaces an existing entry for the same card, comparing numbers with all whitespace removed
     * (so "12 34" matches "1234"), then appends the new entry and rewrites the whole array.
     */
    public void saveCacheCarteira(CarteiraEntity carteira, String login) {

        List<CarteiraEntity> mCarteiras = getListCacheCarteiras(login);
        for (int i = 0; i < mCarteiras.size(); i++) {
            if (mCarteiras.get(i).Data.carteira.replaceAll("\\s", "").equals(carteira.Data.carteira.replaceAll("\\s", ""))) {
                mCarteiras.remove(i);
                break;
            }
        }
        mCarteiras.add(carteira);

        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE).edit();
        CarteiraEntity[] mList = mCarteiras.toArray(new CarteiraEntity[mCarteiras.size()]);
        String json = gson.toJson(mList);
        editor.putString("CarteiraCache_" + login, json);
        editor.apply();
    }

    /**
     * Returns a mutable copy, which is empty when nothing is stored or parsing fails.
     */
    public List<CarteiraEntity> getListCacheCarteiras(final String login) {

        try {
            SharedPreferences pref = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
            String jsonString = pref.getString("CarteiraCache_" + login, null);

            if (jsonString != null && !jsonString.equals("")) {
                CarteiraEntity[] array = gson.fromJson(jsonString, CarteiraEntity[].class);
                List<CarteiraEntity> lista = Arrays.asList(array);
                // colocar o primeiro da lista como titular
                Collections.sort(lista, new Comparator<CarteiraEntity>() {
                    @Override
                    public int compare(CarteiraEntity left, CarteiraEntity right) {
                        if (left.Data.key.equals(login)) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                return new ArrayList<>(lista);
            }
            return new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * True when the stored array for the login holds at least one card; a parse error gives false.
     */
    public boolean isCacheCarteira(String login) {
        try {
            SharedPreferences pref = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
            String jsonString = pref.getString("CarteiraCache_" + login, null);
            if (jsonString != null && !jsonString.equals("")) {
                CarteiraEntity[] array = gson.fromJson(jsonString, CarteiraEntity[].class);
                List<CarteiraEntity> lista = Arrays.asList(array);
                return lista != null && lista.size() > 0;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Whitespace is removed from both card numbers before comparing; returns null when there is no
     * match or the input cannot be read.
     */
    public CarteiraEntity getCacheCarteira(String login, final String carteira) {
        try {
            String carteiraTratada = carteira.replaceAll("\\s", "");
            SharedPreferences pref = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
            String jsonString = pref.getString("CarteiraCache_" + login, null);

            if (jsonString != null && !jsonString.equals("")) {
                CarteiraEntity[] array = gson.fromJson(jsonString, CarteiraEntity[].class);
                List<CarteiraEntity> lista = Arrays.asList(array);
                for (CarteiraEntity carteiraEntity : lista) {
                    if (carteiraEntity.Data.carteira.replaceAll("\\s", "").equals(carteiraTratada)) {
                        return carteiraEntity;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Removes the whole card array stored for the login.
     */
    public void removeCacheCarteira(String login) {
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE).edit();
        editor.remove("CarteiraCache_" + login);
        editor.apply();
    }

    /**
     * Same pattern as carregaCacheCarteira, but for the back of the card and with no token.
     */
    public void carregaVersoCarteira_(String login, String carteira) {
        loadCarteiraVerso_(login, carteira);

        List<BeneficiarioEntity> mBeneficiarios = getListaBeneficiarios(2019);
        if (mBeneficiarios != null) {
            for (BeneficiarioEntity beneficiario : mBeneficiarios) {
                if (!beneficiario.carteira.equals(Globals.mLogin.Data.get(0).carteira)) {
                    loadCarteiraVerso_(login, beneficiario.carteira);
                }
            }
        }
    }

    /**
     * Stores the requested card number, without whitespace, on the response so later lookups match
     * it.
     */
    public void loadCarteiraVerso_(final String login, final String carteira) {
        mSyncService.carteiraVerso(hashLogin, carteira, new Callback<CarteiraVersoEntity>() {
            @Override
            public void success(CarteiraVersoEntity response, Response response2) {
                if (response.Result == RESULT_SUCCESS) {
                    response.Data.carteira = carteira.replaceAll("\\s", "");
                    saveCarteiraVerso_(response, login);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Replaces or appends by whitespace-free card number, then rewrites the CarteiraVerso_ array
     * for the login.
     */
    public void saveCarteiraVerso_(CarteiraVersoEntity carteira, String login) {

        List<CarteiraVersoEntity> mCarteiras = getCarteirasVerso_(login);
        for (int i = 0; i < mCarteiras.size(); i++) {
            if (mCarteiras.get(i).Data.carteira.replaceAll("\\s", "").equals(carteira.Data.carteira.replaceAll("\\s", ""))) {
                mCarteiras.remove(i);
                break;
            }
        }
        mCarteiras.add(carteira);

        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE).edit();
        CarteiraVersoEntity[] mList = mCarteiras.toArray(new CarteiraVersoEntity[mCarteiras.size()]);
        String json = gson.toJson(mList);
        editor.putString("CarteiraVerso_" + login, json);
        editor.apply();
    }

    /**
     * Returns a mutable copy, which is empty when nothing is stored or parsing fails.
     */
    public List<CarteiraVersoEntity> getCarteirasVerso_(String login) {

        try {
            SharedPreferences pref = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
            String jsonString = pref.getString("CarteiraVerso_" + login, null);

            if (jsonString != null && !jsonString.equals("")) {
                CarteiraVersoEntity[] array = gson.fromJson(jsonString, CarteiraVersoEntity[].class);
                List<CarteiraVersoEntity> lista = Arrays.asList(array);
                return new ArrayList<>(lista);
            }
            return new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Matches on whitespace-free card numbers; returns null when there is no match.
     */
    public CarteiraVersoEntity getCarteiraVerso_(String login, final String carteira) {
        try {
            String carteiraTratada = carteira.replaceAll("\\s", "");
            SharedPreferences pref = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
            String jsonString = pref.getString("CarteiraVerso_" + login, null);

            if (jsonString != null && !jsonString.equals("")) {
                CarteiraVersoEntity[] array = gson.fromJson(jsonString, CarteiraVersoEntity[].class);
                List<CarteiraVersoEntity> lista = Arrays.asList(array);
                for (CarteiraVersoEntity carteiraEntity : lista) {
                    if (carteiraEntity.Data.carteira.replaceAll("\\s", "").equals(carteiraTratada)) {
                        return carteiraEntity;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void removeCarteiraVerso_(String login) {
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE).edit();
        editor.remove("CarteiraVerso_" + login);
        editor.apply();
    }

    /**
     * callback receives the survey on success and null on token invalid or transport failure;
     * other result codes produce no callback.
     */
    public void getPesquisaSatisfacao(final IGetPesquisaSatisfacao callback) {


        mSyncService.getPesquisaSatisfacao(hashLogin, new Callback<PesquisaSatisfacaoEntity.Get>() {
            @Override
            public void success(PesquisaSatisfacaoEntity.Get pesquisaSatisfacaoEntity, Response response) {

                if (pesquisaSatisfacaoEntity.Result == RESULT_SUCCESS) {
                    callback.onGetPesquisaSatisfacao(pesquisaSatisfacaoEntity);
                } else if (pesquisaSatisfacaoEntity.Result == RESULT_TOKEN_INVALID) {
                    callback.onGetPesquisaSatisfacao(null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onGetPesquisaSatisfacao(null);
            }
        });
    }

    /**
     * Every outcome calls back with null, so the caller only learns that the request finished.
     */
    public void postPesquisaSatisfacao(PesquisaSatisfacaoEntity.Post post, final IGetPesquisaSatisfacao callback) {


        mSyncService.postPesquisaSatisfacao(hashLogin, post, new Callback<PesquisaSatisfacaoEntity>() {
            @Override
            public void success(PesquisaSatisfacaoEntity pesquisaSatisfacaoEntity, Response response) {

                if (pesquisaSatisfacaoEntity != null && pesquisaSatisfacaoEntity.Result == RESULT_SUCCESS) {
                    callback.onGetPesquisaSatisfacao(null);
                } else {
                    callback.onGetPesquisaSatisfacao(null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onGetPesquisaSatisfacao(null);
            }
        });
    }

    /**
     * Only plain spaces are removed from the card number. The read and remove methods apply the
     * same rule, so all three build the same key.
     */
    public void saveTermoCompartilhamentoNaoEnviado(String carteira, String data) {
        carteira = carteira.replace(" ", "");
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString("TERMO_COMPARTILHAMENTO_" + carteira, data);
        editor.apply();
    }

    public void removeTermoCompartilhamentoNaoEnviado(String carteira) {
        carteira = carteira.replace(" ", "");
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE).edit();
        editor.remove("TERMO_COMPARTILHAMENTO_" + carteira);
        editor.apply();
    }

    /**
     * Returns the stored date, or null when nothing is pending, since the read default is null.
     */
    public String isTermoCompartilhamentoNaoEnviado(String carteira) {
        String data = "";
        carteira = carteira.replace(" ", "");
        try {
            SharedPreferences pref = getSharedPrefs();
            data = pref.getString("TERMO_COMPARTILHAMENTO_" + carteira, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Sends only with a valid session, using the titular's person id and card number. On success
     * the pending entry is removed; otherwise it stays for the next setLogin.
     */
    private void enviarTermoConsentimento(String data) {
        if (validaLogin()) {
            AceiteEntity.AceiteRequest request = (new AceiteEntity()).new AceiteRequest();
            request.tipo = 2;
            request.pessoaId = mLogin.Data.get(0).pessoaId;
            request.detalhe = mLogin.Data.get(0).carteira;
            request.data = data;
            mSyncService.postAceiteTermo(hashLogin, request, new Callback<AceiteEntity>() {
                @Override
                public void success(AceiteEntity aceiteEntity, Response response) {
                    if (aceiteEntity != null && aceiteEntity.Result == RESULT_SUCCESS) {
                        removeTermoCompartilhamentoNaoEnviado(Globals.mLogin.Data.get(0).carteira);//remove o termo pendente de envio
                    }

                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }


    /**
     * Sizes the buffer from available() and reads once; returns null on any I/O error.
     */
    public String loadJSONFromAsset(String filename) {
        String json = null;
        try {

            InputStream is = getAssets().open(filename);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Consumes the saved remaining time and exit time, removing both keys so a second call returns
     * 999999. Example: tempo 60000, hora_saida 1000 and currentTime 21000 give 60000 - 20000 =
     * 40000. Without both keys, or on an error, 999999 is returned.
     */
    public long getTempoTokenCarteiraVirtual(long currentTime) {
        long milisecondsReverse = 999999;
        try {
            SharedPreferences pref = getSharedPrefs();
            if (pref.contains("tempo") && pref.contains("hora_saida")) {
                long tempo = pref.getLong("tempo", 0);
                long horaSaiu = pref.getLong("hora_saida", 0);
                SharedPreferences.Editor editor = getSharedPrefs().edit();
                editor.remove("tempo");
                editor.remove("hora_saida");
                editor.apply();
                milisecondsReverse = tempo - (currentTime - horaSaiu);
            }
        } catch (Exception ex) {
        }
        return milisecondsReverse;
    }

    /**
     * True when any card in any horizontal menu of the login dashboard has the service id; false
     * without a valid session.
     */
    public boolean isMenuHorizontal(int servico) {
        boolean check = false;
        if (validaLogin()) {
            for (LoginEntity.MenuHorizontal menuHorizontal : mLogin.Data.get(0).dashboard.menusHorizontais) {
                for (LoginEntity.Card card : menuHorizontal.cards) {
                    if (card.servicoId == servico) {
                        check = true;
                    }
                }
            }
        }
        return check;
    }


    /**
     * Odonto logins get the dentist text; anything else, including no session, gets the medical
     * text.
     */
    public String getPlaceholderGuiaMedico() {
        String text = getString(R.string.medico_especialidade_clinica);
        if (validaLogin() && isLoginOdonto()) {
            text = getString(R.string.dentista_especialidade_clinica);
        }
        return text;
    }

    /**
     * Same odonto choice as getPlaceholderGuiaMedico, applied to the menu title.
     */
    public String getTitulaMenuGuiaMedico() {
        String text = getString(R.string.encontre_medicos);
        if (validaLogin() && isLoginOdonto()) {
            text = getString(R.string.encontre_dentistas);
        }
        return text;
    }

    /**
     * False without a valid session; otherwise the isPlanoOdonto flag of the first login record.
     */
    public boolean isLoginOdonto() {
        return validaLogin() ? mLogin.Data.get(0).isPlanoOdonto : false;
    }

    /**
     * mutate gives this drawable its own state, so the new color does not spread to other views
     * using the same resource; the cast requires that resource to be a GradientDrawable.
     */
    public static void setColorView(Context context, View view, int color, int layout) {
        GradientDrawable wrappedDrawable = (GradientDrawable) context.getResources().getDrawable(layout);
        wrappedDrawable.mutate();
        wrappedDrawable.setColor(color);
        view.setBackground(wrappedDrawable);
    }

    /**
     * Stores the flag with today's date; isAguardandoAtendimento honours it only on that same day.
     */
    public void saveAguardandoAtendimento(boolean aguardandoAtendimento) {
        SimpleDateFormat sdf = (SimpleDateFormat)
                SimpleDateFormat.getInstance();
        sdf.applyPattern("yyyyMMdd");

        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString("dataAtendimento", sdf.format(new Date()));
        editor.putBoolean("aguardandoAtendimento", aguardandoAtendimento);
        editor.apply();
    }

    /**
     * Returns false when no date was stored or the stored day is not today; otherwise it returns
     * the stored flag.
     */
    public boolean isAguardandoAtendimento() {
        boolean aguardandoAtendimento = false;

        SimpleDateFormat sdf = (SimpleDateFormat)
                SimpleDateFormat.getInstance();
        sdf.applyPattern("yyyyMMdd");
        try {
            SharedPreferences prefs = getSharedPrefs();
            aguardandoAtendimento = prefs.getBoolean("aguardandoAtendimento", false);
            String ultimaDataAguardandoAtendimento = prefs.getString("dataAtendimento", "");
            if (TextUtils.isEmpty(ultimaDataAguardandoAtendimento)) return false; //se a data for nula cancela a operação
            if (!ultimaDataAguardandoAtendimento.equals(sdf.format(new Date())))
                return false; //se a ultima data for diferente da atual cancela a operação
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aguardandoAtendimento;
    }

    /**
     * Stores one login response as a one-element array. getContratos and removeContratos pass the
     * login through Validacao.removeCaracteresEspeciais in the same way, so all three agree on the
     * key.
     */
    public void saveContratos(LoginEntity loginEntity, String login) {
        List<LoginEntity> mLista = new ArrayList<>();
        mLista.add(loginEntity);

        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE).edit();
        LoginEntity[] mListaArray = mLista.toArray(new LoginEntity[mLista.size()]);
        String json = gson.toJson(mListaArray);
        editor.putString("Contratos-" + Validacao.removeCaracteresEspeciais(login), json);
        editor.apply();
    }

    /**
     * Returns the stored response, or null when nothing is stored or parsing fails.
     */
    public LoginEntity getContratos(String login) {

        try {
            SharedPreferences pref = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
            String jsonString = pref.getString("Contratos-" + Validacao.removeCaracteresEspeciais(login), null);

            if (jsonString != null && !jsonString.equals("")) {
                LoginEntity[] mListMora = gson.fromJson(jsonString, LoginEntity[].class);

                List<LoginEntity> mList = Arrays.asList(mListMora);

                return mList.get(0);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void removeContratos(String login) {
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE).edit();
        editor.remove("Contratos-" + Validacao.removeCaracteresEspeciais(login));
        editor.apply();
    }

    public boolean getDadosCadastraisConfirm() {
        return dadosCadastraisConfirm;
    }

    public void setDadosCadastraisConfirm(boolean dadosCadastraisConfirm) {
        this.dadosCadastraisConfirm = dadosCadastraisConfirm;
    }

    public boolean isTelemedicinaSpeedtestConfirm() {
        return telemedicinaSpeedtestConfirm;
    }

    public void setTelemedicinaSpeedtestConfirm(boolean telemedicinaSpeedtestConfirm) {
        this.telemedicinaSpeedtestConfirm = telemedicinaSpeedtestConfirm;
    }

    /**
     * True when any contract in the response has currentCarteira as its card number, ignoring
     * case.
     */
    public boolean validaTrocaPlano(LoginEntity loginResponse) {
        if (loginResponse != null && loginResponse.Data != null && loginResponse.Data.size() > 0) {
            for (LoginEntity.Contratos infoUsuario : loginResponse.Data.get(0).contratos) {
                if (infoUsuario.carteira.equalsIgnoreCase(currentCarteira)) return true;
            }
        }
        return false;
    }

    /**
     * The titular comes first, from the first login record, followed by each dependent in server
     * order; empty without login data.
     */
    public static List<BeneficiarioEntity> getListaBeneficiarios(int maxIdade) {
        List<BeneficiarioEntity> listaBeneficiarios = new ArrayList<>();
        if (mLogin != null && mLogin.Data != null) {
            listaBeneficiarios.add(new BeneficiarioEntity(mLogin.Data.get(0).carteira, mLogin.Data.get(0).nome));
            for (LoginEntity.Dependentes dependente : mLogin.Data.get(0).dependentes) {
                listaBeneficiarios.add(new BeneficiarioEntity(dependente.carteira, dependente.nome, dependente.menor, dependente.titular, dependente.token, dependente.servicesToHide));
            }
        }
        return listaBeneficiarios;
    }

    /**
     * A new entity holding only card number and name, or null without login data.
     */
    public static BeneficiarioEntity getBeneficiarioTitular() {
        if (mLogin != null && mLogin.Data != null) {
            return new BeneficiarioEntity(mLogin.Data.get(0).carteira, mLogin.Data.get(0).nome);
        }
        return null;
    }

    /**
     * Formats the result as name, dash, card. When neither the titular nor any dependent matches,
     * ignoring case, it returns the card number itself.
     */
    public static String getNomeBeneficiario(String carteira) {
        String nome = carteira;
        if (mLogin != null && mLogin.Data != null) {
            if (mLogin.Data.get(0).carteira.equalsIgnoreCase(carteira)) {
                nome = mLogin.Data.get(0).nome + " - " + mLogin.Data.get(0).carteira;
            } else {
                for (LoginEntity.Dependentes dependente : mLogin.Data.get(0).dependentes) {
                    if (dependente.carteira.equalsIgnoreCase(carteira)) {
                        nome = dependente.nome + " - " + dependente.carteira;
                        break;
                    }
                }
            }
        }
        return nome;
    }

    /**
     * Relies on getPackageInfo throwing NameNotFoundException for packages that are not installed.
     */
    public boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows a full-screen alert built from data.fullScreenData with action code
     * RESULT_NOVA_ATUALIZACAO. When the user confirms, it navigates only if the alert data carries
     * a navigation target.
     */
    public static void onResultNovaAtualizacao(ProgressAppCompatActivity activity, AbstractEntity.AlertData data) {
        new AlertFullScreen(activity, data.fullScreenData.title, data.fullScreenData.message, data.fullScreenData.okTitle,
                data.fullScreenData.image, Globals.RESULT_NOVA_ATUALIZACAO, data, true, new AlertFullScreen.IAlertFullScreenCaller() {

            @Override
            public void onDialogSuccessMessage(int actionCode, Object value) {

                if (actionCode == RESULT_NOVA_ATUALIZACAO) {
                    AbstractEntity.AlertData data = (AbstractEntity.AlertData) value;
                    if (data != null && data.fullScreenData != null && data.fullScreenData.navigation != null) {
                        NavigationDrawerFragment.onClickNavigation(data.fullScreenData.navigation.id, activity.mGlobals, activity, "link", data.fullScreenData.navigation.navId, 1, -1);
                    }
                }
            }
        });

    }

    /**
     * Can return null when no network is active; the isConnected helpers handle that.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connMgr.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Each type check also requires a connected network, so a disconnected Ethernet link gives
     * false.
     */
    public static boolean isConnectedEthernet(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isConnectedWifi(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isConnectedMobile(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Link speed in Mbps from WifiInfo; 0 when no connection info is available.
     */
    public static int getWifiSpeed(Context context) {
        int speed = 0;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            speed = wifiInfo.getLinkSpeed();
        }
        return speed;
    }

    /**
     * Estimated upstream bandwidth in kbps of the active network on Android 6 and later; 0 on
     * older versions.
     */
    public int getConnectionUploadSpeed() {
        int upSpeed = 0;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network nw = cm.getActiveNetwork();
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            upSpeed = actNw.getLinkUpstreamBandwidthKbps();
        }
        return upSpeed;
    }

    /**
     * Same as the instance version but returns 0 when the active network reports no capabilities.
     */
    public static int getConnectionUploadSpeed(Context context) {
        int upSpeed = 0;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network nw = cm.getActiveNetwork();
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            if (actNw != null) {
                upSpeed = actNw.getLinkUpstreamBandwidthKbps();
            }
        }
        return upSpeed;
    }

    /**
     * Downstream counterpart of getConnectionUploadSpeed, in kbps, with the same fallbacks to 0.
     */
    public static int getConnectionDownloadSpeed(Context context) {
        int downSpeed = 0;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network nw = cm.getActiveNetwork();
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            if (actNw != null) {
                downSpeed = actNw.getLinkDownstreamBandwidthKbps();
            }
        }
        return downSpeed;
    }

    /**
     * Checks in order: disconnected, ethernet, Wi-Fi, mobile. Mobile is refined by
     * Phone.getConnectionType only when READ_PHONE_STATE is granted. Any other connected type
     * gives an empty string.
     */
    public String getNetworkType(Context context) {
        if (!isConnected(context)) {
            return "disconnected";
        } else if (isConnectedEthernet(context)) {
            return "ethernet";
        } else if (isConnectedWifi(context)) {
            return "wifi";
        } else if (isConnectedMobile(context)) {
            if (Globals.checkPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
                return Phone.getConnectionType(context);
            } else {
                return "cellular";
            }
        }
        return "";
    }

    /**
     * Builds a diagnostics record for a call: OS, device, app version, network type, a bandwidth
     * text such as "upload: 5000kbps download: 20000kbps", and whether camera and microphone are
     * granted. The server result is only logged.
     */
    public void postTelemedicinaLogAcessoChamada(AppCompatActivity activity,String chamadaId){
        TelemedicinaLogAcessoChamadaEntity.Request request = new TelemedicinaLogAcessoChamadaEntity.Request(
                chamadaId,
                "Android",
                "Versao " + android.os.Build.VERSION.RELEASE + " SDK " + android.os.Build.VERSION.SDK_INT,
                android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL,
                getAppVersionName(),
                getNetworkType(activity),
                "upload: " + getConnectionUploadSpeed(activity) + "kbps download: " + getConnectionDownloadSpeed(activity) + "kbps",
                checkPermission(activity, android.Manifest.permission.CAMERA),
                checkPermission(activity, android.Manifest.permission.RECORD_AUDIO)
        );

        mSyncService.postTelemedicinaLogAcessoChamada(hashLogin, request, new Callback<DefaultResponseEntity>() {
            @Override
            public void success(DefaultResponseEntity responseEntity, Response response) {
                if (responseEntity != null) {
                    Log.i("telemedicina", responseEntity.Result + " " + (TextUtils.isEmpty(responseEntity.Message)?"":responseEntity.Message));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Resolves all addresses and returns the first whose class is exactly type, so
     * Inet4Address.class picks an IPv4 result. Throws UnknownHostException when none match;
     * resolving the name is a blocking network call.
     */
    public static InetAddress getInetAddress(String hostname, Class<? extends InetAddress> type) throws UnknownHostException {

        InetAddress[] allByNames = InetAddress.getAllByName(hostname);
        for (InetAddress address : allByNames) {
            if (type.equals(address.getClass())) {
                return address;
            }
        }
        throw new UnknownHostException("Could not find IP address of type " + type.getSimpleName());

    }

    /**
     * Returns the first network with the given transport that also declares internet capability,
     * or null when there is none.
     */
    public static Network getNetwork(Context context, int transportType) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            if (nc != null && nc.hasTransport(transportType) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return network;
            }
        }
        return null;
    }

    /**
     * Prefers the analytics title from DrawerLayoutEntity and falls back to the service
     * description.
     */
    public static String getServicoUrlTituloAnalytics(Globals globals, int servico) {
        String titulo = DrawerLayoutEntity.getTituloAnalytics(globals, servico);
        if (!TextUtils.isEmpty(titulo)) {
            return titulo;
        }
        return getDescricaoServico(globals, servico);
    }

    /**
     * Opens the web view for the telemedicine service with the webchat_suporte config value as
     * URL; that value is an empty string when not configured.
     */
    public static void iniciarSuporteTelemedicina(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("servico_id", DrawerLayoutEntity.ID_TELEMEDICINA);
        intent.putExtra("extra_url", Globals.getValorConfigServico(DrawerLayoutEntity.ID_TELEMEDICINA, "webchat_suporte"));
        context.startActivity(intent);
    }

    /**
     * Compares the first login record's filial with a fixed code; false without login data or with
     * an empty filial.
     */
    public boolean isFilialFatima(){
        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
            if (!TextUtils.isEmpty(Globals.mLogin.Data.get(0).filial)) {
                return Globals.mLogin.Data.get(0).filial.equals("02004003");
            }
        }
        return false;
    }

    /**
     * Same check as the method above, with another fixed code.
     */
    public boolean isFilialHumanaSul(){
        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
            if (!TextUtils.isEmpty(Globals.mLogin.Data.get(0).filial)) {
                return Globals.mLogin.Data.get(0).filial.equals("02004001");
            }
        }
        return false;
    }

    /**
     * Same check again, with a third fixed code.
     */
    public boolean isFilialSAMP(){
        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
            if (!TextUtils.isEmpty(Globals.mLogin.Data.get(0).filial)) {
                return Globals.mLogin.Data.get(0).filial.equals("02003001");
            }
        }
        return false;
    }

    /**
     * In each horizontal menu, replaces the first card with the service id, or removes it when
     * card is null. The break stops after one change per menu, which also means removal never
     * skips the next index.
     */
    public static void updateDashboardMenusHorizontal(int servicoId, LoginEntity.Card card){
        if (mLogin != null && mLogin.Data != null && mLogin.Data.size() > 0 && mLogin.Data.get(0).dashboard != null) {
            if (mLogin.Data.get(0).dashboard.menusHorizontais != null && mLogin.Data.get(0).dashboard.menusHorizontais.size() > 0) {
                for (LoginEntity.MenuHorizontal hor :
                        mLogin.Data.get(0).dashboard.menusHorizontais) {
                    for (int i = 0; i < hor.cards.size(); i++) {
                        if (hor.cards.get(i).servicoId == servicoId) {
                           if (card != null) {
                               //atualiza o item
                               hor.cards.set(i, card);
                           } else {
                               //remover o card
                               hor.cards.remove(i);
                           }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the provider config value. A missing value comes back as "", which fails parsing, so
     * 2 is returned.
     */
    public static int getTelemedicinaProvider() {
        int provider = 2;
        try {
            provider = Integer.parseInt(getValorConfigServico(DrawerLayoutEntity.ID_TELEMEDICINA, "provider"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provider;
    }

    /**
     * Same parsing and fallback to 2 as getTelemedicinaProvider, for the providerElective key.
     */
    public static int getTelemedicinaProviderElective() {
        int provider = 2;
        try {
            provider = Integer.parseInt(getValorConfigServico(DrawerLayoutEntity.ID_TELEMEDICINA, "providerElective"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provider;
    }

    /**
     * Holds the activity last passed to setCurrentActivity; nothing in this class clears it.
     */
    private Activity mCurrentActivity;

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    /**
     * Returns true unconditionally.
     */
    public boolean isGuiaMedicoPesquisa() {
        return true;
    }

}

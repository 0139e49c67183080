/*
 * Runs a pre-consultation check screen for a telemedicine call: it asks for camera and microphone
 * permission, shows a front-camera preview, and scores the network from connection type, link
 * speed and one ping to the app's server. Each permission result or finished ping calls
 * validarItens, which turns the Continue button on only when both permissions are held and the
 * last score is at least SCORE_RUIM. Continue opens a disclaimer dialog. Its success callback
 * sends the user to one of three consultation screens based on the intent's tipoAtendimento and
 * the configured provider. The ping runs on a background executor and posts the score back to the
 * UI thread.
 */
package br.com.ralbenia.cliente;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.dialog.AlertFullScreen;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.Ping;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowPermissionsDialog;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.ProgressWheel;
import br.com.ralbenia.cliente.layout.TextViewCustom;
import br.com.ralbenia.cliente.sync.SyncService;

import com.google.common.util.concurrent.ListenableFuture;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutionException;

/**
 * Shared state: the measurement fields below are filled by initTesteVelocidade and the ping
 * thread, then read by calcularScore on the UI thread.
 */
public class SpeedtestActivity extends ProgressAppCompatActivity implements AlertFullScreen.IAlertFullScreenCaller {
    ButtonCustom mBtnSpeedtest;
    ButtonCustom mBtnCamera;
    ButtonCustom mBtnMicrofone;
    ButtonCustom mBtnContinuar;
    ImageView mIconMicrofone;
    ImageView mIconSpeedtest;
    ImageView mIconCamera;
    ProgressWheel mProgressCamera;
    ProgressWheel mProgressMicrofone;
    ProgressWheel mProgressSpeedtest;
    ImageView mIconStatus;
    TextViewCustom mTextStatus;
    RelativeLayout mCardStatus;
    TextViewCustom mTitleStatus;

    PreviewView mCameraPreview;
    ImageView mPlaceholderCamera;
    /**
     * Kept so a new test can cancel the ping still in flight before starting another one.
     */
    private PingRunnable mPingRunnable;

    /**
     * Requested in onCreate and consumed in init; init must run after onCreate sets it, or
     * addListener would hit a null future.
     */
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    public int mTipoAtendimento;
    /**
     * Raw results of the last network test; they keep their previous values until the next test
     * overwrites them.
     */
    boolean mStatusConectadoValue;
    String mTipoConexaoValue;
    long mLatenciaValue;
    long mVelocidadeValueDownload;
    long mVelocidadeValueUpload;
    public boolean mAcessoPush;
    public long mAppointmentId;
    public String mClinicaId;
    boolean mWasRedirected;
    /**
     * Zero until a ping result arrives, so on first display validarItens never enables Continue
     * through the score branch.
     */
    int mScoreFinalValue;
    /**
     * Lower bounds of the rating bands used by displayScoreCard and the sub-scores; a score of 70
     * is BOM, 69 is REGULAR, 49 is RUIM.
     */
    private static final int SCORE_EXCELENTE = 100;
    private static final int SCORE_BOM = 90;
    private static final int SCORE_REGULAR = 70;
    private static final int SCORE_RUIM = 50;
    /**
     * Weights of the three sub-scores; they add up to 27, the divisor in calcularScore.
     */
    private static final int WEIGHTED_CONNECTION_SPEED = 7;
    private static final int WEIGHTED_CONNECTION_TYPE = 10;
    private static final int WEIGHTED_CONNECTION_LATENCY = 10;
    /**
     * Request codes matched in onRequestPermissionsResult to tell which button started the
     * request.
     */
    public static final int REQUEST_CODE = 1;
    public static final int REQUEST_PERMISSIONS_CAMERA = 9;
    public static final int REQUEST_PERMISSIONS_AUDIO = 8;
    
    public String mIdEspecialidade;
    public long mIdMedico;
    public boolean mReagendar;
    public boolean mAgendado;
    public boolean mEletivoConexa;

    /**
     * Host used for the latency ping; onCreate replaces it with the server URL's host when that
     * URL parses.
     */
    private String PING_URL = "video.partner.example";
    /**
     * Port passed to Ping; onCreate takes it from the server URL. A URL without an explicit port
     * reports -1 there, so the protocol default is used instead, e.g. 443 for https.
     */
    private int mPingPorta = 443;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedtest, "");

        // Without a valid login the user is sent out and init is skipped, so no views or listeners
        // are set up.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, SpeedtestActivity.this, true);
            return;
        }
        // If the server URL cannot be parsed, the fallback host is used and mPingPorta keeps its
        // initial 443.
        try {
            URL servidor = new URL(SyncService.getServerUrl());
            PING_URL = servidor.getHost();
            mPingPorta = servidor.getPort() > 0 ? servidor.getPort() : servidor.getDefaultPort();
        } catch(Exception e){
            Log.d("Telemedicina", e.getMessage());
            PING_URL = "app.portal.example";
        }
        // CameraX binding is asynchronous; the provider future completes later and is handled by
        // the listener set in init.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        mGlobals = ((Globals) getApplicationContext());
        // Intent extras are kept only to be forwarded to the next screen; numeric ones default to
        // 0 and strings to null when absent.
        mTipoAtendimento = getIntent().getIntExtra("tipoAtendimento", 0);
        mAcessoPush = getIntent().getBooleanExtra("acessoPush", false);
        mAppointmentId = getIntent().getLongExtra("appointmentId", 0);
        mClinicaId = getIntent().getStringExtra("clinicaId");
        mIdEspecialidade = getIntent().getStringExtra("telemedicina_specialty_id");
        mIdMedico = getIntent().getLongExtra("telemedicina_doctor_id", 0);
        mReagendar = getIntent().getBooleanExtra("reagendar", false);
        mAgendado = getIntent().getBooleanExtra("agendado", false);
        mEletivoConexa = getIntent().getBooleanExtra("eletivoConexa", false);
        init();
    }

    private void init() {
        mCameraPreview = (PreviewView) findViewById(R.id.preview_view);
        // The listener runs on the main executor because bindToLifecycle must be called on the
        // main thread; a failed future leaves the preview unbound.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (ExecutionException | InterruptedException e) {
            }
        }, ContextCompat.getMainExecutor(this));
        mPlaceholderCamera = (ImageView) findViewById(R.id.camera_placeholder);

        mProgressCamera = (ProgressWheel) findViewById(R.id.progress_wheel_2);
        mProgressMicrofone = (ProgressWheel) findViewById(R.id.progress_wheel_1);
        mProgressSpeedtest = (ProgressWheel) findViewById(R.id.progress_wheel_3);
        mIconCamera = (ImageView) findViewById(R.id.icon_2);
        mIconMicrofone = (ImageView) findViewById(R.id.icon_1);
        mIconSpeedtest = (ImageView) findViewById(R.id.icon_3);
        mIconStatus = (ImageView) findViewById(R.id.icon_4);
        mBtnCamera = (ButtonCustom) findViewById(R.id.btn_camera);
        mBtnMicrofone = (ButtonCustom) findViewById(R.id.btn_microfone);
        mBtnSpeedtest = (ButtonCustom) findViewById(R.id.btn_conexao);
        mBtnContinuar = (ButtonCustom) findViewById(R.id.btn_continuar_telemedicina);
        mCardStatus = (RelativeLayout) findViewById(R.id.card_status);
        mTitleStatus = (TextViewCustom) findViewById(R.id.tv_title);
        mTextStatus = (TextViewCustom) findViewById(R.id.tv_message);

        // Starts the wheel first; if the network-state permissions are missing, the test waits for
        // onRequestPermissionsResult with REQUEST_CODE.
        mBtnSpeedtest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIconProgress(mIconSpeedtest, mProgressSpeedtest);
                if (!Globals.checkPermission(SpeedtestActivity.this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE})) {
                    ActivityCompat.requestPermissions(SpeedtestActivity.this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE}, REQUEST_CODE);
                } else {
                    initTesteVelocidade();
                }
            }
        });

        // The wheel spins until onRequestPermissionsResult with REQUEST_PERMISSIONS_CAMERA stops
        // it.
        mBtnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIconProgress(mIconCamera, mProgressCamera);
                Globals.requestPermissions(SpeedtestActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSIONS_CAMERA);
            }
        });

        mBtnMicrofone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIconProgress(mIconMicrofone, mProgressMicrofone);
                Globals.requestPermissions(SpeedtestActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSIONS_AUDIO);
            }
        });

        // Continue gets its dialog action first, so validarItens only has to toggle its enabled
        // state. validarItens also reflects permissions granted before this screen opened.
        setButtonContinue();

        validarItens();
    }

    /**
     * Shows the front camera in mCameraPreview. Binding to this activity's lifecycle lets CameraX
     * start and stop the camera along with the activity.
     */
    void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder()
            .build();

        CameraSelector cameraSelector = new CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
            .build();

        preview.setSurfaceProvider(mCameraPreview.getSurfaceProvider());

        cameraProvider.bindToLifecycle(this, cameraSelector, preview);
    }

    /**
     * Swaps an icon for its spinning wheel while a permission request or test is pending;
     * stopIconProgress reverses it.
     */
    private void startIconProgress(ImageView icon, ProgressWheel progress){
        icon.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
        progress.spin();
    }

    private void stopIconProgress(ImageView icon, ProgressWheel progress){
        icon.setVisibility(View.VISIBLE);
        progress.stopSpinning();
        progress.setVisibility(View.GONE);
    }

    /**
     * Restores the Continue action after setButtonRedirect has replaced it. The dialog type 4
     * passed here is the value that onDialogSuccessMessage checks.
     */
    private void setButtonContinue(){
        mBtnContinuar.setText(getString(R.string.continuar));
        mBtnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exibe Disclaimer de orientacao
                ShowPermissionsDialog.showDialogDisclaimerOrientacao(
                    4, false, SpeedtestActivity.this, SpeedtestActivity.this);
            }
        });
    }

    @Override
    public void onDialogSuccessMessage(int dialogType, Object params) {
        // Only the orientation disclaimer, type 4, leads on; the flag is stored before routing.
        if (dialogType == 4) {
            mGlobals.setTelemedicinaSpeedtestConfirm(true);
            // Values 0 and 2 route through the immediate-care provider, and 1 through the elective
            // one. Any other value only sets the flag and stays on this screen.
            switch (mTipoAtendimento) {
                case 0:
                case 2:
                    if (Globals.getTelemedicinaProvider() == 1 ||
                        mEletivoConexa) {
                        telemedicinaConsultaConexa();
                    } else {
                        telemedicinaConsultaPaMk();
                    }
                    break;
                case 1:
                    if (Globals.getTelemedicinaProviderElective() == 1) {
                        telemedicinaConsultaConexa();
                    } else {
                        telemedicinaConsultaEletivaMk();
                    }
                    break;
            }
        }
    }

    /*
     * Acesso Consulta Imediata MK
     */
    private void telemedicinaConsultaPaMk() {
        // Wallet selection gets the immediate-care context, and this screen finishes so Back does
        // not return to the check.
        Intent intent = new Intent(this, SelecaoCarteiraActivity.class);
        intent.putExtra("idTela", DrawerLayoutEntity.ID_TELEMEDICINA);
        intent.putExtra("tipoAtendimento", mTipoAtendimento);
        intent.putExtra("agendado", mAgendado);
        startActivity(intent);
        finish();

    }

    /*
     * Acesso Consulta Eletiva MK
     */
    private void telemedicinaConsultaEletivaMk() {
        // Forwards the rescheduling flag and the chosen specialty and doctor so the elective flow
        // can continue after wallet selection.
        Intent intent = new Intent(this, SelecaoCarteiraActivity.class);
        intent.putExtra("idTela", DrawerLayoutEntity.ID_TELEMEDICINA);
        intent.putExtra("tipoAtendimento", mTipoAtendimento);
        intent.putExtra("telemedicina_reagendar", mReagendar);
        intent.putExtra("telemedicina_specialty_id", mIdEspecialidade);
        intent.putExtra("telemedicina_doctor_id", mIdMedico);
        startActivity(intent);
        finish();

    }

    /*
     * Acesso Consulta Imediata Conexa
     */
    private void telemedicinaConsultaConexa(){
        // Opens the consultation screen directly with the appointment and clinic data received in
        // onCreate.
        mGlobals.setTelemedicinaSpeedtestConfirm(true);
        Intent intent = new Intent(this, TelemedicinaConsultaActivity.class);
        intent.putExtra("tipoAtendimento", mTipoAtendimento);
        intent.putExtra("acessoPush", mAcessoPush);
        intent.putExtra("appointmentId", mAppointmentId);
        intent.putExtra("clinicaId", mClinicaId);
        intent.putExtra("agendado", mAgendado);
        startActivity(intent);
        finish();
    }

    /**
     * Used when a permission was denied without a further prompt. Continue then opens the app
     * settings instead of the dialog, and is enabled even though permissions are missing.
     */
    private void setButtonRedirect(){
        mBtnContinuar.setText(getString(R.string.Acessar_configuracoes));
        mBtnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the trip to settings so onResume knows to re-check permissions when the
                // user comes back.
                mWasRedirected = true;
                ShowPermissionsDialog.redirectToAppSettings(SpeedtestActivity.this);
            }
        });
        mBtnContinuar.setEnabled(true);
    }

    /**
     * Re-reads both permissions and updates the icons as a side effect. Continue is enabled when
     * both are held and the score is at least SCORE_RUIM, and disabled when either is missing.
     * With both held and a lower score, its state is left as it was.
     */
    private void validarItens(){
        boolean validCamera = validarPermissaoCamera();
        boolean validMic = validarPermissaoMicrofone();

        if(validCamera && validMic){
            mBtnSpeedtest.setEnabled(true);
            // Restores the Continue action here, since a previous denial may have switched it to
            // the settings redirect.
            if(mScoreFinalValue >= SCORE_RUIM){
                setButtonContinue();
                mBtnContinuar.setEnabled(true);
            }
        } else {
            mBtnContinuar.setEnabled(false);
        }
    }

    /**
     * When granted, the camera button is locked, the icon turns into a check, and the live preview
     * replaces the placeholder. Nothing changes when not granted.
     */
    private boolean validarPermissaoCamera(){
        if (Globals.checkPermission(SpeedtestActivity.this, Manifest.permission.CAMERA)) {
            mBtnCamera.setEnabled(false);
            mIconCamera.setImageResource(R.drawable.ic_circle_check_solid);
            mIconCamera.setColorFilter(ContextCompat.getColor(SpeedtestActivity.this, R.color.circle_page_indicator), android.graphics.PorterDuff.Mode.SRC_IN);
            mPlaceholderCamera.setVisibility(View.GONE);
            mCameraPreview.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    private boolean validarPermissaoMicrofone(){
        if (Globals.checkPermission(SpeedtestActivity.this, Manifest.permission.RECORD_AUDIO)) {
            mBtnMicrofone.setEnabled(false);
            mIconMicrofone.setImageResource(R.drawable.ic_circle_check_solid);
            mIconMicrofone.setColorFilter(ContextCompat.getColor(SpeedtestActivity.this, R.color.circle_page_indicator), android.graphics.PorterDuff.Mode.SRC_IN);
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs only after a settings redirect: it hides the permissions card and re-checks, so
        // permissions granted in settings take effect without restarting the screen.
        if (mWasRedirected) {
            mWasRedirected = false;
            mCardStatus.setVisibility(View.INVISIBLE);
            validarItens();
        }
    }

    /**
     * Each branch first stops the matching wheel. Only grantResults[0] is read, which for the
     * network request is ACCESS_NETWORK_STATE.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CAMERA) {
            stopIconProgress(mIconCamera, mProgressCamera);
            // An empty grantResults array, as when the request is interrupted, falls through to
            // the denial branches.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                validarItens();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                mBtnCamera.setEnabled(true);
                mIconCamera.setImageResource(R.drawable.ic_wifi_solid);
                mIconCamera.setColorFilter(null);
            } else {
                // No rationale after a denial means the system will not prompt again, so the user
                // is pointed to app settings and the button is locked with a ban icon.
                setButtonRedirect();
                displayPermissionsCard();
                mBtnCamera.setEnabled(false);
                mIconCamera.setImageResource(R.drawable.ic_ban_solid);
                mIconCamera.setColorFilter(null);
            }
        } else
        if (requestCode == REQUEST_PERMISSIONS_AUDIO) {
            // Same three-way handling as the camera branch, applied to RECORD_AUDIO.
            stopIconProgress(mIconMicrofone, mProgressMicrofone);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                validarItens();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                mBtnMicrofone.setEnabled(true);
                mIconMicrofone.setImageResource(R.drawable.ic_wifi_solid);
                mIconMicrofone.setColorFilter(null);
            } else {
                setButtonRedirect();
                displayPermissionsCard();
                mBtnMicrofone.setEnabled(false);
                mIconMicrofone.setImageResource(R.drawable.ic_ban_solid);
                mIconMicrofone.setColorFilter(null);
            }
        } else
        if (requestCode == REQUEST_CODE) {
            // A denial that can still be asked again only stops the wheel, leaving the test button
            // enabled for a retry.
            stopIconProgress(mIconSpeedtest, mProgressSpeedtest);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initTesteVelocidade();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_NETWORK_STATE)) {
                setButtonRedirect();
                displayPermissionsCard();
                mBtnSpeedtest.setEnabled(false);
                mIconSpeedtest.setImageResource(R.drawable.ic_ban_solid);
                mIconSpeedtest.setColorFilter(null);
            }
        }
    }

    /**
     * Collects the connection type and link speed synchronously, then starts the ping; the score
     * is computed only once the ping reports back.
     */
    private void initTesteVelocidade(){
        mStatusConectadoValue = Globals.isConnected(SpeedtestActivity.this);
        mTipoConexaoValue = mGlobals.getNetworkType(SpeedtestActivity.this);
        // When not connected, the speed fields keep the values from an earlier test; calcularScore
        // then returns early anyway.
        if(mStatusConectadoValue) {
            if(TextUtils.equals(mTipoConexaoValue, "wifi")){
                // Wi-Fi gives one link speed, scaled by 1000 here, and upload is left unset
                // because the speed scorer copies download into it for Wi-Fi. For example, 5
                // becomes 5000 and reaches the top speed tier.
                mVelocidadeValueDownload = Globals.getWifiSpeed(SpeedtestActivity.this) * 1000L;
            } else {
                mVelocidadeValueDownload = Globals.getConnectionDownloadSpeed(SpeedtestActivity.this);
                mVelocidadeValueUpload = Globals.getConnectionUploadSpeed(SpeedtestActivity.this);
            }
        }

        // Setting the old ping's count to 0 stops it from producing further results that would
        // overwrite the new latency.
        if (mPingRunnable != null)
            mPingRunnable.cancel();
        // The wifi flag ties the ping to the Wi-Fi network, so it measures the same link whose
        // speed was just read.
        mPingRunnable = new PingRunnable(PING_URL, mGlobals.getNetworkType(SpeedtestActivity.this).equals("wifi"), InetAddress.class);

        // The serial executor runs pings one at a time off the UI thread, so the blocking DNS
        // lookup and ping do not freeze the screen.
        AsyncTask.SERIAL_EXECUTOR.execute(mPingRunnable);
    }

    /**
     * Combines three 0–100 sub-scores into a weighted average using integer division.
     */
    private void calcularScore(){
        mScoreFinalValue = 0;
        // Disconnected means a final score of zero, returned before the card, wheel or buttons are
        // updated.
        if(!Globals.isConnected(SpeedtestActivity.this))
            return;
    
        int scoreTipoConexao = getScoreTipoConexao(mTipoConexaoValue);
        int scoreVelocidade = getScoreVelocidadeConexao(mVelocidadeValueDownload, mVelocidadeValueUpload, mTipoConexaoValue);
        int scoreLatency = getScoreLatencia(mLatenciaValue);
    
        // Example: wifi (100), speed 5000 (100), latency 120 (90) gives (1000 + 700 + 900) / 27 =
        // 96, shown as EXCELENTE. Another: 4g (80), 800 down and 700 up (60), latency 300 (70)
        // gives (800 + 420 + 700) / 27 = 71, shown as BOM.
        mScoreFinalValue = ((scoreTipoConexao * WEIGHTED_CONNECTION_TYPE) + (scoreVelocidade * WEIGHTED_CONNECTION_SPEED) + (scoreLatency * WEIGHTED_CONNECTION_LATENCY)) / (WEIGHTED_CONNECTION_TYPE + WEIGHTED_CONNECTION_SPEED + WEIGHTED_CONNECTION_LATENCY);
    
        // Card first, then the wheel stops, then validarItens, which needs the new
        // mScoreFinalValue to decide on Continue.
        displayScoreCard(mScoreFinalValue);
        stopIconProgress(mIconSpeedtest, mProgressSpeedtest);
        validarItens();
    }

    /**
     * Reuses the status card for the blocked-permissions message; hiding the status icon separates
     * it from a score card.
     */
    private void displayPermissionsCard(){
        mTitleStatus.setText(getResources().getString(R.string.camera_e_ou_microfone_bloquados));
        mIconStatus.setVisibility(View.GONE);
        mTextStatus.setText(getResources().getString(R.string.speedtest_erro_permissoes));
        mCardStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Bands checked from the bottom: below 50 RUIM, 50–69 REGULAR, 70–89 BOM, 90 and above
     * EXCELENTE. BOM and EXCELENTE share the same color.
     */
    private void displayScoreCard(int score){
        if(score < SCORE_RUIM){
            mTitleStatus.setText(getResources().getString(R.string.RUIM));
            mTitleStatus.setTextColor(getResources().getColor(R.color.text_color_red));
            mIconStatus.setColorFilter(ContextCompat.getColor(SpeedtestActivity.this, R.color.text_color_red), android.graphics.PorterDuff.Mode.SRC_IN);
            mTextStatus.setText(getResources().getString(R.string.conexao_ruim));
            mCardStatus.setVisibility(View.VISIBLE);

        } else if(score < SCORE_REGULAR){
            mTitleStatus.setText(getResources().getString(R.string.REGULAR));
            mTitleStatus.setTextColor(getResources().getColor(R.color.background_color_yellow));
            mIconStatus.setColorFilter(ContextCompat.getColor(SpeedtestActivity.this, R.color.background_color_yellow), android.graphics.PorterDuff.Mode.SRC_IN);
            mTextStatus.setText(getResources().getString(R.string.conexao_regular));
            mCardStatus.setVisibility(View.VISIBLE);

        } else if(score < SCORE_BOM){
            mTitleStatus.setText(getResources().getString(R.string.BOM));
            mTitleStatus.setTextColor(getResources().getColor(R.color.circle_page_indicator));
            mIconStatus.setColorFilter(ContextCompat.getColor(SpeedtestActivity.this, R.color.circle_page_indicator), android.graphics.PorterDuff.Mode.SRC_IN);
            mTextStatus.setText(getResources().getString(R.string.conexao_boa));
            mCardStatus.setVisibility(View.VISIBLE);

        } else{
            mTitleStatus.setText(getResources().getString(R.string.EXCELENTE));
            mTitleStatus.setTextColor(getResources().getColor(R.color.circle_page_indicator));
            mIconStatus.setColorFilter(ContextCompat.getColor(SpeedtestActivity.this, R.color.circle_page_indicator), android.graphics.PorterDuff.Mode.SRC_IN);
            mTextStatus.setText(getResources().getString(R.string.conexao_excelente));
            mCardStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both directions must reach a tier, so the slower one decides. Below 300 gives 0, 300–599
     * gives 30, 600–999 gives 60, 1000–3499 gives 90, and 3500 or more gives 100. For example,
     * 4000 down and 800 up gives 60.
     */
    private int getScoreVelocidadeConexao(long velocidadeDownload, long velocidadeUpload, String tipoConexao){
        int score = 0;
        // Wi-Fi reports a single link speed, used for both directions
        if("wifi".equals(tipoConexao)){
            // Without this, Wi-Fi upload would stay 0 or stale from an earlier cellular test and
            // cap the score.
            velocidadeUpload = velocidadeDownload;
        }
        if(velocidadeUpload >= 300 && velocidadeDownload >= 300){
            if(velocidadeUpload >= 600 && velocidadeDownload >= 600){
                if(velocidadeUpload >= 1000 && velocidadeDownload >= 1000){
                    if(velocidadeUpload >= 3500 && velocidadeDownload >= 3500){
                        score = SCORE_EXCELENTE;
                    } else{
                        score = SCORE_BOM;
                    }
                } else{
                    score = 60;
                }
            } else{
                score = 30;
            }
        }
        return score;
    }

    /**
     * A null, empty or unlisted type scores 0; the emptiness check also keeps a null string out of
     * the switch, which would throw.
     */
    private int getScoreTipoConexao(String mConnType){
        int score = 0;
        if (!TextUtils.isEmpty(mConnType)) {
            switch (mConnType) {
                case "wifi":
                    score = 100;
                    break;
                case "ethernet":
                    score = 100;
                    break;
                case "5g":
                    score = 90;
                    break;
                case "4g":
                    score = 80;
                    break;
                case "3g":
                    score = 40;
                    break;
                case "cellular":
                    score = 20;
                    break;
            }
        }
        return score;
    }

    /**
     * A negative value is the -1 recorded for a failed ping, so failure scores the same as latency
     * above 1000.
     */
    private int getScoreLatencia(long mLatenciaValue){
        int score = 0;
        if(mLatenciaValue < 0){
            score = 0;
        } else if(mLatenciaValue <= 50){
            score = 100;
        } else if(mLatenciaValue <= 150){
            score = 90;
        } else if(mLatenciaValue <= 250){
            score = 80;
        } else if(mLatenciaValue <= 350){
            score = 70;
        } else if(mLatenciaValue <= 600){
            score = 50;
        } else if(mLatenciaValue <= 1000){
            score = 20;
        } else {
            score = 0;
        }
        return score;
    }

    /**
     * Resolves the host and runs one ping on the executor thread. Every outcome, including a
     * lookup failure, is reported through loadLatencia, so the score is always recomputed after a
     * test.
     */
    class PingRunnable implements Runnable {
        private final String mHost;
        private final Class<? extends InetAddress> mInetClass;
        private final boolean mWifi;
        private Ping mPing;
    
        /**
         * inetClass picks how the host is resolved: InetAddress.class uses the plain system
         * lookup, and any other class goes through Globals.getInetAddress.
         */
        public PingRunnable(@NonNull String host, boolean showWifi, @NonNull Class<? extends InetAddress> inetClass) {
            mHost = host;
            mWifi = showWifi;
            mInetClass = inetClass;
        }
    
        @Override
        public void run() {
            try {
                // DNS resolution happens here on the background thread; an unknown host goes
                // straight to the catch below.
                final InetAddress dest =
                    (mInetClass == InetAddress.class) ?
                        InetAddress.getByName(mHost) :
                        Globals.getInetAddress(mHost, mInetClass);
            
                // Success and error callbacks both wrap their result in a PingEntity, with -1 as
                // the time on error, so loadLatencia handles them the same way.
                Ping ping = new Ping(dest, new Ping.PingListener() {
                    @Override
                    public void onPing(long timeMs, int count) {
                        Ping.PingEntity entity = new Ping.PingEntity(count, timeMs, dest, null);
                        loadLatencia(entity);
                    }
                
                    @Override
                    public void onPingException(Exception e, int count) {
                        Ping.PingEntity entity = new Ping.PingEntity(count, -1, dest, e);
                        loadLatencia(entity);
                    }
                });
        
                // When a Wi-Fi test finds no Wi-Fi network, it is reported like an unresolved host
                // and the latency becomes -1.
                if (mWifi) {
                    Network network = Globals.getNetwork(getApplicationContext(), NetworkCapabilities.TRANSPORT_WIFI);
                    if (network == null) throw new UnknownHostException("Failed to find a WiFi Network");
                    ping.setNetwork(network);
                }
            
                // The ping targets the server's own port from onCreate rather than a fixed one.
                ping.setPorta(mPingPorta);
                mPing = ping;
                // A count of 1 yields one callback, so calcularScore runs once per test; cancel
                // lowers it to 0.
                ping.setCount(1);
                ping.run();   // synchronous call
            } catch (UnknownHostException e) {
                // Count 0 and no address mark a test that never reached the ping; the -1 time
                // gives a latency score of 0.
                loadLatencia(new Ping.PingEntity(0, -1, null, e));
            }
        }
    
        /**
         * Called on the ping thread; the latency is written before the score task is posted, so
         * calcularScore reads the new value.
         */
        private void loadLatencia(Ping.PingEntity result) {
            Log.d("Ping", result.getMessage(), result.getException());
            mLatenciaValue = result.getTimeMs();
            // Score and views are updated on the UI thread, since the views may not be touched
            // from the ping thread.
            runOnUiThread(calcScores);
        }
    
        /**
         * Has no effect if called before run() has created the Ping.
         */
        public void cancel() {
            if (mPing != null) mPing.setCount(0);
        }
    
        /**
         * Created once per runnable, so every result of this ping posts the same task.
         */
        private final Runnable calcScores = new Runnable() {
            @Override
            public void run() {
                calcularScore();
            }
        };
    }
}

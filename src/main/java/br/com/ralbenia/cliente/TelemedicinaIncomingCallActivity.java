/*
 * Shows a full-screen incoming-call screen that can appear over the lock screen, turns the display
 * on and hides the navigation bar. onCreate reads the title, caller text and a PushEntity from the
 * intent, prepares a bundled ringtone, and wires two buttons. Answering forwards the PushEntity to
 * MainActivity under the "push" extra, while hanging up closes the screen and its task. The
 * ringtone plays in onResume when the screen is interactive and stops in onPause. A one-minute
 * Timer closes the screen if neither button is pressed, and onDestroy cancels it.
 */
package br.com.ralbenia.cliente;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.TextView;

import br.com.ralbenia.cliente.entity.PushEntity;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class TelemedicinaIncomingCallActivity extends ProgressAppCompatActivity {

    /**
     * Intent extra keys read in onCreate for the payload, the title text and the caller text.
     */
    static String PUSH_PAYLOAD = "push_payload";
    static String SCREEN_TITLE = "screen_title";
    static String SCREEN_CONTENT = "screen_content";

    Ringtone mRingtone;
    Timer mTimerRingtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_telemedicina_incoming_call);

        // Fetched once and captured by the answer button handler.
        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        String title = getIntent().getStringExtra(SCREEN_TITLE);
        String content = getIntent().getStringExtra(SCREEN_CONTENT);
        PushEntity pushEntity = (PushEntity) getIntent().getSerializableExtra(PUSH_PAYLOAD);

        // Builds an android.resource URI for the bundled raw sound; mRingtone is null-checked
        // everywhere it is used.
        Uri ringtoneUri = getRawUri(R.raw.iphone_ringtone);
        mRingtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
        // Looping needs API 28; on older versions the ringtone plays once for each onResume.
        if (mRingtone != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mRingtone.setLooping(true);
        }

        // Answering requests lock screen dismissal on API 26 and up, then opens MainActivity
        // carrying the push payload and closes this screen.
        findViewById(R.id.activity_answer_call_button).setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                myKM.requestDismissKeyguard(TelemedicinaIncomingCallActivity.this, null);
            }
            Intent mainActivity = new Intent(TelemedicinaIncomingCallActivity.this, MainActivity.class);
            mainActivity.putExtra("push", pushEntity);
            startActivity(mainActivity);
            finish();
        });
        // The layout's own texts stay when the extras are null or empty.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.incoming_call_title)).setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            ((TextView) findViewById(R.id.caller_name)).setText(content);
        }
        // Removes the task from recents as well as closing the screen.
        findViewById(R.id.activity_hang_up_button).setOnClickListener(view -> {
            finishAndRemoveTask();
        });

        // API 27 and up uses the activity methods; older versions use window flags, which also
        // dismiss the keyguard and keep the screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Encerra a chamada após 60 segundos sem resposta
        mTimerRingtone = new Timer();
        // Runs on the Timer thread, not the UI thread. It is cancelled in onDestroy, so it does not
        // fire after the user answers or declines.
        mTimerRingtone.schedule(new TimerTask() {
            @Override
            public void run() {
                // Stops the ringtone itself before closing the screen and its task.
                if (mRingtone != null) {
                    mRingtone.stop();
                }
                finishAndRemoveTask();
            }
        }, 60000);

        hideNavigationBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Retomar o toque ao voltar para a tela, se a tela estiver ligada
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Checking isInteractive keeps a resume with the screen off from starting the sound; since
        // onPause stops it, it plays again each time the screen is resumed.
        boolean isScreenOn = powerManager.isInteractive();
        if (mRingtone != null && isScreenOn){
            mRingtone.play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Parar o toque ao sair da tela
        if (mRingtone != null) {
            mRingtone.stop();
        }
    }

    @Override
    protected void onDestroy() {
        if (mTimerRingtone != null) {
            mTimerRingtone.cancel();
        }
        super.onDestroy();
    }

    /**
     * Produces an android.resource URI with the package name as authority and the resource id as a
     * decimal path; returns null if building throws ParseException.
     */
    public Uri getRawUri(int raw) {
        Uri result = null;
        try {
            Uri.Builder builder = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(getPackageName())
                    .path(Integer.toString(raw));
            result = builder.build();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * On API 30 and up only the navigation bars are hidden, and a swipe shows them briefly; older
     * versions fall back to system UI flags.
     */
    public void hideNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            // API mais antiga
            hideNavigationBarForOldAPIs();
        }
    }

    public void hideNavigationBarForOldAPIs() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Before API 30 the flags are reapplied whenever the window regains focus, since the legacy
     * hide-navigation flag is cleared once the user brings the bar back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // API mais antiga
                hideNavigationBarForOldAPIs();
            }
        }
    }

}

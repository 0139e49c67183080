/*
 * Static helpers for the camera and microphone permission flow. They check that both permissions
 * are granted, request both at once under REQUEST_PERMISSIONS_CAMERA, and open the app's system
 * settings page. They also show full-screen AlertFullScreen notices for the disclaimer, the
 * denied-permission warning, the speed test and orientation. Each notice forwards the caller's
 * tag, finishOnCancel and callback to AlertFullScreen, which handles the user's answer.
 */
package br.com.ralbenia.cliente.helper;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.dialog.AlertFullScreen;

public class ShowPermissionsDialog {

    /**
     * Integer tags that callers can pass to tell the dialogs' callbacks apart; nothing in this
     * class reads them.
     */
    public static final int TAG_REQUEST_PERMISSIONS = 1;
    public static final int TAG_REDIRECT = 2;
    public static final int TAG_SPEEDTEST = 3;
    public static final int TAG_ORIENTACAO = 4;
    public static final int TAG_REAGENDAR = 5;

    /**
     * Request code that Globals.requestPermissions receives for the camera and audio pair.
     */
    public static final int REQUEST_PERMISSIONS_CAMERA = 9;


    public static Boolean checkCameraAndAudioPermission(ProgressAppCompatActivity activity) {

        // Returns true only when both permissions are granted. Because && short-circuits, audio is
        // not checked when the camera permission is missing.
        return Globals.checkPermission(activity, Manifest.permission.CAMERA) &&
                Globals.checkPermission(activity, Manifest.permission.RECORD_AUDIO);
    }


    public static void requestCameraAndAudioPermission(ProgressAppCompatActivity activity) {

        // Both permissions are requested in one call, so a single result carries both answers.
        Globals.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSIONS_CAMERA);
    }


    public static void redirectToAppSettings(ProgressAppCompatActivity activity) {

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a URI of the form "package:<name>" so the settings screen opens on this app's
        // detail page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }


    public static void showDialogDisclaimer(final int tag, final boolean finishOnCancel, ProgressAppCompatActivity activity, AlertFullScreen.IAlertFullScreenCaller caller) {
        // The disclaimer and the warning use the same AlertFullScreen overload and differ only in
        // strings and in the two numeric arguments.
        new AlertFullScreen(activity, activity.getString(R.string.ativacao_de_camera_e_microfone), activity.getString(R.string.permissoes_descricao), activity.getString(R.string.Ok_estou_ciente), 2, tag, 11, finishOnCancel, caller);
    }


    public static void showDialogWarning(final int tag, final boolean finishOnCancel, ProgressAppCompatActivity activity, AlertFullScreen.IAlertFullScreenCaller caller) {
        new AlertFullScreen(activity, activity.getString(R.string.bloqueio_de_c_mera_e_microfone), activity.getString(R.string.permissoes_descricao_negada), activity.getString(R.string.ativar_permissoes), 3, tag, 12, finishOnCancel, caller);
    }


    public static void showDialogDisclaimerSpeedtest(final int tag, final boolean finishOnCancel, ProgressAppCompatActivity activity, AlertFullScreen.IAlertFullScreenCaller caller) {
        // The speed-test and orientation notices use an overload that takes an extra boolean,
        // passed here as true.
        new AlertFullScreen(activity, activity.getString(R.string.Teste_de_qualidade_da_chamada), activity.getString(R.string.speedtest_descricao), activity.getString(R.string.Ok_estou_vamos_testar), 2, tag, 11, finishOnCancel, true, caller);
    }


    public static void showDialogDisclaimerOrientacao(final int tag, final boolean finishOnCancel, ProgressAppCompatActivity activity, AlertFullScreen.IAlertFullScreenCaller caller) {
        new AlertFullScreen(activity, activity.getString(R.string.orientacao_titulo), activity.getString(R.string.orientacao_corpo), activity.getString(R.string.orientacao_button), 0, tag, 11, finishOnCancel, true, caller);
    }
}

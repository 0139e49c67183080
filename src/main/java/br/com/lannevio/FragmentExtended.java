package br.com.lannevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.lannevio.util.widget.SemConexaoDialog;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.PdfHelper;

import java.io.File;

/**
 * Base fragment of those versions, with the connection, toast and PDF helpers their screens share.
 */
public class FragmentExtended extends Fragment {

    /** True when the device has a connected network. */
    public static boolean isOnline(Context context) {
        return ((Globals) context.getApplicationContext()).isOnline();
    }

    /** Like isOnline; when offline, also shows the no-connection dialog. */
    public static boolean isOnlineWithPopup(Activity activity, FragmentManager fragmentManager) {
        if (isOnline(activity)) {
            return true;
        }
        new SemConexaoDialog().show(fragmentManager, SemConexaoDialog.TAG);
        return false;
    }

    /** Opens the PDF file in the user's PDF app. */
    public static void abrirPdf(Context context, File file) {
        PdfHelper.openPdfIntent(context, file.getAbsolutePath());
    }

    public static void toastResource(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    /** Starts the screen of the given class. */
    public void show(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    /** Runs the action on the main thread, if the fragment is still attached. */
    public void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }
}

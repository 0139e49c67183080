/*
 * Shows a one-button alert with the no-internet message, built fresh each time the fragment
 * creates its dialog.
 */
package br.com.lannevio.util.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.solusappv2.R;

/** Tells the user that there is no internet connection. */
public class SemConexaoDialog extends DialogFragment {

    public static final String TAG = "SemConexaoDialog";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener on the OK button still dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.erro_sem_acesso_internet)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}

/*
 * Builds an indeterminate ProgressDialog; instantiate puts the title and message strings in the
 * arguments, so they come back after recreation.
 */
package br.com.lannevio.androidlib.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** "Loading" dialog: a spinner, an optional title and a message; the user can't close it. */
public class DialogCarregando extends DialogFragment {

    private static final String TITULO = "titulo";
    private static final String MENSAGEM = "mensagem";

    public DialogCarregando() {
        // Set in the constructor, so the no-argument path the system uses on recreation is also
        // not cancelable.
        setCancelable(false);
    }

    public static DialogCarregando instantiate(String titulo, String mensagem) {
        DialogCarregando f = new DialogCarregando();
        Bundle args = new Bundle();
        args.putString(TITULO, titulo);
        args.putString(MENSAGEM, mensagem);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setIndeterminate(true);
        Bundle args = getArguments();
        // A dialog made with the constructor alone has no arguments and shows just the spinner.
        if (args != null) {
            dialog.setTitle(args.getString(TITULO));
            dialog.setMessage(args.getString(MENSAGEM));
        }
        return dialog;
    }
}

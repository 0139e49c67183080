/*
 * newInstance stores the title and message as string resource ids in the arguments, and
 * onCreateDialog reads them back, so both survive recreation.
 */
package br.com.lannevio.androidlib.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** A dialog with a title, a message and OK, which runs the positive listener, if any. */
public class AlertDialogFragment extends DialogFragment {

    private static final String TITULO = "titulo";
    private static final String MENSAGEM = "mensagem";

    /**
     * A plain field, not kept in the arguments: a dialog the system recreates has no listener
     * until it is set again, and OK then only dismisses it.
     */
    private DialogInterface.OnClickListener onClickPositiveListener;

    public static AlertDialogFragment newInstance(int titulo, int mensagem) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(TITULO, titulo);
        args.putInt(MENSAGEM, mensagem);
        f.setArguments(args);
        return f;
    }

    public void setOnClickPositiveListener(DialogInterface.OnClickListener listener) {
        this.onClickPositiveListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when the dialog was not made through newInstance.
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getInt(TITULO))
                .setMessage(requireArguments().getInt(MENSAGEM))
                .setPositiveButton(android.R.string.ok, onClickPositiveListener)
                .create();
    }
}

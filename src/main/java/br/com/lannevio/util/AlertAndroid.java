package br.com.lannevio.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.to.CriticaTO;

import com.solusappv2.R;

import java.util.List;

/** The message dialogs that those versions' screens show. */
public class AlertAndroid {

    /** A message with an OK button. */
    public static void showConfirmDialog(Context context, int mensagem) {
        // The int is a string resource id, resolved here before the dialog is shown.
        showConfirmDialog(context, context.getString(mensagem));
    }

    public static void showConfirmDialog(Context context, String mensagem) {
        // Goes through the Padrao form, so this one also carries the "Atenção" title, unlike the
        // three-argument form.
        showConfirmDialogPadrao(context, mensagem, null);
    }

    /** A message under the title with an OK button. */
    public static void showConfirmDialog(Context context, String titulo, String mensagem) {
        // The caller's title replaces "Atenção", and OK only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(titulo)
                .setMessage(mensagem)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** A message under the "Atenção" title with an OK button, which runs the listener, if any. */
    public static void showConfirmDialogPadrao(Context context, int mensagem) {
        showConfirmDialogPadrao(context, context.getString(mensagem), null);
    }

    public static void showConfirmDialogPadrao(Context context, String mensagem) {
        showConfirmDialogPadrao(context, mensagem, null);
    }

    public static void showConfirmDialogPadrao(Context context, int mensagem, DialogInterface.OnClickListener listener) {
        showConfirmDialogPadrao(context, context.getString(mensagem), listener);
    }

    public static void showConfirmDialogPadrao(Context context, String mensagem, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.atencao)
                .setMessage(mensagem)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }

    /** A message whose OK closes the screen; it can't be cancelled. */
    public static void showConfirmDialogAndFinish(final Activity activity, String mensagem) {
        // No title. Since it can't be cancelled, back and outside taps don't dismiss it, so OK is
        // the only way out and always finishes the activity.
        new AlertDialog.Builder(activity)
                .setMessage(mensagem)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> activity.finish())
                .show();
    }

    public static void showConfirmDialogAndFinish(Activity activity, int mensagem) {
        showConfirmDialogAndFinish(activity, activity.getString(mensagem));
    }

    /** The server's criticism messages, one a line. */
    public static void showCriticaDialog(Context context, List<?> criticas) {
        // Accepts any list: CriticaTO items, CriticaMensageriaTO among them, give their mensagem,
        // and other items give their toString.
        StringBuilder sb = new StringBuilder();
        if (criticas != null) {
            for (Object critica : criticas) {
                String mensagem;
                if (critica instanceof CriticaTO) {
                    mensagem = ((CriticaTO) critica).getMensagem();
                } else {
                    // String.valueOf prints "null" for a null item rather than throwing.
                    mensagem = String.valueOf(critica);
                }
                // The newline goes only between messages, never before the first.
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                // A CriticaTO with a null mensagem appends the text "null".
                sb.append(mensagem);
            }
        }
        // When nothing was appended (a null or empty list), the generic http_error text is shown
        // instead.
        showCriticaDialog(context, sb.length() > 0 ? sb.toString() : context.getString(R.string.http_error));
    }

    public static void showCriticaDialog(Context context, String mensagem) {
        showConfirmDialogPadrao(context, mensagem, null);
    }

    /** The request failed: "try again" runs the listener, cancel closes the screen. */
    public static void showRetryDialog(final Activity activity, DialogInterface.OnClickListener tentarNovamente) {
        // The default cancel finishes the activity, so cancelling leaves the screen.
        showRetryDialog(activity, tentarNovamente, (dialog, which) -> activity.finish());
    }

    /** The request failed: "try again" runs the first listener, cancel the second. */
    public static void showRetryDialog(Activity activity, DialogInterface.OnClickListener tentarNovamente, DialogInterface.OnClickListener cancelar) {
        // Not cancelable, so the dialog only closes through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.atencao)
                .setMessage(R.string.http_error)
                .setCancelable(false)
                .setPositiveButton(R.string.tentar_novamente, tentarNovamente)
                .setNegativeButton(R.string.cancelar, cancelar)
                .show();
    }

    /** A question: "Sim" runs the listener, "Não" only closes. */
    public static void showYesNoDialog(Context context, String titulo, String mensagem, DialogInterface.OnClickListener sim) {
        showYesNoDialog(context, titulo, mensagem, sim, null);
    }

    /** A question: "Sim" runs the first listener, "Não" the second (null: only closes). */
    public static void showYesNoDialog(Context context, String titulo, String mensagem, DialogInterface.OnClickListener sim, DialogInterface.OnClickListener nao) {
        // A null listener still lets its button close the dialog.
        new AlertDialog.Builder(context)
                .setTitle(titulo)
                .setMessage(mensagem)
                .setPositiveButton(R.string.sim, sim)
                .setNegativeButton(R.string.nao, nao)
                .show();
    }
}

/*
 * Puts a text on the system clipboard as plain text, labelled with the app name, then shows a
 * short toast.
 */
package br.com.ralbenia.cliente.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import br.com.ralbenia.cliente.R;

/**
 * Copies a text to the clipboard and tells the user.
 */
public class CopyHelper {

    public static void copy(Context context, String texto) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), texto));
        Toast.makeText(context, R.string.texto_copiado, Toast.LENGTH_SHORT).show();
    }
}

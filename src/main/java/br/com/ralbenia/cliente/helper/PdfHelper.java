/*
 * Turns a file path into a content URI through the app's FileProvider and asks another app to
 * display it as a PDF; a toast tells the user when no installed app can take it.
 */
package br.com.ralbenia.cliente.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import br.com.ralbenia.cliente.R;

import java.io.File;

/**
 * Opens a saved PDF in the user's PDF app.
 */
public class PdfHelper {

    public static void openPdfIntent(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.authorities_file_provider), new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // NO_HISTORY keeps the viewer off the back stack once left, and the read grant lets it
        // open the provider URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Globals.toastError(context, context.getString(R.string.nenhum_app_pdf));
        }
    }
}

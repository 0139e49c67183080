package br.com.ralbenia.cliente.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Names, paths, types and sizes of files picked through content URIs.
 */
public class FileUtilsHelper {

    public static String getMimeTypeFromExtension(String extensao) {
        if (TextUtils.isEmpty(extensao)) {
            return null;
        }
        // Accepts ".PDF" or "pdf" alike; MimeTypeMap wants lowercase with no dot.
        String ext = extensao.startsWith(".") ? extensao.substring(1) : extensao;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
    }

    public static String getExtensionFromMimeType(String mimeType) {
        // Gives null when the type is unknown.
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /**
     * Extension without the dot, "" when the name has none.
     */
    public static String getExtension(String nome) {
        if (TextUtils.isEmpty(nome) || !nome.contains(".")) {
            return "";
        }
        // Text after the last dot, e.g. "a.tar.gz" gives "gz".
        return nome.substring(nome.lastIndexOf(".") + 1);
    }

    /**
     * Path of a file with this name in the downloads folder.
     */
    public static String getPathTo(String nome) {
        // The public downloads folder, created here if it is missing.
        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        download.mkdirs();
        return new File(download, nome).getAbsolutePath();
    }

    /**
     * Value of one column in the first row, or null when there is no row, no such column, or the
     * query fails.
     */
    private static String getColumn(Context context, Uri uri, String coluna) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{coluna}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(coluna);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Display name of the content (e.g. "recibo.jpg"), or the last part of the URI.
     */
    public static String getNameColumn(Context context, Uri uri) {
        String nome = getColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        // Falls back to the URI's last segment when the provider gives no name.
        return TextUtils.isEmpty(nome) ? uri.getLastPathSegment() : nome;
    }

    public static String getColumnMimeType(Context context, Uri uri) {
        return context.getContentResolver().getType(uri);
    }

    /**
     * File path behind the URI, or null when it cannot be read as a file.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = getColumn(context, uri, MediaStore.MediaColumns.DATA);
        // The DATA path is returned only when it is a file that can be read.
        return !TextUtils.isEmpty(path) && new File(path).canRead() ? path : null;
    }

    /**
     * Copies the content into file and returns its path, or null on failure.
     */
    public static String createFileFromURI(Context context, Uri uri, File file) {
        if (file == null) {
            return null;
        }
        // openInputStream can return null; the read then throws NullPointerException, which is
        // caught with I/O errors so the method returns null.
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Size in KB.
     */
    public static long getSizeFile(String path) {
        // Whole KB rounded down, e.g. 1500 bytes gives 1; a missing file gives 0.
        return TextUtils.isEmpty(path) ? 0 : new File(path).length() / 1024;
    }
}

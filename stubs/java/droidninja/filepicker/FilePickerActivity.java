// Replacement written for this project for the FilePicker library (droidninja), which can't be had here.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Invisible step between the caller and the system's picker: it copies each chosen file to the
 * app's cache and returns their paths under the extra EXTRA_CHAVE names.
 */
public class FilePickerActivity extends Activity {

    static final String EXTRA_TIPOS = "filepicker.tipos";
    static final String EXTRA_MULTIPLOS = "filepicker.multiplos";
    static final String EXTRA_TITULO = "filepicker.titulo";
    static final String EXTRA_CHAVE = "filepicker.chave";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        ArrayList<String> tipos = getIntent().getStringArrayListExtra(EXTRA_TIPOS);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(tipos.size() == 1 ? tipos.get(0) : "*/*");
        if (tipos.size() > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, tipos.toArray(new String[0]));
        }
        // The library shows its own file grid and stops at the max count, but the system picker
        // here only gets an allow-multiple flag, so any number of files can come back.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTIPLOS, false));
        startActivityForResult(Intent.createChooser(intent, getIntent().getStringExtra(EXTRA_TITULO)), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> caminhos = new ArrayList<>();
        File pasta = new File(getCacheDir(), "filepicker");
        pasta.mkdirs();
        for (Uri uri : uris) {
            File arquivo = new File(pasta, nome(uri));
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(arquivo)) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                caminhos.add(arquivo.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent resultado = new Intent();
        if (!uris.isEmpty()) {
            resultado.setData(uris.get(0));
            resultado.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        resultado.putStringArrayListExtra(getIntent().getStringExtra(EXTRA_CHAVE), caminhos);
        setResult(caminhos.isEmpty() ? RESULT_CANCELED : RESULT_OK, resultado);
        finish();
    }

    /** The file's display name, or the last segment of the Uri. */
    private String nome(Uri uri) {
        try (Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                return new File(c.getString(0)).getName();
            }
        } catch (Exception e) {
            // sem nome no provedor: usa o fim do Uri
        }
        return new File(uri.getPath()).getName();
    }
}

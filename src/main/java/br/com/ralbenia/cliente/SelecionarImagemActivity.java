/*
 * Shows GaleriaFragment once the image-read permission is held, asking for it first when needed,
 * and returns a chosen file path to the caller. The permission depends on the API level:
 * READ_MEDIA_IMAGES from 33 on, READ_EXTERNAL_STORAGE below it. Denial closes the screen without
 * setting a result.
 */
package br.com.ralbenia.cliente;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import br.com.ralbenia.cliente.fragment.GaleriaFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;

/**
 * Shows the device's pictures (GaleriaFragment) once reading them is allowed; the picture chosen
 * returns as RESULT_OK with its file path in extra "path".
 */
public class SelecionarImagemActivity extends ProgressAppCompatActivity {

    private static final int REQUEST_PERMISSAO = 1;
    private static final String PERMISSAO = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selecionar_imagem, "");

        // Skipped on recreation, where the fragment manager restores the gallery fragment on its
        // own.
        if (savedInstanceState == null) {
            if (Globals.checkPermission(this, PERMISSAO)) {
                abreGaleria();
            } else {
                Globals.requestPermissions(this, PERMISSAO, REQUEST_PERMISSAO);
            }
        }
    }

    private void abreGaleria() {
        // commitAllowingStateLoss lets the commit run from the permission callback even if the
        // state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_galeria, GaleriaFragment.newInstance()).commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSAO) {
            // An empty grantResults counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                abreGaleria();
            } else {
                finish();
            }
        }
    }

    /**
     * Returns the chosen picture to the screen that opened this one.
     */
    public void selecionaImagem(String path) {
        // The caller reads the path from the "path" extra of the result intent.
        setResult(RESULT_OK, new Intent().putExtra("path", path));
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }
}

/*
 * Returns the album folder named albumName under the public Pictures directory, without creating
 * it.
 */
package br.com.ralbenia.cliente.helper;

import android.os.Environment;

import java.io.File;

/**
 * Album folder inside the public Pictures folder.
 */
public class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

    @Override
    public File getAlbumStorageDir(String albumName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
    }
}

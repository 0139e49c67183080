package br.com.ralbenia.cliente.helper;

import java.io.File;

/**
 * Gives the folder where the app keeps the photos it takes.
 */
public abstract class AlbumStorageDirFactory {

    /**
     * Returns the folder for albumName; each subclass picks the parent folder.
     */
    public abstract File getAlbumStorageDir(String albumName);
}

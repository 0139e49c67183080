/*
 * Writes each listed file as one entry of a single zip archive, reading and writing through one
 * shared 8 KB buffer. The constructor only stores the file paths and the target path, and the work
 * happens when zip() is called. An I/O error stops the whole archive and is logged, not thrown, so
 * the caller gets no sign that it failed.
 */
package br.com.ralbenia.cliente.helper;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Puts the given files (each under its own name) into one zip file.
 */
public class Compress {

    private static final int BUFFER = 8192;

    private final String[] mFiles;
    private final String mZipFile;

    public Compress(String[] files, String zipFile) {
        mFiles = files;
        mZipFile = zipFile;
    }

    public void zip() {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(mZipFile))) {
            byte[] data = new byte[BUFFER];
            for (String file : mFiles) {
                try (InputStream in = new BufferedInputStream(new FileInputStream(file), BUFFER)) {
                    // The entry name is the text after the last '/', so "/fotos/a.jpg" becomes
                    // "a.jpg" and a name with no slash is kept whole. Two paths with the same file
                    // name give the same entry name, which ZipOutputStream rejects with a
                    // ZipException, an IOException that the catch below logs.
                    out.putNextEntry(new ZipEntry(file.substring(file.lastIndexOf("/") + 1)));
                    int count;
                    while ((count = in.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                    out.closeEntry();
                }
            }
        } catch (IOException e) {
            Log.e("Compress", "zip", e);
        }
    }
}

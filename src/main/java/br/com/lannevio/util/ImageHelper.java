package br.com.lannevio.util;

import android.net.Uri;

/** Links to images that the CMS serves resized. */
public class ImageHelper {

    /**
     * The CMS's link to the image at url (relative to the CMS, or absolute) with its longest side
     * at most tamanho pixels.
     */
    public static String getLinkResize(String urlBaseCms, String url, int tamanho) {
        // urlBaseCms is joined as is and needs its trailing "/". url is percent-encoded so that
        // its own "?" and "&" stay inside img.
        return urlBaseCms + "resize.php?img=" + Uri.encode(url) + "&tamanho=" + tamanho;
    }
}

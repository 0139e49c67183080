/*
 * withUrl and withColor only store values and return the helper for chaining; open builds a
 * custom-tab intent from them and launches it with the stored context.
 */
package br.com.lannevio.androidlib;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

/** Opens a page in a Chrome custom tab, its toolbar in the given colour. */
public class ChromeClientHelper {

    private final Context context;
    private String url;
    /**
     * Boxed so that null means no colour was chosen, and the tab keeps its default toolbar.
     */
    private Integer cor;

    public ChromeClientHelper(Context context) {
        this.context = context;
    }

    public ChromeClientHelper withUrl(String url) {
        this.url = url;
        return this;
    }

    public ChromeClientHelper withColor(int cor) {
        this.cor = cor;
        return this;
    }

    public void open() {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        if (cor != null) {
            builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setToolbarColor(cor).build());
        }
        // The URL comes only from the field, so withUrl has to be called before open.
        builder.build().launchUrl(context, Uri.parse(url));
    }
}

package br.com.ralbenia.cliente.helper;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * Globals started as on a phone: there the manifest's content providers (Firebase's and Picasso's
 * set-up among them) are installed before Application.onCreate; Robolectric installs none first,
 * so this does it, then runs Globals' own start.
 */
public class TestGlobals extends Globals {

    @Override
    public void onCreate() {
        try {
            // Each manifest provider is built by reflection and attached before super.onCreate, so
            // whatever Globals starts finds its providers in place.
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(this, info);
            }
        } catch (Exception e) {
            // A provider that cannot be built stops the run here rather than failing later in some
            // test.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

package br.com.lannevio.androidlib.gcm;

import android.content.Context;

import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Subscribes the device's push token on the messaging server. Call off the main thread. */
public class GCMUtilities {

    /** Posts the token with the login parameters to url; false when it fails or there is no token. */
    public static boolean register(Context context, String regId, String url, Map<String, String> params) {
        if (regId == null) {
            return false;
        }
        // A copy, so the caller's map is not changed; reg_id and plataforma overwrite any keys of
        // the same name in params.
        Map<String, String> post = new HashMap<>(params);
        post.put("reg_id", regId);
        post.put("plataforma", "android");
        try {
            // The response body is ignored; only an IOException counts as a failure.
            new RequestHelper(context).post("GCMUtilities", url, post);
            return true;
        } catch (IOException e) {
            LogHelper.log(e);
            return false;
        }
    }
}

package br.com.ralbenia.cliente.helper;

import org.json.JSONObject;

/**
 * Reads values from a JSONObject without exceptions: a missing or null key gives "" or 0.
 */
public class JsonHelper {

    private final JSONObject mJson;

    public JsonHelper(JSONObject json) {
        mJson = json;
    }

    public String getString(String key) {
        // isNull is true for a missing key and for JSON null, so both give "" rather than "null".
        return mJson.isNull(key) ? "" : mJson.optString(key, "");
    }

    public int getInt(String key) {
        // Numeric strings are converted; anything that cannot be read as a number gives 0.
        return mJson.optInt(key, 0);
    }

    public long getLong(String key) {
        return mJson.optLong(key, 0);
    }
}

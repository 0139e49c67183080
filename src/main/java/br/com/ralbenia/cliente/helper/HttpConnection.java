package br.com.ralbenia.cliente.helper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the whole body of a GET request (used for the route JSON).
 */
public class HttpConnection {

    /**
     * A non-2xx answer makes getInputStream throw IOException; the connection is closed in every
     * case.
     */
    public String readUrl(String mapsApiDirectionsUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mapsApiDirectionsUrl).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return HttpHelper.readAll(in);
        } finally {
            connection.disconnect();
        }
    }
}

/*
 * HttpURLConnection helpers with a 60-second connect and read timeout. getJsonUrl and postJSON set
 * headers, and postJSON also sends its body, before both pass the connection to readJson. readJson
 * reads the status, parses a 2xx body as JSON and always disconnects. downloadFile follows the
 * same status rule, but streams the body into a file. readAll is also used by HttpConnection.
 */
package br.com.ralbenia.cliente.helper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain HTTP calls of the background threads: JSON GET, JSON POST and file download. A non-2xx
 * answer gives null (or false).
 */
public class HttpHelper {

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 60000;

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // The body is collected as bytes and decoded once, so UTF-8 characters split across buffer
        // reads are not broken.
        return out.toString("UTF-8");
    }

    private static JSONObject readJson(HttpURLConnection connection) throws IOException, JSONException {
        try {
            int code = connection.getResponseCode();
            // Any status outside 200 to 299 gives null without reading the body. A 2xx body that
            // is not a JSON object throws JSONException instead.
            if (code < 200 || code >= 300) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(readAll(in));
            }
        } finally {
            // The finally block disconnects on every path, including the early null return and
            // exceptions.
            connection.disconnect();
        }
    }

    public JSONObject getJsonUrl(String url) throws IOException, JSONException {
        HttpURLConnection connection = open(url);
        connection.setRequestProperty("Accept", "application/json");
        return readJson(connection);
    }

    public JSONObject postJSON(String url, JSONObject json) throws IOException, JSONException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        // Output has to be enabled before getOutputStream. The body is written and closed before
        // readJson asks for the response code.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setRequestProperty("Accept", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
        return readJson(connection);
    }

    /**
     * Saves the body of url into path; true when the server answered 2xx and the file was written.
     */
    public static boolean downloadFile(String url, String path) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            int code = connection.getResponseCode();
            // The target file is opened only after a 2xx status. An I/O error during the copy
            // throws and can leave a partial file at path.
            if (code < 200 || code >= 300) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return true;
        } finally {
            connection.disconnect();
        }
    }
}

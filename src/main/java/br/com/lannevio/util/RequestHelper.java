package br.com.lannevio.util;

import android.content.Context;

import br.com.tcsistemas.common.net.HttpHelper;

import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The HTTP requests of those versions (OkHttp): GET with the parameters in the query, POST with
 * them as a form (values as text). Each answers the body's text.
 */
public class RequestHelper {

    /** Shortest time, from its start, that a request keeps the loading screen up. */
    private static final long TEMPO_MINIMO_MS = 1000L;

    /**
     * One client is shared by every instance so that connections and threads are pooled. It allows
     * 60 s to connect and 60 s between reads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private final Context context;

    public RequestHelper(Context context) {
        this.context = context;
    }

    public String get(String tag, String url, Map<String, ?> params) throws IOException {
        String query = HttpHelper.getQueryString(params);
        // Uses "&" when url already has a query: "a?x=1" plus "y=2" gives "a?x=1&y=2".
        String completa = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        LogHelper.log(tag, completa);
        return executa(new Request.Builder().url(completa).tag(tag).get().build());
    }

    public String post(String tag, String url, Map<String, ?> params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Null values are left out of the form rather than sent as "null".
                if (e.getValue() != null) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        LogHelper.log(tag, url);
        return executa(new Request.Builder().url(url).tag(tag).post(form.build()).build());
    }

    /** Adds the operator and its hash, which every service of the operator takes. */
    public void addDefaultParameters(Map<String, String> params) {
        // Each is "" when the configuration lacks it, and the key is still sent.
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);
        params.put("id_operadora", customizacaoCliente.getIdOperadora());
        params.put("mshash", customizacaoCliente.getMsHash());
    }

    /** Waits until TEMPO_MINIMO_MS has passed since inicio. */
    public static void fakeDelay(Date inicio) {
        // For example, a request that took 300 ms sleeps 700 ms; one that took over a second
        // doesn't sleep.
        long resta = TEMPO_MINIMO_MS - (System.currentTimeMillis() - inicio.getTime());
        if (resta > 0) {
            try {
                Thread.sleep(resta);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the calling thread can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * OkHttp's execute() blocks, so on Android this must not run on the main thread.
     */
    private String executa(Request request) throws IOException {
        // try-with-resources closes the response and frees the connection on every path.
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // Any status outside 200–299 becomes an IOException with the code and URL; the
                // body is dropped.
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            return response.body() != null ? response.body().string() : "";
        }
    }
}

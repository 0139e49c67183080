/*
 * Downloads a PDF for one title number from the server proxy and saves it as a local file.
 * segundaViaBoleto() builds the URL with getUrl() and starts a SegundaViaBoletoTask. The task's
 * background step fetches the JSON and reduces any failure to a message. Its UI-thread step writes
 * the base64 content to disk, or reports an error, session expiry or cancellation through mCaller.
 * mTask blocks overlapping requests, and mNumeroTitulo is read again when naming the file.
 */
package br.com.ralbenia.cliente.thread;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.FileUtilsHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.HttpHelper;
import br.com.ralbenia.cliente.helper.JsonHelper;
import br.com.ralbenia.cliente.sync.SyncService;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SegundaViaBoletoThread {

    private ISegundaViaBoletoCaller mCaller;
    private SegundaViaBoletoThread.SegundaViaBoletoTask mTask;
    private String mNumeroTitulo;

    public SegundaViaBoletoThread() {
        mCaller = null;
        mTask = null;
    }

    private String getUrl() {
        String url = "";
        // Produces a relative API path carrying the login hash and the title id, for example
        // ending in tituloId=123 for title 123; neither value is URL-encoded.
        url = String.format("Beneficiario/SegundaViaBoleto?hashLogin=%s&tituloId=%s",
                Globals.hashLogin,
                mNumeroTitulo);
        url = SyncService.getServerUrl() + "/Proxy/api/" + url;
        return url;
    }

    public void cancel() {
        // cancel(true) may interrupt the download; onCancelled then clears mTask and reports
        // segundaViaBoletoCanceled, and onPostExecute does not run.
        if (mTask != null)
            mTask.cancel(true);
    }
    
    public void segundaViaBoleto(ISegundaViaBoletoCaller caller, String numeroTitulo) {
        if (mTask != null) return;
        mCaller = caller;
        mNumeroTitulo = numeroTitulo;
        // With an empty title number the call ends with mCaller already replaced, but no task is
        // started and no callback is made.
        if (TextUtils.isEmpty(numeroTitulo)) return;
        String urlJson = getUrl();
        mTask = new SegundaViaBoletoThread.SegundaViaBoletoTask();
        mTask.execute(urlJson);
    }

    private class SegundaViaBoletoTask extends AsyncTask<String, Void, Object[]> {

        @Override
        protected Object[] doInBackground(String... url) {
            String message = "";
            JSONObject jObject = null;
            try {
                HttpHelper http = new HttpHelper();
                jObject = http.getJsonUrl(url[0]);
                // A non-empty message marks failure: no response, a Result other than 1 (using the
                // server's Message when present), or any exception, including a missing Result
                // key.
                if (jObject == null)
                    message = mCaller.getContext().getString(R.string.http_error);
                else if (jObject.getInt("Result") != 1) {
                    if (!TextUtils.isEmpty(jObject.getString("Message")))
                        message = jObject.getString("Message");
                    else
                        message = mCaller.getContext().getString(R.string.http_error);
                }

            } catch (Exception e) {
                e.printStackTrace();
                message = mCaller.getContext().getString(R.string.http_error);
            }
            // The message and the parsed object travel together to onPostExecute; jObject may be
            // null when message is set.
            return new Object[]{message, jObject};
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // Cleared first so that any callback below can start another request.
            mTask = null;
            try {
                String message = (String) result[0];
                JSONObject jObject = (JSONObject) result[1];
                // doInBackground leaves message empty only when Result is 1, so that is the branch
                // that saves the file.
                if (TextUtils.isEmpty(message)) {
                    if (jObject.getInt("Result") == 0) {
                        JsonHelper jsonHelper = new JsonHelper(jObject);
                        mCaller.segundaViaBoletoError(jsonHelper.getString("Mensagem"));
                    } else if (jObject.getInt("Result") == 1) {
                        // getJSONObject throws when Data is missing or is not an object, and the
                        // catch below turns that into segundaViaBoletoCanceled.
                        JSONObject jsonObject = jObject.getJSONObject("Data");
                        if (jsonObject != null) {
                            String[] permissions = null;
                            // Write permission is checked only below API level R; from R on,
                            // permissions stays null and the check is skipped.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                                permissions = new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                };
                            if (permissions != null &&
                                    !Globals.checkPermission(mCaller.getContext(), permissions)) {
                                mCaller.segundaViaBoletoError(mCaller.getContext().getString(R.string.http_error));
                            } else {
                                String base64file = file64(jsonObject);
                                // The file name is the boleto string resource followed by the
                                // title number, resolved through FileUtilsHelper.getPathTo and
                                // given a .pdf suffix. Any existing file with that name is deleted
                                // before writing.
                                String caminhoLocal = mCaller.getContext().getString(R.string.boleto) +
                                        mNumeroTitulo;
                                String pathFile = FileUtilsHelper.getPathTo(caminhoLocal) + ".pdf";
                                File file = new File(pathFile);
                                if (file.exists())
                                    file.delete();
                                FileHelper.saveFileBase64(base64file, file);
                                mCaller.segundaViaBoletoOK(file.getAbsolutePath());
                            }
                        } else {
                            mCaller.segundaViaBoletoError(mCaller.getContext().getString(R.string.http_error));
                        }
                    }else if (jObject.getInt("Result") == 99) {
                        mCaller.onSessionExpired();
                    }else {
                        mCaller.segundaViaBoletoError(jObject.getString("Message"));
                    }
                } else {
                    mCaller.segundaViaBoletoError(message);
                }
            } catch (Exception e) {
                // Any exception here, such as a failed cast or a JSON error, is reported as a
                // cancellation rather than as an error.
                e.printStackTrace();
                mCaller.segundaViaBoletoCanceled();
            }
        }

        @Override
        protected void onCancelled() {
            mTask = null;
            mCaller.segundaViaBoletoCanceled();
        }
    }

    // extracting data from json object

    private String getNameFile(JSONObject jsonObject) {
        // Each extractor returns null for a null object; otherwise it reads one key through
        // JsonHelper.
        if (jsonObject != null) {
            JsonHelper jsonHelper = new JsonHelper(jsonObject);
            return jsonHelper.getString("nome");
        }
        return null;
    }

    private String file64(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JsonHelper jsonHelper = new JsonHelper(jsonObject);
            return jsonHelper.getString("file64");
        }
        return null;
    }

    protected String getCodigoBarras(JSONObject jsonObject) {
        if (jsonObject != null) {
            JsonHelper jsonHelper = new JsonHelper(jsonObject);
            return jsonHelper.getString("codigoBarra");
        }
        return null;
    }

}

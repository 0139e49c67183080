/*
 * Fetches a file for a caller in the background, either by downloading a URL straight to a given
 * path or by reading a JSON reply that carries a file name and base64 content, which is then
 * written to the public download folder. downloadFileUrl stores the caller, tag and direct flag in
 * fields and starts one AsyncTask. doInBackground returns an error text, the JSON and the path.
 * onPostExecute routes these to jsonParser or straight to the caller. Every outcome reaches the
 * caller as OK with a path, NOK with a message, or canceled, each carrying the tag passed in.
 */
package br.com.ralbenia.cliente.thread;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.HttpHelper;
import br.com.ralbenia.cliente.helper.JsonHelper;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFileUrlThread {
    private IDownloadFileUrlCaller mCaller = null;
    private DownloadFileUrlThread.DownloadFileUrlTask mTask = null;
    /**
     * Echoed back in every callback so one caller can tell several downloads apart; it is shared
     * with the task and holds the tag of the most recent start.
     */
    private int mFileTag = 0;
    private boolean mDireto;

    public void downloadFileUrl(IDownloadFileUrlCaller caller, String urlExtract, String caminho, int fileTag, boolean direto) {
        // Only one task per instance: while one runs, further calls are dropped without any
        // callback and their arguments are not stored.
        if (mTask != null) return;

        mDireto = direto;
        mCaller = caller;
        mFileTag = fileTag;

        mTask = new DownloadFileUrlThread.DownloadFileUrlTask();
        mTask.execute(urlExtract, caminho);
    }

    private class DownloadFileUrlTask extends AsyncTask<String, Void, Object[]> {
        @Override
        protected Object[] doInBackground(String... arg) {
            HttpHelper httpHelper;
            JSONObject jsonPDFDownload = null;
            boolean faturaDownload = false;
            String httpRetorno = "";
            String caminho = arg[1];
            try {
                httpHelper = new HttpHelper();
                // A URL holding .pdf, or the direto flag, saves directly to caminho; any other URL
                // is expected to answer with JSON that jsonParser decodes later. For example, a
                // URL ending in x.pdf with direto false still takes the direct branch.
                if (arg[0].contains(".pdf") || mDireto) {
                    faturaDownload = HttpHelper.downloadFile(arg[0], caminho);
                } else {
                    jsonPDFDownload = httpHelper.getJsonUrl(arg[0]);
                }
                // The error is set when the chosen branch yielded nothing: the download reported
                // false, or no JSON came back. So an empty error later means one of the two
                // succeeded.
                if (!faturaDownload && jsonPDFDownload == null) {
                    httpRetorno = mCaller.getContext().getString(R.string.http_error);
                }
            } catch (Exception e) {
                e.printStackTrace();
                httpRetorno = mCaller.getContext().getString(R.string.http_error);
            }

            // onPostExecute casts back by this index order (error, JSON, path), so both must
            // change together.
            return new Object[]{httpRetorno, jsonPDFDownload, caminho};
        }

        @Override
        protected void onPostExecute(final Object[] data) {
            // Cleared before any callback so the caller may start a new download from inside its
            // handler.
            mTask = null;

            try {

                String errorMsg = (String) data[0];
                JSONObject jsonPDFDownload = (JSONObject) data[1];
                String nomeArquivo = (String) data[2];

                if (TextUtils.isEmpty(errorMsg)) {
                    try {
                        if (jsonPDFDownload != null) {
                            jsonParser(jsonPDFDownload);
                        } else {
                            // With no JSON, the direct download succeeded, so the path the caller
                            // gave is reported.
                            mCaller.downloadFileUrlOK(nomeArquivo, mFileTag);
                        }
                    } catch (Exception e) {
                        mCaller.downloadFileUrlOK(nomeArquivo, mFileTag);
                    }
                } else {
                    mCaller.downloadFileUrlNOK(errorMsg, mFileTag);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception escaping the branches above, such as a failed cast or a throwing
                // NOK callback, is reported as a cancel rather than an error.
                mCaller.downloadFileUrlCanceled(mFileTag);
            }
        }

        @Override
        protected void onCancelled() {
            mTask = null;
            mCaller.downloadFileUrlCanceled(mFileTag);
        }
    }

    /**
     * Maps the server's Result code to a callback: 0 reports Mensagem, 1 saves the Data file and
     * reports its path, and 99 or any other value reports Message. A missing Result or another
     * JSON fault is caught and reported as a cancel.
     */
    private void jsonParser(JSONObject jsonProposta) {
        try {
            if (jsonProposta.getInt("Result") == 0) {
                JsonHelper jsonPDFDownloadHelper = new JsonHelper(jsonProposta);
                mCaller.downloadFileUrlNOK(jsonPDFDownloadHelper.getString("Mensagem"), mFileTag);
            } else if (jsonProposta.getInt("Result") == 1) {
                JSONObject jsonPDFDownload = jsonProposta.getJSONObject("Data");
                if (jsonPDFDownload != null) {

                    String nameFile = getNameFile(jsonPDFDownload);
                    String file64 = file64(jsonPDFDownload);

                    // Save File
                    File download = Environment.getExternalStoragePublicDirectory("download");
                    // Falls back to the root of external storage when the public download folder
                    // is not available.
                    if (download == null) download = Environment.getExternalStorageDirectory();

                    String path = download.getAbsolutePath() + "/" + nameFile;
                    // The file name comes from the server, so the resolved path must stay inside
                    // the download folder before anything is written; otherwise the IOException
                    // ends as a cancel.
                    File filePath = checkInsideFolder(download, new File(path));
                    // An existing file of the same name is removed first, so the saved content
                    // replaces it.
                    if (filePath.exists()) {
                        filePath.delete();
                    }
                    FileHelper.saveFileBase64(file64, filePath);

                    mCaller.downloadFileUrlOK(filePath.getAbsolutePath(), mFileTag);
                } else {
                    mCaller.downloadFileUrlNOK(mCaller.getContext().getString(R.string.http_error), mFileTag);
                }
            } else if (jsonProposta.getInt("Result") == 99) {
                mCaller.downloadFileUrlNOK(jsonProposta.getString("Message"), mFileTag);
            } else {
                mCaller.downloadFileUrlNOK(jsonProposta.getString("Message"), mFileTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCaller.downloadFileUrlCanceled(mFileTag);
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. For folder /sdcard/Download,
     * the name ../x.pdf resolves to /sdcard/x.pdf and is rejected. The added separator also keeps
     * a sibling path like /sdcard/Download2/x.pdf from passing the prefix test.
     */
    private File checkInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator)) {
            throw new IOException("Invalid file name: " + file.getName());
        }
        return file;
    }

    /**
     * Both readers return null for a null object; otherwise they return what JsonHelper yields for
     * the key.
     */
    private String getNameFile(JSONObject jsonDependentes) {
        if (jsonDependentes != null) {
            JsonHelper jsonFiltrosHelper = new JsonHelper(jsonDependentes);
            return jsonFiltrosHelper.getString("nome");
        } else {
            return null;
        }
    }

    private String file64(JSONObject jsonDependentes) throws JSONException {
        if (jsonDependentes != null) {
            JsonHelper jsonFiltrosHelper = new JsonHelper(jsonDependentes);
            return jsonFiltrosHelper.getString("file64");
        } else {
            return null;
        }
    }

}

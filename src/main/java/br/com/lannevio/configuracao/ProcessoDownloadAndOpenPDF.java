/*
 * Downloads a file from a URL, with the parameter map sent as a query string, into the app's
 * external files directory. While it downloads, a cancelable progress dialog is shown, and the PDF
 * is opened when the download finishes. doInBackground only starts the asynchronous AQuery
 * download, and the callback later opens the file or shows a failure toast. Cancelling the task
 * aborts that callback.
 */
package br.com.lannevio.configuracao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.util.LogHelper;
import br.com.tcsistemas.common.net.HttpHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solusappv2.R;

import java.io.File;
import java.util.Map;

public class ProcessoDownloadAndOpenPDF extends AsyncTask<Void, String, Boolean> {

    private static final String TAG = "ProcDownOpenPDF";

    private Activity context;
    private String url;
    private Map<String, String> params;

    private ProgressDialog progressDialog;
    private AjaxCallback callback;
    private String localFile;

    public ProcessoDownloadAndOpenPDF(Activity context, String url, Map<String, String> params, String localFile) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.localFile = localFile;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.baixando_));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        // The callback is null when the task is cancelled before doInBackground has created it.
        if(callback != null) {
            callback.abort();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {

            if(!FragmentExtended.isOnline(context)) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                FragmentExtended.toastResource(context, R.string.offline);
                // Returns true even when offline, so the Boolean tells only whether an exception
                // occurred.
                return true;
            }

            AQuery aquery = new AQuery(context);

            // localFile is resolved relative to the app-specific external directory from
            // getExternalFilesDir(null).
            File target = new File(context.getExternalFilesDir(null), localFile);
            String query = HttpHelper.getQueryString(this.params);


            LogHelper.log(TAG, url);
            LogHelper.log(TAG, query);

            callback = new AjaxCallback<File>() {
                @Override
                public void callback(String url, File file, AjaxStatus status) {
                    // The dialog is dismissed on success and on failure. When the file is null, the
                    // toast is also shown.
                    if(file != null) {
                        // When the task was cancelled, the file is neither opened nor is the
                        // dialog dismissed here.
                        if(!ProcessoDownloadAndOpenPDF.this.isCancelled()) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            FragmentExtended.abrirPdf(context, target);
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        FragmentExtended.toastResource(context, R.string.na_foi_possivel_buscar_dados_pela_internet);
                    }

                }
            };

            // download returns at once. True means the download was started, and the outcome
            // arrives through the callback.
            aquery.progress(R.id.progress).download(url + "?" + query, target, callback);

            return true;
        } catch (Exception e) {
            // An exception while building the request dismisses the dialog and makes the task
            // return false.
            LogHelper.log(e);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        return false;
    }
}

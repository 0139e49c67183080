/*
 * Fetches a JSON reply that carries a file as base64 with its name, writes the file into the
 * public download folder and reports the saved path to a caller. pdfDownload starts one AsyncTask
 * per instance. doInBackground only fetches the JSON, while onPostExecute on the UI thread decodes
 * the Result code and writes the file. cancel interrupts a running task, which then reports
 * through onCancelled.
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

public class PDFDownloadThread {

	private PDFDownloadThread.PDFDownloadTask mTask = null;
	private IPDFDownloadCaller mCaller = null;

	/**
	 * Does nothing when no task runs; otherwise AsyncTask calls onCancelled instead of
	 * onPostExecute, and that reports pdfDownloadCanceled.
	 */
	public void cancel() {
		if (mTask != null)
			mTask.cancel(true);
	}

	public void pdfDownload(IPDFDownloadCaller caller, String urlExtract) {
		// A second call while a task runs is ignored without a callback.
		if (mTask != null) return;
		mCaller = caller;
		mTask = new PDFDownloadTask();
		mTask.execute(urlExtract);
	}

	private class PDFDownloadTask extends AsyncTask<String, Void, Object[]> {
		@Override
		protected Object[] doInBackground(String... arg) {
			HttpHelper httpHelper;
			JSONObject jsonPDFDownload = null;
			String httpRetorno = "";
			try {
				httpHelper = new HttpHelper();
				jsonPDFDownload = httpHelper.getJsonUrl(arg[0]);
				// Only a missing response is turned into the generic error here; each Result is
				// handled in onPostExecute.
				if (jsonPDFDownload == null) httpRetorno = mCaller.getContext().getString(R.string.http_error);
			} catch (Exception e) {
				e.printStackTrace();
				httpRetorno = mCaller.getContext().getString(R.string.http_error);
			}
			return new Object[]{
					httpRetorno,
					jsonPDFDownload
			};
		}

		@Override
		protected void onPostExecute(final Object[] data) {
			// Cleared first so callbacks can start a new download.
			mTask = null;

			try {

				String errorMsg = (String) data[0];
				JSONObject jsonPDFDownload = (JSONObject) data[1];

				// An empty error implies doInBackground got a non-null JSON object.
				if (TextUtils.isEmpty(errorMsg)) {


					// Result 0 reports Mensagem, 1 saves the Data file, 99 signals an expired
					// session, and any other value reports Message; a missing key throws and ends
					// as a cancel.
					if (jsonPDFDownload.getInt("Result") == 0) {
						JsonHelper jsonPDFDownloadHelper = new JsonHelper(jsonPDFDownload);
						mCaller.pdfDownloadError(jsonPDFDownloadHelper.getString("Mensagem"));
					} else if (jsonPDFDownload.getInt("Result") == 1) {
						JSONObject jsonProposta = jsonPDFDownload.getJSONObject("Data");
						if (jsonProposta != null) {

							String file64 = file64(jsonProposta);

							// Save File
							File download = Environment.getExternalStoragePublicDirectory("download");
							if (download == null) download = Environment.getExternalStorageDirectory();

							// The file name comes from the server, so checkInsideFolder rejects
							// names that resolve outside the folder, such as ../a.pdf; the
							// IOException then ends in pdfDownloadCanceled.
							String path = download.getAbsolutePath() + "/" + getNameFile(jsonProposta);
							File filePath = checkInsideFolder(download, new File(path));
							if (filePath.exists()) {
								filePath.delete();
							}
							// The file is decoded and written here on the UI thread, not in
							// doInBackground.
							FileHelper.saveFileBase64(file64, filePath);

							mCaller.pdfDownloadOK(filePath.getAbsolutePath());
						} else {
							mCaller.pdfDownloadError(mCaller.getContext().getString(R.string.http_error));
						}
					} else if (jsonPDFDownload.getInt("Result") == 99) {
						mCaller.onSessionExpired();
					} else {
						mCaller.pdfDownloadError(jsonPDFDownload.getString("Message"));
					}

				} else {
					mCaller.pdfDownloadError(errorMsg);
				}

			} catch (Exception e) {
				e.printStackTrace();
				mCaller.pdfDownloadCanceled();
			}
		}

		@Override
		protected void onCancelled() {
			mTask = null;
			mCaller.pdfDownloadCanceled();
		}
	}

	/**
	 * Canonical paths resolve .. and links; the trailing separator makes /x/Download2 fail the
	 * prefix test for the folder /x/Download.
	 */
	private File checkInsideFolder(File folder, File file) throws IOException {
		String folderPath = folder.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (!filePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator)) {
			throw new IOException("Invalid file name: " + file.getName());
		}
		return file;
	}

	private String getNameFile(JSONObject jsonDependentes) {
		if (jsonDependentes != null) {
			JsonHelper jsonFiltrosHelper = new JsonHelper(jsonDependentes);
			return jsonFiltrosHelper.getString("nome");
		} else {
			return null;
		}
	}

	/**
	 * Reads codigoBarra through JsonHelper, or returns null for a null object; it is protected so
	 * subclasses may use it.
	 */
	protected String getCodigoBarras(JSONObject jsonProposta) {

		if (jsonProposta != null) {
			JsonHelper jsonFiltrosHelper = new JsonHelper(jsonProposta);
			return jsonFiltrosHelper.getString("codigoBarra");
		}
		return null;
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

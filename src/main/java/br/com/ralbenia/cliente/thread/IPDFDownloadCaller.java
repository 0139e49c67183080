/*
 * Receives PDFDownloadThread outcomes as a saved path, an error text, a cancel or a session
 * expiry, and supplies a Context.
 */
package br.com.ralbenia.cliente.thread;

import android.content.Context;

public interface IPDFDownloadCaller {
	public void pdfDownloadOK(String nomeArquivo);

	public void pdfDownloadError(String erro);

	public void pdfDownloadCanceled();

	public Context getContext();

	public void onSessionExpired();
}

/*
 * Receives outcomes as a saved path, an error text, a cancel or a session expiry, and supplies a
 * Context.
 */
package br.com.ralbenia.cliente.thread;

import android.content.Context;

public interface ISegundaViaBoletoCaller {

	public void segundaViaBoletoOK(String caminho);
	
	public void segundaViaBoletoError(String erro);
	
	public void segundaViaBoletoCanceled();

	public Context getContext();

	public void onSessionExpired();
}

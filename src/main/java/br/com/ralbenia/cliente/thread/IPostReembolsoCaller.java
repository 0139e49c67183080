/*
 * Receives PostReembolsoThread outcomes as success with the server message, an error, a cancel or
 * a session expiry, and supplies a Context.
 */
package br.com.ralbenia.cliente.thread;

import android.content.Context;

public interface IPostReembolsoCaller {
    public void postReembolsoOK(String codigo, String motivo);

    public void postReembolsoError(String message);

    public void postReembolsoCanceled();

    public Context getContext();

    public void onSessionExpired();
}

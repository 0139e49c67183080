/*
 * Receives DownloadFileUrlThread outcomes, each with the caller's file tag, and supplies the
 * Context used for error strings.
 */
package br.com.ralbenia.cliente.thread;

import android.content.Context;

public interface IDownloadFileUrlCaller {
    public void downloadFileUrlOK(String nomeArquivo, int fileTag);

    public void downloadFileUrlNOK(String erro, int fileTag);

    public void downloadFileUrlCanceled(int fileTag);

    public Context getContext();
}

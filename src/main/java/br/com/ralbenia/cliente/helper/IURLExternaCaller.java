package br.com.ralbenia.cliente.helper;

/**
 * Answer of Globals.loadURLExterna: the url (null on failure, then mensagem says why).
 */
public interface IURLExternaCaller {

    /**
     * Check url for null first; mensagem is meant for the failure case.
     */
    void onURLExterna(String url, String fileName, String mensagem);
}

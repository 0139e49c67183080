package br.com.ralbenia.cliente.helper;

/**
 * Callback of MyLocationBusiness: the current location, then its address, became available.
 */
public interface IMyLocationCaller {

    /**
     * Comes first; enderecoOk follows once the address is resolved.
     */
    void localizacaoAtualOk();

    void enderecoOk();
}

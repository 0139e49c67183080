package br.com.ralbenia.cliente.helper;

import br.com.ralbenia.cliente.entity.PesquisaSatisfacaoEntity;

/**
 * Answer of Globals.getPesquisaSatisfacao / postPesquisaSatisfacao; null when there is no survey
 * or the request failed.
 */
public interface IGetPesquisaSatisfacao {

    /**
     * Implementations must accept null data, which covers both no-survey and failure.
     */
    void onGetPesquisaSatisfacao(PesquisaSatisfacaoEntity.Get data);
}

/*
 * Receives the authorization entry that was clicked.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.AutorizacaoEntity;

public interface IAutorizacoesCaller {
    void onClick(AutorizacaoEntity.Data autorizacao);
}

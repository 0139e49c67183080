/*
 * Receives the service channel entry that was clicked.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.CanaisAtendimentoEntity;

public interface ICanaisAtendimentoCaller {
    void onClick(CanaisAtendimentoEntity.Data canal);
}

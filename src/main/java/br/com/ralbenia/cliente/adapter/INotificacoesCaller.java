/*
 * Receives a NotificacoesEntity.Data through onClickLida or onClickNaoLida, depending on the
 * action.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.NotificacoesEntity;

public interface INotificacoesCaller {

    void onClickLida(NotificacoesEntity.Data item);
    void onClickNaoLida(NotificacoesEntity.Data item);
}

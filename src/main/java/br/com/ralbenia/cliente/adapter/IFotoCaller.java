/*
 * Receives photo and delete clicks with the row position and its
 * SolicitacaoAutorizacaoActivity.FotoHolder.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.SolicitacaoAutorizacaoActivity;

public interface IFotoCaller {
    void onClickFoto(int position, SolicitacaoAutorizacaoActivity.FotoHolder holder);
    void onClickExcluir(int position, SolicitacaoAutorizacaoActivity.FotoHolder holder);

}

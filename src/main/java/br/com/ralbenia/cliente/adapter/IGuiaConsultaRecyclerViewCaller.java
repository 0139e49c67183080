/*
 * Receives a guide click either as an AgendamentoPrestador.Data or as a position.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.AgendamentoPrestador;

public interface IGuiaConsultaRecyclerViewCaller {
    void onClickGuia(AgendamentoPrestador.Data guia);
    void onClickGuia(int position);
}

/*
 * Receives the agenda entry a user clicks.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.HistoricoAgendamentoEntity;

public interface IAgendaConfirmadaCaller {
    void onClickAgenda(HistoricoAgendamentoEntity.Data agenda);
}

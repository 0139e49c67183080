/*
 * Receives a clicked HistoricoAgendamentoEntity.Data together with the isProximos flag set by the
 * caller.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.HistoricoAgendamentoEntity;

public interface IHistoricoAgendamentoAdapterCaller {
    void onClick(HistoricoAgendamentoEntity.Data agendamento, boolean isProximos);
}

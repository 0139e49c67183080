/*
 * Callbacks for a biometric history period list: item clicks with their position, delete and
 * reference-value actions, filter clicks, and paging through next and previous values passed as
 * strings.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.HistoricoBiometriaPeriodoEntity;

public interface IBiometriaHistoricoPeriodoAdapterCaller {
    void onClick(int posicao, HistoricoBiometriaPeriodoEntity.Data.Historico item);
    void onClickDelete(HistoricoBiometriaPeriodoEntity.Data.Historico item);
    void onClickValorReferencia(HistoricoBiometriaPeriodoEntity.Data.Historico item);
    void onClickFiltros(int posicao);
    void onClickNext(String next);
    void onClickPrevious(String previous);
}

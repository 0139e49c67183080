/*
 * Receives site and phone clicks as strings and map clicks carrying an
 * UnimedMaisProximaEntity.Data.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.UnimedMaisProximaEntity;

public interface IUnimedMaisProximaCaller {
    void onClickSite(String site);
    void onClickTelefone(String telefone);
    void onClickMapa(UnimedMaisProximaEntity.Data unimed);
}

/*
 * Receives item, favorite and agenda clicks on a GuiaConsultaEntity.Data, plus newPage requests
 * carrying a page number.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.GuiaConsultaEntity;

public interface IGuiaConsultaCaller {
    void onClick(GuiaConsultaEntity.Data item);
    void onClickFavorito(GuiaConsultaEntity.Data item);
    void newPage(int page);
    void onClickAgenda(GuiaConsultaEntity.Data item);
}

/*
 * Receives a click carrying the selected SelecaoDependenteResponseEntity.Data entry.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.SelecaoDependenteResponseEntity;

public interface ISelecaoCarteiraTelemedicinaCaller {
    void onClick(SelecaoDependenteResponseEntity.Data data);
}

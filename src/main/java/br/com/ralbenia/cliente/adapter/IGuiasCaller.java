/*
 * Receives a click carrying the selected ExamesEntity.Data.Guias entry.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.ExamesEntity;

public interface IGuiasCaller {

    void onClick(ExamesEntity.Data.Guias guias);
}

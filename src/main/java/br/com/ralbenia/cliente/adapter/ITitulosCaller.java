/*
 * Receives a click carrying the selected TituloEntity.Data.Titulo entry.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.TituloEntity;

public interface ITitulosCaller {
    void onClick(TituloEntity.Data.Titulo titulo);
}

/*
 * Receives a click carrying the ExamesEntity.Data.Exames entry that was selected.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.ExamesEntity;

public interface IExamesCaller {

    void onClick(ExamesEntity.Data.Exames exames);
}

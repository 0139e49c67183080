/*
 * Receives a click carrying the selected LoginEntity.Contratos entry.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.LoginEntity;

public interface ITrocaPlanoCaller {
    void onClick(LoginEntity.Contratos contratos);
}

/*
 * Receives a chosen bank with the search term and index.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.BancoEntity;

public interface IBancoFiltroCaller {
    void onClick(BancoEntity.Data banco, String termo, int index);
}

/*
 * Receives a chosen guia medico entry, or a list of them, with the search term and index.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;

import java.util.List;

public interface IAbstractFiltroCaller {
    void onClick(GuiaMedicoEntity.Data data, String termo, int index);
    void onClickList(List<GuiaMedicoEntity.Data> lista, String termo, int index);
}

/*
 * Receives link clicks on a PlanosAtendidos entry and newPage requests by page number.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.GuiaPlanosAtendidosEntity;

public interface IGuiaPlanosAtendidosCaller {
    void onClickLink(GuiaPlanosAtendidosEntity.Data.PlanosAtendidos planoAtendido);
    void newPage(int page);
}

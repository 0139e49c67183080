/*
 * Receives clicks, newPage requests and see-all clicks for a GuiaMedicoPrestador; favorite clicks
 * also carry a callback for the result.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.GuiaConsultaResponseEntity;

public interface IGuiaConsultaResponseCaller {
    /**
     * Lets the implementer of onClickFavorito report the resulting favorite state back to whoever
     * made the call.
     */
    interface IGuiaConsultaReturnCaller{
        void onReturnFavorito(boolean favorito);
    }
    void onClick(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador prestador);
    void onClickFavorito(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador prestador, IGuiaConsultaReturnCaller callback);
    void newPage(int page);
    void onClickVerTodos(int position, GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador prestador);
}

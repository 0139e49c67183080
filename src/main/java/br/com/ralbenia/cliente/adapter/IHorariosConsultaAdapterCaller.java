/*
 * Receives a click carrying the selected HorariosConsultaEntity.Data.Horarios entry.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.HorariosConsultaEntity;

public interface IHorariosConsultaAdapterCaller {
    void onClick(HorariosConsultaEntity.Data.Horarios horario);
}

/*
 * Receives a click carrying the selected SegundaViaMotivoEntity.Data entry.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.SegundaViaMotivoEntity;

public interface ISegundaViaMotivosCaller {

    void onClick(SegundaViaMotivoEntity.Data motivo);
}

/*
 * Receives a click carrying the selected BeneficiarioEntity.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.BeneficiarioEntity;

public interface ISegundaViaCaller {

    void onClick(BeneficiarioEntity data);
}

/*
 * Receives a BeneficiarioEntity through either onClickSolicitar or onClickAcompanhar, one per
 * action.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.BeneficiarioEntity;

public interface IReembolsoCaller {

    void onClickSolicitar(BeneficiarioEntity beneficiario);

    void onClickAcompanhar(BeneficiarioEntity beneficiario);

}

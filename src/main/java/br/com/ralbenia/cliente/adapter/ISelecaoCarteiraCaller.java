/*
 * Receives a BeneficiarioEntity on selection, together with an image string and image URL, or on
 * share.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.BeneficiarioEntity;

public interface ISelecaoCarteiraCaller {

    void onClick(BeneficiarioEntity beneficiario, String imagem, String urlImagem);

    void onClickCompartilhar(BeneficiarioEntity beneficiario);
}

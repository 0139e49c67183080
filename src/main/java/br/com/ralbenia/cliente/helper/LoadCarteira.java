package br.com.ralbenia.cliente.helper;

import java.util.List;

import br.com.ralbenia.cliente.dialog.MaisInformacoesPopup;

/**
 * Receives the extra card lines ("mais informações") once a card has been loaded.
 */
public interface LoadCarteira {

    void onLoadCarteira(List<MaisInformacoesPopup.ViewHolder> lista);
}

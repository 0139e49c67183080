/*
 * Supplies a Context and receives expand clicks by position, and phone and map clicks carrying a
 * ContatoEntity.Data.CONTATOS entry.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;

import br.com.ralbenia.cliente.entity.ContatoEntity;

public interface IContatoAdapterCaller {
    Context getContext();

    void onClickExpanable(int position);
    void onClickPhone(ContatoEntity.Data.CONTATOS contato);
    void onClickMapa(ContatoEntity.Data.CONTATOS contato, String detalhes);
}

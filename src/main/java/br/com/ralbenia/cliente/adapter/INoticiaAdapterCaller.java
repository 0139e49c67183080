/*
 * Supplies a Context and receives onClickNoticia, onClickCurtir and onClickComentar for a
 * NoticiaEntity.Data, and onClickLink with a link string.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;

import br.com.ralbenia.cliente.entity.NoticiaEntity;

public interface INoticiaAdapterCaller {
    Context getContext();
    void onClickNoticia(NoticiaEntity.Data item);
    void onClickCurtir(NoticiaEntity.Data item);
    void onClickComentar(NoticiaEntity.Data item);
    void onClickLink(String link);
}

/*
 * Receives clicks on a news comment, and requests to delete one.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.NoticiaEntity;

public interface IComentarAdapterCaller {
    void onClick(NoticiaEntity.Data.Comentarios item);
    void onClickDelete(NoticiaEntity.Data.Comentarios item);
}

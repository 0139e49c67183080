/*
 * Receives open and delete clicks, each carrying the NoticiaEntity.Data.Curtidas entry involved.
 */
package br.com.ralbenia.cliente.adapter;

import br.com.ralbenia.cliente.entity.NoticiaEntity;

public interface ICurtidasAdapterCaller {
    void onClick(NoticiaEntity.Data.Curtidas curtida);
    void onClickDelete(NoticiaEntity.Data.Curtidas curtida);
}

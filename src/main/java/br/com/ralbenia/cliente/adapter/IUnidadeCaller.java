/*
 * Receives a selected LocaisAtendimentoEntity.Data; implementers must be Parcelable, so they can
 * be written to a Parcel.
 */
package br.com.ralbenia.cliente.adapter;

import android.os.Parcelable;

import br.com.ralbenia.cliente.entity.LocaisAtendimentoEntity;

public interface IUnidadeCaller extends Parcelable {
    void onClick(LocaisAtendimentoEntity.Data unidade);
}

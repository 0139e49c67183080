/*
 * Receives the int id of a tapped image; implementers must also implement Parcelable.
 */
package br.com.ralbenia.cliente.adapter;

import android.os.Parcelable;

public interface IImagemPerfilCaller extends Parcelable {
    void onClickImage(int imagem);
}

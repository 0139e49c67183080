/*
 * Parcelable callbacks for continue and alter actions, each passed an Object, with a getter and
 * setter for that Object.
 */
package br.com.ralbenia.cliente.dialog;

import android.os.Parcelable;

public interface IDadosCadastraisDialogCaller extends Parcelable {
    void onClickContinuar(Object onReturnParam);
    void onClickAlterar(Object onReturnParam);
    void setOnReturnParam(Object objectParam);
    Object getOnReturnParam();
}

/*
 * Parcelable callback that receives the plan number chosen for a plan change.
 */
package br.com.ralbenia.cliente.dialog;

import android.os.Parcelable;

public interface ITrocaPlanoDialogCaller extends Parcelable{
    void onClickTrocarPlano(String nrPlano);
}

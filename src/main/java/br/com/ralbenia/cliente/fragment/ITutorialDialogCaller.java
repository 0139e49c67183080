package br.com.ralbenia.cliente.fragment;

import android.os.Parcelable;

/**
 * Extends Parcelable; the tutorial pages do not parcel their caller but find it as their parent
 * fragment.
 */
public interface ITutorialDialogCaller extends Parcelable {
    public void onSuccess();
    public void onError();
    public void pularTutorial();
    public void movePageTutorial();
}

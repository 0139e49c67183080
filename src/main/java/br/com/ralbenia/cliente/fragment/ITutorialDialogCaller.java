package br.com.ralbenia.cliente.fragment;

import android.os.Parcelable;

/**
 * Extends Parcelable so a caller can be put into fragment arguments.
 */
public interface ITutorialDialogCaller extends Parcelable {
    public void onSuccess();
    public void onError();
    public void pularTutorial();
    public void movePageTutorial();
}

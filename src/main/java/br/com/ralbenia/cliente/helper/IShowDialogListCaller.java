package br.com.ralbenia.cliente.helper;

/**
 * Callback of ShowDialogListIcon: picked index and text, with the data and tag given to the dialog.
 */
public interface IShowDialogListCaller {

    /**
     * item is the text shown at index in the list.
     */
    void onShowSelectedIndex(int index, String item, Object data, int tag);
}

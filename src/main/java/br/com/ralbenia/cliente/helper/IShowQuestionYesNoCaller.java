package br.com.ralbenia.cliente.helper;

/**
 * Callback of ShowQuestionYesNo with the tag and data given to the dialog.
 */
public interface IShowQuestionYesNoCaller {

    /**
     * tag and data tell apart several questions from one caller.
     */
    void onShowQuestionYes(int tag, Object data);

    void onShowQuestionNo(int tag, Object data);
}

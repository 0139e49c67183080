package br.com.ralbenia.cliente.helper;

import android.content.Context;

/**
 * Callback of ShowWarningMessage: OK (or cancel), copy and share, each with the tag and data given
 * to the dialog.
 */
public interface IShowWarningMessageCaller {

    void onShowWarningMessage(int tag, Object data);

    void onShowWarningCopy(int tag, Object data);

    void onShowWarningShare(int tag, Object data);

    /**
     * The default is null, so callers that do not override this give no context.
     */
    default Context getContext() {
        return null;
    }
}

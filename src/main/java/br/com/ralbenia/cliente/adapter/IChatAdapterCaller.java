/*
 * Lets a chat adapter open a private conversation by id and obtain a Context.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;

public interface IChatAdapterCaller {
    void onPrivateConversation(long id);
    Context getContext();
}

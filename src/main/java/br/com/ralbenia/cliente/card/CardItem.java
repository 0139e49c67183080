/*
 * Serializable holder for three ints given to the constructor, a title resource, a text resource
 * and an icon, each returned unchanged by its getter.
 */
package br.com.ralbenia.cliente.card;

import java.io.Serializable;

public class CardItem implements Serializable {
    private int mTitleResource;
    private int mTextResource;
    private int mIcone;

    public CardItem(int title, int text, int icone) {
        mTitleResource = title;
        mTextResource = text;
        mIcone = icone;
    }

    public int getText() {
        return mTextResource;
    }

    public int getTitle() {
        return mTitleResource;
    }

    public int getIcone() {
        return mIcone;
    }
}

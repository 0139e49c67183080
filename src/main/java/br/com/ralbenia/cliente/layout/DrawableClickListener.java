package br.com.ralbenia.cliente.layout;

/**
 * Tap on one of the compound drawables of an edit field.
 */
public interface DrawableClickListener {

    enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT }

    /**
     * Receives the tapped drawable's side; EditTextClear only ever reports RIGHT.
     */
    void onClick(DrawablePosition target);
}

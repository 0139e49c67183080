/*
 * Immutable holder of one close flag, fixed in the constructor and read by getClose.
 */
package br.com.ralbenia.cliente.domain;

public class TutorialEventBus {

    private boolean close;

    public TutorialEventBus(boolean close) {
        this.close = close;
    }

    public boolean getClose() {
        return close;
    }

}

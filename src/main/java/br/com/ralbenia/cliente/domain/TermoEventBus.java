/*
 * Immutable holder of one flag fixed at construction; getLogout returns it.
 */
package br.com.ralbenia.cliente.domain;

public class TermoEventBus {

    private boolean sair;

    public TermoEventBus(boolean sair) {
        this.sair = sair;
    }

    public boolean getLogout() {
        return sair;
    }

}

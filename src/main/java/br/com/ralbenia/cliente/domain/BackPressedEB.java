package br.com.ralbenia.cliente.domain;

/**
 * Posted when the user leaves the telemedicine waiting screen; aguardar tells listeners the user
 * chose to keep waiting in the queue.
 */
public class BackPressedEB {

    /**
     * Fixed at construction; listeners only read it.
     */
    private boolean aguardar;

    public BackPressedEB(boolean aguardar) {
        this.aguardar = aguardar;
    }

    public boolean getAguardar() {
        return aguardar;
    }
}

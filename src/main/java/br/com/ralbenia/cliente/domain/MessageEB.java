/*
 * Wraps one Android Address, set and read through the ResultAddress accessors; it is null until
 * set.
 */
package br.com.ralbenia.cliente.domain;

import android.location.Address;

public class MessageEB {

    private Address resultMessage;

    public Address getResultAddress() {
        return resultMessage;
    }

    public void setResultAddress(Address resultMessage) {
        this.resultMessage = resultMessage;
    }
}

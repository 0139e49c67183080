/*
 * Receives a single click event that carries no arguments.
 */
package br.com.ralbenia.cliente.adapter;

public interface IPlanoCaller {

    void onClick();
}

/*
 * Response whose Data is a single String, alongside Result and Message.
 */
package br.com.ralbenia.cliente.entity;

public class BoletoEntity {

    public int Result;
    public String Message;
    public String Data;

}

/*
 * Generic response whose Data payload is a plain string.
 */
package br.com.ralbenia.cliente.entity;

public class PostResponseStringEntity {

    public int Result;
    public String Message;
    public String Data;
}

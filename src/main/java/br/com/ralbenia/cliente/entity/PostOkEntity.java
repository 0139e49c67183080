/*
 * Generic response with a result code, a message and Data left as Object.
 */
package br.com.ralbenia.cliente.entity;

public class PostOkEntity {

    public int Result;
    public String Message;
    public Object Data;

}

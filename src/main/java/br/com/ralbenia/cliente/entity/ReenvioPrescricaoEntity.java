/*
 * Holds a result code, a message and a Boolean Data that, unlike a primitive, can be null.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class ReenvioPrescricaoEntity implements Serializable {

    public int Result;
    public String Message;
    public Boolean Data;
}

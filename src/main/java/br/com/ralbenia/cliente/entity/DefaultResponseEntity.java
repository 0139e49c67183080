/*
 * Serializable generic response; the no-argument constructor starts Result at 2 and both messages
 * as empty strings.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class DefaultResponseEntity implements Serializable {

    public int Result;
    public String Message, DebugMessage;

    public DefaultResponseEntity() {
        Result = 2;
        Message = "";
        DebugMessage = "";
    }
}

/*
 * Response whose Data is a list of LoginEntity.Card objects, alongside Result and Message.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class CardEntity {

    public int Result;

    public String Message;

    public List<LoginEntity.Card> Data;

}

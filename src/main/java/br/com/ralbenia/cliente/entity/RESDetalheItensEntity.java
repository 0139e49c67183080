/*
 * Response whose Data is a list of RESItemEntity, each of which can hold further items.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class RESDetalheItensEntity implements Serializable {

    public int Result;
    public String Message;
    public List<RESItemEntity> Data;
}

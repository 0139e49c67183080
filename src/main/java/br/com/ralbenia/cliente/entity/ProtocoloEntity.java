/*
 * Response whose Data is a list of Secao objects.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class ProtocoloEntity implements Serializable {

    public int Result;
    public String Message;
    public List<Secao> Data;
}

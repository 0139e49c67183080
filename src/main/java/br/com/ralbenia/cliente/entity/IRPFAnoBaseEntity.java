/*
 * Holds a reply listing entries that each carry an id, a year string and a title.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class IRPFAnoBaseEntity {

    public String Message;
    public int Result;
    public List<Data> Data;

    public static class Data {
        public String id;
        public String ano;
        public String titulo;
    }
}

/*
 * Response holding a result code, a message and a list of id and name pairs.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class PeriodoEntity {

    public String Message;
    public int Result;
    public List<Data> Data;

    public class Data {

        public String id;
        public String nome;

    }
}

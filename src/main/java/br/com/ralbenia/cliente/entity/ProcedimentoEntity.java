/*
 * Response listing entries, each a code, a name and a value. All three are strings, so no number
 * parsing happens here.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class ProcedimentoEntity implements Serializable {

    public int Result;
    public String Message;
    public List<Data> Data;

    public static class Data implements Serializable {

        public String codigo;
        public String procedimento;
        public String valor;

    }
}

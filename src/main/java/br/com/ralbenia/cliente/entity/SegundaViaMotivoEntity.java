/*
 * Wraps a result, a message and a list of reasons for a second copy, each reason with a note and a
 * selected flag.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class SegundaViaMotivoEntity implements Serializable {
    private static final long serialVersionUID = -6936284451288117254L;

    /**
     * Keeps the given list reference as is; a null list stays null.
     */
    public SegundaViaMotivoEntity(int Result, String Message, List<Data> Data) {
        this.Result = Result;
        this.Message = Message;
        this.Data = Data;
    }

    public int Result;
    public String Message;
    public List<Data> Data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1109112500331344409L;
        public String motivo;
        public String obs;
        public boolean selecionado;
    }
}

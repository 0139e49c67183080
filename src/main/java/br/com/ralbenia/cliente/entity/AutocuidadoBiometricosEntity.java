/*
 * Serializable response listing biometric entries, each with a biometriaId, name, linked
 * questionarioId, unit, icon and a value kept as a String. Both classes fix serialVersionUID, so a
 * serialized form stays readable while their fields keep their shape.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class AutocuidadoBiometricosEntity implements Serializable {

    private static final long serialVersionUID = 8820432880087076724L;

    public int Result;
    public String Message;
    public List<Data> Data;

    public static class Data implements Serializable{

        private static final long serialVersionUID = 4441824662384656942L;

        public long biometriaId;
        public String nome;
        public long questionarioId;
        public String unidade;
        public String icone;
        public String valor;

    }
}

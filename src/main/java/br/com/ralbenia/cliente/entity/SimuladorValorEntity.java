/*
 * Asks for the price of one plan, identified by nroANS, for a count of beneficiaries and their
 * list of ages, and receives the plan value as a string.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class SimuladorValorEntity {

    public static class Request {
        public String nroANS;
        public int qtdBeneficiarios;
        public List<Integer> idades;
    }

    public static class Response implements Serializable {
        public int Result;
        public String Message;
        public Data Data;

        public static class Data implements Serializable {
            public String valorPlano;
        }
    }

}

/*
 * Request with email and cartao, set field by field. The response's nested Data holds a single
 * status string.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class PostValidaEmailEntity {

    public static class Request{
        public String email;
        public String cartao;
    }

    public static class Response implements Serializable {

        public int Result;
        public String Message;
        public String DebugMessage;

        public Data Data;
        public static class Data implements Serializable {
            public String status;
        }
    }

    /**
     * Status codes as strings, with the same values as in PostCadastrarEntity.
     */
    public static final String JA_CADASTRADO = "1";
    public static final String NAO_CADASTRADO = "2";
}

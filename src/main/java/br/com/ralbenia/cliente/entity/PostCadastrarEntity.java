/*
 * Request and response for creating an account; Request has no constructor, so its fields are set
 * one by one.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class PostCadastrarEntity {

    public static class Request{

        public String login;
        public String cartao;
        public String senha;
        public String dataNascimento;
        public String email;
    }

    /**
     * Status codes kept as strings, with the same values as in PostValidaEmailEntity.
     */
    public static final String JA_CADASTRADO = "1";
    public static final String NAO_CADASTRADO = "2";

    public static class Response implements Serializable {

        public int Result;
        public String Message;
        public String DebugMessage;

        public String Data;

    }
}

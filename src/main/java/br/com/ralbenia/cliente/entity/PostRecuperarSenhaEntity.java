/*
 * Request with cpf, email and dataNascimento, set field by field. The response carries result, two
 * messages and a string Data.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class PostRecuperarSenhaEntity {

    public static class Request{

        public String cpf;
        public String email;
        public String dataNascimento;
    }

    public static class Response implements Serializable {

        public int Result;
        public String Message;
        public String DebugMessage;

        public String Data;

    }
}

/*
 * Request holds the current and new password plus a flag for CPF-based login; Response returns a
 * result, a message and a string Data.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class ResetarSenhaEntity {

    public static class Request implements Serializable {
        public String senhaAtual;
        public String novaSenha;
        public boolean isLoginCpf;
    }

    public class Response {
        public int Result;
        public String Message;
        public String Data;
    }
}

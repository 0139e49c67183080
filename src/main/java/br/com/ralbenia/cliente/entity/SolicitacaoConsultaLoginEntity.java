/*
 * Exchanges a username and password for an access token and its token type.
 */
package br.com.ralbenia.cliente.entity;

public class SolicitacaoConsultaLoginEntity {
    public static class Request {
        public String username;
        public String password;
    }

    public static class Response {
        public String access_token;
        public String token_type;
    }
}

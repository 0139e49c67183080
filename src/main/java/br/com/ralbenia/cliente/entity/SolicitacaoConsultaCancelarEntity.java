/*
 * Cancels a request by id. The class inherits the shared reply fields, while its Response has only
 * a status and a message.
 */
package br.com.ralbenia.cliente.entity;

public class SolicitacaoConsultaCancelarEntity extends SolicitacaoConsultaDefaultEntity {

    public static class Request {
        public int id;
    }

    public static class Response {
        public int status;
        public String message;
    }
}

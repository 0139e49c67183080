/*
 * Request with a schedule id and a card, both set by its constructor. Response is a non-static
 * inner class adding untyped Data to AbstractEntity.
 */
package br.com.ralbenia.cliente.entity;

public class PostCancelarConsultaEntity {

    public static class Request{

        public String agendaId;
        public String carteira;

        public Request(String agendaId, String carteira) {
            this.agendaId = agendaId;
            this.carteira = carteira;
        }
    }

    public class Response extends AbstractEntity {

        public Object Data;
    }
}

/*
 * Pairs a slot reservation request, built from agenda, card, shift and date strings, with a
 * response whose Data holds an agendaId. Response is an inner class, so building it directly needs
 * an enclosing instance.
 */
package br.com.ralbenia.cliente.entity;

public class ReservarConsultaEntity {

    public static class Request {
        public String agendaId;
        public String carteira;
        public String turno;
        public String data;

        public Request(String agendaId, String carteira, String turno, String data) {
            this.agendaId = agendaId;
            this.carteira = carteira;
            this.turno = turno;
            this.data = data;
        }
    }

    public class Response extends AbstractEntity {
        public Data Data;

        public class Data {
            public String agendaId;
        }
    }
}

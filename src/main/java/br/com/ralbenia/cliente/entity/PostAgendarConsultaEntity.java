/*
 * Request and response bodies for a booking call. Request carries the schedule id, phone, e-mail,
 * card, provider, location code and date as strings. Response adds an untyped Data field to
 * whatever it inherits from AbstractEntity.
 */
package br.com.ralbenia.cliente.entity;

public class PostAgendarConsultaEntity {


    public static class Request{

        /**
         * The shorter constructor leaves the three deepLink fields null.
         */
        public Request(String agendaId, String celular, String email, String carteira, String prestadorId,
                               String codigoLocalAtendimento, String dataAgenda) {
            this.agendaId = agendaId;
            this.celular = celular;
            this.email = email;
            this.carteira = carteira;
            this.prestadorId = prestadorId;
            this.codigoLocalAtendimento = codigoLocalAtendimento;
            this.dataAgenda = dataAgenda;
        }

        /**
         * The full constructor also sets the three deepLink strings: cancel, finish and back.
         */
        public Request(String agendaId, String celular, String email, String carteira, String prestadorId,
                       String codigoLocalAtendimento, String dataAgenda,String deepLinkCancelar,String
                               deepLinkFinalizar,String deepLinkVoltar) {
            this.agendaId = agendaId;
            this.celular = celular;
            this.email = email;
            this.carteira = carteira;
            this.prestadorId = prestadorId;
            this.codigoLocalAtendimento = codigoLocalAtendimento;
            this.dataAgenda = dataAgenda;
            this.deepLinkCancelar = deepLinkCancelar;
            this.deepLinkFinalizar = deepLinkFinalizar;
            this.deepLinkVoltar = deepLinkVoltar;
        }


        public String agendaId;
        public String celular;
        public String email;
        public String carteira;
        public String prestadorId;
        public String codigoLocalAtendimento;
        public String dataAgenda;
        public String deepLinkCancelar;
        public String deepLinkFinalizar;
        public String deepLinkVoltar;
    }

    /**
     * Response is a non-static inner class, so creating it directly needs an enclosing
     * PostAgendarConsultaEntity instance. Data is typed as Object, so callers must cast it to use
     * it.
     */
    public class Response extends AbstractEntity {

        public Object Data;
    }
}

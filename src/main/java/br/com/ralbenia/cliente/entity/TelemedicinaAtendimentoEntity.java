/*
 * Starts a telemedicine attendance for a specialty and a list of symptoms. The response says
 * whether to show terms and gives their text.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class TelemedicinaAtendimentoEntity {

    public static class Request {
        public String especialidadeId;
        public List<String> sintomas;
        public String deepLinkCancelar;
        public String deepLinkFinalizar;
        public String deepLinkVoltar;
        public String carteira;

        /**
         * Sets only the specialty and symptoms; the deep links and card stay null until assigned.
         */
        public Request(String especialidadeId, List<String> sintomas) {
            this.especialidadeId = especialidadeId;
            this.sintomas = sintomas;
        }
    }

    public class Response extends AbstractEntity {
        public Data Data;

        public class Data {
            public boolean exibirTermo;
            public String termo;
        }
    }
}

/*
 * Groups three proposal actions, each as a request plus a status/message response. Accept takes a
 * proposal and its request id, Cancel takes one proposal id, and Reject takes a list of ids.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class SolicitacaoConsultaPropostaEntity {

    public static class Aceitar {
        public static class Request {
            public int idProposta;
            public int idSolicitacao;
        }

        public static class Response {
            public int status;
            public String message;
        }
    }

    public static class Cancelar {
        public static class Request {
            /**
             * Integer rather than int, so the id can be left null instead of defaulting to 0.
             */
            public Integer idProposta;
        }

        public static class Response {
            public int status;
            public String message;
        }
    }

    public static class Rejeitar {
        public static class Request {
            public List<Integer> listaIdPropostas;
        }

        public static class Response {
            public int status;
            public String message;
        }
    }
}

/*
 * Covers opening a consultation request and rating one. The opening Request names the beneficiary
 * and their contacts. It gives the specialty, city and desired period both by numeric code and by
 * display name, and adds a notification key. The Response returns one id or a list of ids.
 * Avaliacao nests the rated request's id inside Solicitacao, next to the score and note.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class SolicitacaoConsultaEntity {
    public static class Request {
        public String nomeBeneficiario;
        public String cpfBeneficiario;
        public long codigoUnimed;
        public String nomeUnimed;
        public String codigoCartaoSolicitante;
        public String celularBeneficiario;
        public String telefoneBeneficiario;
        public String emailBeneficiario;
        public int codigoEspecialidade;
        public String nomeEspecialidade;
        public int codigoCidade;
        public String nomeCidade;
        public int periodoDesejado;
        public String publicNotificationUnimedKey;
    }

    public static class Response {
        public int idEntidade;
        /**
         * Package-private, unlike its siblings, so only code in this package can read it directly.
         */
        List<Integer> idsEntidade;
        public int status;
        public String message;
    }

    public static class Avaliacao {
        public static class Request {
            public Solicitacao solicitacao;
            public int pontuacao;
            public String observacao;

            public static class Solicitacao {
                public int id;
            }
        }

        public static class Response {
            public int status;
            public String message;
        }
    }
}

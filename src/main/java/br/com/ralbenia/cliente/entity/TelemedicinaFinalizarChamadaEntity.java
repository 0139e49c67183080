/*
 * Names the attendance to finish, optionally with the card and three deep links.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class TelemedicinaFinalizarChamadaEntity implements Serializable {

    public static class Request {
        public long atendimentoId;
        public String deepLinkCancelar;
        public String deepLinkFinalizar;
        public String deepLinkVoltar;
        public String carteira;

        /**
         * Sets only the attendance id; the card and deep links stay null.
         */
        public Request(long atendimentoId) {
            this.atendimentoId = atendimentoId;
        }

        /**
         * The argument order here is card, cancel, finish, back, which differs from the field
         * order; all four are Strings, so swapped arguments still compile.
         */
        public Request(long atendimentoId, String carteira, String deepLinkCancelar, String deepLinkFinalizar, String deepLinkVoltar) {
            this.atendimentoId = atendimentoId;
            this.carteira = carteira;
            this.deepLinkCancelar = deepLinkCancelar;
            this.deepLinkFinalizar = deepLinkFinalizar;
            this.deepLinkVoltar = deepLinkVoltar;
        }
    }

}

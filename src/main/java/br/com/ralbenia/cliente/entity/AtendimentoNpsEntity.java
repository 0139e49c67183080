/*
 * Extends DefaultResponseEntity with one Data object holding two attendance ids, an int status and
 * the resposta text.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class AtendimentoNpsEntity extends DefaultResponseEntity {

    public Data Data;

    public class Data implements Serializable {
        public long atendimentoId;
        public long atendimentoExternalId;
        public int status;
        public String resposta;
    }
}

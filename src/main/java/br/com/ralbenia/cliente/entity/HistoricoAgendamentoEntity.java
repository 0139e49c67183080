/*
 * Holds an appointment-history reply as a list of records, each with its status, place, provider
 * and time. Constants give the status ids 0, 1 and 2, and the row kinds SECTION = 1 and ITEM = 0.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class HistoricoAgendamentoEntity implements Serializable {

    /**
     * statusId in Data is a String, so comparing it with these int ids needs a conversion first.
     */
    public static final int CANCELADO_ID = 0;
    public static final int AGENDADO_ID = 1;
    public static final int CONFIRMADO_ID = 2;

    public static final int SECTION = 1;
    public static final int ITEM = 0;

    public int Result;
    public String Message;
    public List<Data> Data;

    public static class Data implements Serializable {

        public String agendaId;
        public String statusId;
        public String statusTexto;

        public String turno;
        public String local;
        public String nome;
        public String endereco;
        public String prestadorId;
        public String observacao;
        public String qrCodeCheckin;
        public String horarioAtendimentoText;
        public String especialidadeNome;

        /**
         * podeCancelar and podeConfirmar are ints, not booleans, and the time in ticks is kept as
         * a String.
         */
        public int podeCancelar;
        public int podeConfirmar;
        public String horarioAtendimentoTicks;
        public String tipoAtendimento;
    }
}

/*
 * Splits a user's consultation requests into three lists by stage: waiting, confirmed and
 * concluded. Waiting entries count pending proposals. Confirmed and concluded entries name the
 * doctor, time and place and link the request to a proposal id. Concluded entries also carry a
 * status and an optional rating.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class SolicitacaoConsultaKanbanEntity {
    public List<Aguardando> aguardando;
    public List<Confirmada> confirmadas;
    public List<Concluida> concluidas;

    public static class Aguardando implements Serializable {
        public int idSolicitacao;
        public String dataAbertura;
        public String solicitante;
        public String especialidade;
        public String cidade;
        public String periodo;
        public int status;
        public int qtdePropostasAguardando;
    }

    public class Confirmada {
        public String solicitante;
        public String medico;
        public String especialidade;
        public String horario;
        public String bairro;
        public String cidade;
        public int idSolicitacao;
        public int idProposta;
    }

    public class Concluida implements Serializable {
        public String solicitante;
        public String medico;
        public String especialidade;
        public String horario;
        public String bairro;
        public String cidade;
        public String status;
        public int idSolicitacao;
        public int idProposta;
        /**
         * Integer, not int, so a missing rating stays null instead of reading as 0.
         */
        public Integer avaliacao;
    }
}

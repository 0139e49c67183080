/*
 * Pending ratings reply: Data holds a subtitle and Avaliacao items, each with a token, button
 * text, numeric idAtendimento and NomeValor details.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class NpsAvaliacoesPendentesEntity extends AbstractEntity {

    public Data Data;

    public class Data {

        public String subTitle;
        public List<Avaliacao> avaliacoes;
    }

    public class Avaliacao implements Serializable {
        public String token;
        public String botao;
        /**
         * idAtendimento is a long here, while NpsAtendimentoEntity.Atendimento keeps it as a
         * String.
         */
        public long idAtendimento;
        public TokenOdontoPendenteEntity.NomeValor profissional;
        public TokenOdontoPendenteEntity.NomeValor local;
        public TokenOdontoPendenteEntity.NomeValor status;
        public TokenOdontoPendenteEntity.NomeValor dtAtendimento;
    }
}

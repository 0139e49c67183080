/*
 * Rates a consultation request: its id, a numeric score and a free-text note.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class SolicitacaoConsultaAvaliacaoEntity implements Serializable {

    public int id;
    public int pontuacao;
    public String observacao;
}

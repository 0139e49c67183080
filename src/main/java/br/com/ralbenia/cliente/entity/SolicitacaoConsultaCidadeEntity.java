package br.com.ralbenia.cliente.entity;

/**
 * A city where a specialty can be requested, as the server lists it.
 */
public class SolicitacaoConsultaCidadeEntity {
    /**
     * Plain public fields: id stays 0 and nome null until filled.
     */
    public int id;
    public String nome;
}

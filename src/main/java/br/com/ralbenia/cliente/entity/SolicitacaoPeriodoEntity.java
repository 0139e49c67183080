/*
 * A desired period as a numeric id and a name, both fixed at construction.
 */
package br.com.ralbenia.cliente.entity;

public class SolicitacaoPeriodoEntity {
    public int id;
    public String nome;

    public SolicitacaoPeriodoEntity(int id, String nome)  {
        this.id = id;
        this.nome = nome;
    }
}

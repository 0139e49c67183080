/*
 * A specialty as a numeric id and a display name, both set by the constructor.
 */
package br.com.ralbenia.cliente.entity;

public class SolicitacaoConsultaEspecialidadeEntity {
    public int id;
    public String nome;

    public SolicitacaoConsultaEspecialidadeEntity(int id, String nome)  {
        this.id = id;
        this.nome = nome;
    }
}

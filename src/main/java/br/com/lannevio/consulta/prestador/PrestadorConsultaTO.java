package br.com.lannevio.consulta.prestador;

import java.io.Serializable;

/**
 * A provider that has appointments free for the search filters, with the place it attends.
 */
public class PrestadorConsultaTO implements Serializable {
    /**
     * Filled from the prestadorDisponivel reply; only nome and descricao are shown.
     */
    private String id;
    private String nome;
    private String descricao;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}

/*
 * Holds one of the operator's contacts as Jackson reads it from JSON, using the getter names id,
 * nome and itens and skipping any other key. It implements Serializable, and its lines are
 * ContatosItensTO objects, which are Serializable too.
 */
package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/** A contact of the operator, with its lines. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContatoTO implements Serializable {

    private String id;
    private String nome;
    /**
     * Null when the JSON has no itens key; otherwise it is the list Jackson built, in the order
     * the JSON gave.
     */
    private List<ContatosItensTO> itens;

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

    public List<ContatosItensTO> getItens() {
        return itens;
    }

    public void setItens(List<ContatosItensTO> itens) {
        this.itens = itens;
    }
}

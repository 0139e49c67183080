/*
 * Holds one line of a contact as Jackson reads it, under the keys id, idContato, descricao and
 * valor; any other key is skipped. All four are plain strings with no checks, so a key missing
 * from the JSON leaves its field null. The class is Serializable, like the ContatoTO whose list
 * holds it.
 */
package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A line (phone, e-mail, address) of a contact. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContatosItensTO implements Serializable {

    private String id;
    /**
     * Only a string copy of an id; nothing here ties this object to a ContatoTO instance.
     */
    private String idContato;
    private String descricao;
    private String valor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdContato() {
        return idContato;
    }

    public void setIdContato(String idContato) {
        this.idContato = idContato;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}

/*
 * Holds a code and message that Jackson reads from a refusal and that showCriticaDialog joins, one
 * per line. That dialog falls back to the generic HTTP error text only when the list is null or
 * empty. CriticaMensageriaTO extends it.
 */
package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A reason the server gives for refusing a request. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CriticaTO implements Serializable {

    private String codigo;
    private String mensagem;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}

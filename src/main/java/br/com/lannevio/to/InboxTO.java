/*
 * Holds one inbox message as Jackson reads it, skipping unknown keys. It can also be filled
 * locally as the welcome message by fillBoasVindas. The class is Serializable, so stored or passed
 * messages keep all six fields.
 */
package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/** A message of the user's inbox. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InboxTO implements Serializable {

    private String codigo;
    private String titulo;
    private String mensagem;
    private String idFuncionalidade;
    /**
     * A primitive, so a message without a tipoEnvio key reads as 0.
     */
    private int tipoEnvio;
    private Date data;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    /** Code of the feature it opens (FuncionalidadeTP). */
    public String getIdFuncionalidade() {
        return idFuncionalidade;
    }

    public void setIdFuncionalidade(String idFuncionalidade) {
        this.idFuncionalidade = idFuncionalidade;
    }

    /** EnvioInboxTP ordinal. */
    public int getTipoEnvio() {
        return tipoEnvio;
    }

    public void setTipoEnvio(int tipoEnvio) {
        this.tipoEnvio = tipoEnvio;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    /** Makes this the welcome message, dated now. */
    public void fillBoasVindas(String mensagem) {
        // The fixed code "boas_vindas" tells the welcome message apart from server messages.
        // idFuncionalidade and tipoEnvio are left as they were, so on a new object they stay null
        // and 0.
        this.codigo = "boas_vindas";
        this.titulo = "Bem-vindo";
        this.mensagem = mensagem;
        // The date of the call, not of any server message.
        this.data = new Date();
    }
}

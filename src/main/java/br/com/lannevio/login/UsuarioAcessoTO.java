/*
 * Carries one access rule from the login reply: for a functionality code and a contract, whether
 * the user may open it and the message to show when not. JSON keys the class lacks are skipped.
 */
package br.com.lannevio.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** Whether the user may open a feature in a contract, and why not. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsuarioAcessoTO implements Serializable {

    private int idFuncionalidade;
    private String cdContrato;
    /**
     * A reply that omits the flag leaves it false, so such a rule denies access.
     */
    private boolean hasPermissao;
    private String msgBloqueio;

    /** FuncionalidadeTP code. */
    public int getIdFuncionalidade() {
        return idFuncionalidade;
    }

    public void setIdFuncionalidade(int idFuncionalidade) {
        this.idFuncionalidade = idFuncionalidade;
    }

    public String getCdContrato() {
        return cdContrato;
    }

    public void setCdContrato(String cdContrato) {
        this.cdContrato = cdContrato;
    }

    public boolean isHasPermissao() {
        return hasPermissao;
    }

    public void setHasPermissao(boolean hasPermissao) {
        this.hasPermissao = hasPermissao;
    }

    public String getMsgBloqueio() {
        return msgBloqueio;
    }

    public void setMsgBloqueio(String msgBloqueio) {
        this.msgBloqueio = msgBloqueio;
    }
}

/*
 * Holds one contract as Jackson reads it, under the keys cdContrato and descricao, skipping any
 * other key. Both fields stay null when their key is absent, and the class is Serializable.
 */
package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A contract of the user. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContratoTO implements Serializable {

    private String cdContrato;
    private String descricao;

    public String getCdContrato() {
        return cdContrato;
    }

    public void setCdContrato(String cdContrato) {
        this.cdContrato = cdContrato;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}

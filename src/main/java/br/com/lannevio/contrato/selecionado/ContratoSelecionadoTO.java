package br.com.lannevio.contrato.selecionado;

import java.io.Serializable;

/** The contract chosen to work in, with the user's name in it. */
public class ContratoSelecionadoTO implements Serializable {

    /**
     * Kept as Gson JSON by ContratoPrefs. Renaming a field makes values saved earlier read back
     * without it.
     */
    private String cdContrato;
    private String descricao;
    private String nome;
    private String matricula;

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

    /** The logged-in beneficiary's name in the contract. */
    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }
}

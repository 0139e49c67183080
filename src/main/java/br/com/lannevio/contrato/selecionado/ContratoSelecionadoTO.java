package br.com.lannevio.contrato.selecionado;

import java.io.Serializable;

/**
 * The contract the member works with now: its code, the logged beneficiary's name in it and the
 * contract's description.
 */
public class ContratoSelecionadoTO implements Serializable {

	private String cdContrato;
	private String nome;
	private String descricao;

	public ContratoSelecionadoTO(String cdContrato, String nome, String descricao) {
		this.cdContrato = cdContrato;
		this.nome = nome;
		this.descricao = descricao;
	}

	public String getCdContrato() {
		return cdContrato;
	}

	public String getNome() {
		return nome;
	}

	public String getDescricao() {
		return descricao;
	}
}

/*
 * Holds one reimbursement's date, description, amount and status. All four are kept as strings
 * exactly as received; no date or amount is parsed, so formatting is whatever the source sent. The
 * class is Serializable.
 */
package br.com.lannevio.to;

import java.io.Serializable;

/** One reimbursement of the member, as the operator's services list it. */
public class ReembolsoTO implements Serializable {

	private String data;
	private String descricao;
	/**
	 * Text, not a number, so no sum or comparison can be made without parsing it first.
	 */
	private String valor;
	private String situacao;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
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

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}
}

package br.com.lannevio.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The latest valid terms of use: their version, when they changed (yyyy-MM-dd HH:mm:ss), and the
 * operator's and the app's texts in HTML.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UltimoTermoUsoTO implements Serializable {

	/**
	 * Extra keys in the reply are skipped because of ignoreUnknown, so the service may send more
	 * than these four.
	 */
	private String versao;
	/**
	 * Text as sent; not parsed here.
	 */
	private String dataAtualizacao;
	private String termoOperadora;
	/**
	 * Both texts are HTML and are kept apart, one for the operator and one for the app.
	 */
	private String termoMobile;

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public String getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(String dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public String getTermoOperadora() {
		return termoOperadora;
	}

	public void setTermoOperadora(String termoOperadora) {
		this.termoOperadora = termoOperadora;
	}

	public String getTermoMobile() {
		return termoMobile;
	}

	public void setTermoMobile(String termoMobile) {
		this.termoMobile = termoMobile;
	}
}

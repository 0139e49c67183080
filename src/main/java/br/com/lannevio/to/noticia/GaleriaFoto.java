package br.com.lannevio.to.noticia;

import java.io.Serializable;

/** One photo of a news item's gallery: its address on the CMS and its description. */
public class GaleriaFoto implements Serializable {

	/**
	 * The address as received; nothing here resolves it against a base.
	 */
	private String url;
	private String descricao;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}

package br.com.lannevio.carrossel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A page of the dashboard's carousel: the image to show and the functionality it opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarrosselTO implements Serializable {

	/**
	 * Serializable, so it can travel in an Intent or a Bundle. Jackson fills it through the
	 * setters and ignores unknown keys.
	 */
	private String imagem;
	/**
	 * Filled from the JSON key "idFuncionalidade", named after the property.
	 */
	private String idFuncionalidade;

	public String getImagem() {
		return imagem;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

	public String getIdFuncionalidade() {
		return idFuncionalidade;
	}

	public void setIdFuncionalidade(String idFuncionalidade) {
		this.idFuncionalidade = idFuncionalidade;
	}
}

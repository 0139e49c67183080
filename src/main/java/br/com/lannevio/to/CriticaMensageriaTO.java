package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An error that the messaging and terms services return in criticaList: its code and text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CriticaMensageriaTO implements Serializable {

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

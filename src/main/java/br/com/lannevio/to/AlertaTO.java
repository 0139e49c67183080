package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A warning that the login service sends with its reply: a code ("503" when the service is
 * unavailable) and the text to show.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlertaTO implements Serializable {

	/**
	 * Unknown fields of the reply are ignored, so only the code and the message are read.
	 */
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

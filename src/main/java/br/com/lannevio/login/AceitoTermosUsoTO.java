package br.com.lannevio.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The server's answer on the terms of use: whether the member accepted the latest ones, and when
 * (yyyy-MM-dd HH:mm:ss).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AceitoTermosUsoTO implements Serializable {

	/**
	 * Stays false when the reply lacks the field, which reads the same as not accepted.
	 */
	private boolean aceito;
	/**
	 * Kept as text, so parsing the date is up to whoever reads it.
	 */
	private String dataAceite;

	public boolean isAceito() {
		return aceito;
	}

	public void setAceito(boolean aceito) {
		this.aceito = aceito;
	}

	public String getDataAceite() {
		return dataAceite;
	}

	public void setDataAceite(String dataAceite) {
		this.dataAceite = dataAceite;
	}
}

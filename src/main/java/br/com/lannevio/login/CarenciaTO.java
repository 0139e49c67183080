package br.com.lannevio.login;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

/**
 * One waiting period of the login response: the kind of service and how long the member waits
 * for it. Two entries are equal when both values match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
		getterVisibility = JsonAutoDetect.Visibility.NONE,
		isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class CarenciaTO implements Serializable {

	/**
	 * The upper-case field names are the JSON keys. Getters are hidden from Jackson so
	 * getTIPO_SERVICO adds no second property, and the private fields are filled directly without
	 * setters.
	 */
	private String TIPO_SERVICO;

	private String CARENCIA;

	public String getTIPO_SERVICO() {
		return TIPO_SERVICO;
	}

	public String getCARENCIA() {
		return CARENCIA;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CarenciaTO)) {
			return false;
		}
		CarenciaTO that = (CarenciaTO) o;
		return Objects.equals(TIPO_SERVICO, that.TIPO_SERVICO) && Objects.equals(CARENCIA, that.CARENCIA);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal entries land together in hash
		// sets and maps.
		return Objects.hash(TIPO_SERVICO, CARENCIA);
	}
}

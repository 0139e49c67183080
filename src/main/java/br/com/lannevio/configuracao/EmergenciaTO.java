package br.com.lannevio.configuracao;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The emergency data that the operator's service (getUrlFuncEspecifica2) sends, kept whole, key
 * by key, as it came.
 */
public class EmergenciaTO implements Serializable {

	/**
	 * Insertion order is kept, so the keys are written back in the order they came. A repeated key
	 * keeps its last value.
	 */
	private final Map<String, Object> dados = new LinkedHashMap<>();

	@JsonAnySetter
	public void set(String chave, Object valor) {
		dados.put(chave, valor);
	}

	@JsonAnyGetter
	public Map<String, Object> getDados() {
		return dados;
	}
}

package br.com.lannevio.login;

import br.com.lannevio.to.ContratoTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

/**
 * One record of the login service's reply ("acesso"): the credential to revalidate with later,
 * every beneficiary of the family group (each in LoginTO's JSON, kept as it came), the contracts,
 * the access rules per functionality, the service agent, the chat data and the server's date
 * (yyyy-MM-dd HH:mm:ss).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoLoginTO {

	/**
	 * Keys the service sends beyond these fields are skipped, not an error, because of
	 * ignoreUnknown.
	 */
	private String senha;
	/**
	 * Raw nodes, not LoginTO objects, so this record keeps every field the service sent for each
	 * beneficiary.
	 */
	private List<JsonNode> beneficiarios;
	private List<ContratoTO> contratos;
	private List<UsuarioAcessoTO> acessos;
	private ProcessoLogin.Agente agente;
	/**
	 * Kept as raw JSON; this class fixes no shape for the chat data.
	 */
	private JsonNode mosia;
	/**
	 * Kept as the text sent; nothing here checks or parses the yyyy-MM-dd HH:mm:ss format.
	 */
	private String data;

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public List<JsonNode> getBeneficiarios() {
		return beneficiarios;
	}

	public void setBeneficiarios(List<JsonNode> beneficiarios) {
		this.beneficiarios = beneficiarios;
	}

	public List<ContratoTO> getContratos() {
		return contratos;
	}

	public void setContratos(List<ContratoTO> contratos) {
		this.contratos = contratos;
	}

	public List<UsuarioAcessoTO> getAcessos() {
		return acessos;
	}

	public void setAcessos(List<UsuarioAcessoTO> acessos) {
		this.acessos = acessos;
	}

	public ProcessoLogin.Agente getAgente() {
		return agente;
	}

	public void setAgente(ProcessoLogin.Agente agente) {
		this.agente = agente;
	}

	public JsonNode getMosia() {
		return mosia;
	}

	public void setMosia(JsonNode mosia) {
		this.mosia = mosia;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}

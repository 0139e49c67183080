/*
 * Binds one beneficiary JSON object: Jackson writes straight into each field by its exact
 * upper-case name, for example "NOME" into NOME, and a missing key leaves its field null. There
 * are no setters, so once read the object only exposes values. parseLogin matches LOGIN against
 * the typed login. It copies NOME, MATRI, NUMERO_CONTRATO and CONVENIO_DESCRICAO_ANS into the
 * family group entry and, for the logged beneficiary, into the user.
 */
package br.com.lannevio.login;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * One beneficiary as the login service returns it; the family group keeps this JSON in
 * jsonRetornoLogin. Only the fields name the JSON keys, so the upper-case getters add none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
		getterVisibility = JsonAutoDetect.Visibility.NONE,
		isGetterVisibility = JsonAutoDetect.Visibility.NONE,
		setterVisibility = JsonAutoDetect.Visibility.NONE)
public class LoginTO implements Serializable {

	/**
	 * Public, yet bound by field name like the private ones.
	 */
	public String CONVENIO_ANS;
	public String NUMERO_CNS;
	public String REGISTRO_ANS;

	/**
	 * Compared case-insensitively with the typed login; a null here never matches.
	 */
	private String LOGIN;
	private String NOME;
	/**
	 * Dates stay as raw text; nothing here checks their format.
	 */
	private String NASC;
	private String MATRI;
	private String META_LOGIN;
	private String ID_SISTEMA_INTERNO;
	private String CONTRATANTE_COMPLETO;
	private String TIPO_PESSOA_CONTRATANTE;
	private String NUMERO_CONTRATO;
	private String DAT_INC_CONTRATO;
	private String CONVENIO_DESCRICAO_ANS;
	private String CONV_SEGME;
	private String DAT_INC;
	private String DATA_FINAL_CPT;
	private String CONV_ACOMO;
	private String TIPO_CONTRATACAO;
	private String PLANO_REGULAMENTADO;
	private String CONV_ABRAN;
	/**
	 * Each element binds through CarenciaTO's own fields; a missing or null key gives null, not an
	 * empty list.
	 */
	private List<CarenciaTO> CARENCIAS;
	private List<CarenciaTO> PRAZO_CARENCIAS;

	public String getCONVENIO_ANS() {
		return CONVENIO_ANS;
	}

	public String getNUMERO_CNS() {
		return NUMERO_CNS;
	}

	public String getREGISTRO_ANS() {
		return REGISTRO_ANS;
	}

	public String getLOGIN() {
		return LOGIN;
	}

	public String getNOME() {
		return NOME;
	}

	public String getNASC() {
		return NASC;
	}

	public String getMATRI() {
		return MATRI;
	}

	public String getMETA_LOGIN() {
		return META_LOGIN;
	}

	public String getID_SISTEMA_INTERNO() {
		return ID_SISTEMA_INTERNO;
	}

	public String getCONTRATANTE_COMPLETO() {
		return CONTRATANTE_COMPLETO;
	}

	public String getTIPO_PESSOA_CONTRATANTE() {
		return TIPO_PESSOA_CONTRATANTE;
	}

	public String getNUMERO_CONTRATO() {
		return NUMERO_CONTRATO;
	}

	public String getDAT_INC_CONTRATO() {
		return DAT_INC_CONTRATO;
	}

	public String getCONVENIO_DESCRICAO_ANS() {
		return CONVENIO_DESCRICAO_ANS;
	}

	public String getCONV_SEGME() {
		return CONV_SEGME;
	}

	public String getDAT_INC() {
		return DAT_INC;
	}

	public String getDATA_FINAL_CPT() {
		return DATA_FINAL_CPT;
	}

	public String getCONV_ACOMO() {
		return CONV_ACOMO;
	}

	public String getTIPO_CONTRATACAO() {
		return TIPO_CONTRATACAO;
	}

	public String getPLANO_REGULAMENTADO() {
		return PLANO_REGULAMENTADO;
	}

	public String getCONV_ABRAN() {
		return CONV_ABRAN;
	}

	public List<CarenciaTO> getCARENCIAS() {
		return CARENCIAS;
	}

	public List<CarenciaTO> getPRAZO_CARENCIAS() {
		return PRAZO_CARENCIAS;
	}
}

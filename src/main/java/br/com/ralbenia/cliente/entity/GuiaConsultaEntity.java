/*
 * Holds a provider-guide response: a result code, a message and a list of Data records, each
 * describing one provider with name, specialties, address, phone, emergency flag, network type,
 * favorite flag, coordinates and qualifications. Every record field is a String except the
 * qualification list.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class GuiaConsultaEntity implements Serializable {

	/**
	 * Two int type codes, 0 and 1; no member of this class reads them.
	 */
	public static final int TIPO_MEDICO = 0;
	public static final int TIPO_REDE_CREDENCIADA = 1;
	private static final long serialVersionUID = 3097100640112272832L;

	/**
	 * Assigns the three fields directly, keeping the caller's list reference.
	 */
	public GuiaConsultaEntity(int result, String message, List<Data> data)
	{
		Result = result;
		Message = message;
		Data = data;
	}

	public int Result;
	public String Message;
	public List<Data> Data;

	public static class Qualificacoes implements Serializable{
		private static final long serialVersionUID = -720567517143849632L;
		public String tipo;
	}

	public static class Data implements Serializable{
		private static final long serialVersionUID = 6568698703685496592L;

		/**
		 * Leaves every field null until assigned.
		 */
		public Data() {}

		/**
		 * Sets every field except latitude, longitude, codigoConsultorio and cep, which stay null
		 * until assigned separately.
		 */
		public Data(String id,String nomeFantasia,String nomePrestador,String areaAtuacao,String crm,String especialidades,
					String municipio,String uf,String bairro,String logradouro,String numero,String complemento,
					String telefone,String ddd,String urgenciaEmergencia,String tipoPrestador,String tipoRede,String favorito,
					List<Qualificacoes> qualificacoes)
		{
			this.id = id;
			this.nomeFantasia = nomeFantasia;
			this.nomePrestador = nomePrestador;
			this.areaAtuacao = areaAtuacao;
			this.crm = crm;
			this.especialidades = especialidades;
			this.municipio = municipio;
			this.uf = uf;
			this.bairro = bairro;
			this.logradouro = logradouro;
			this.numero = numero;
			this.complemento = complemento;
			this.telefone = telefone;
			this.ddd = ddd;
			this.urgenciaEmergencia = urgenciaEmergencia;
			this.tipoPrestador = tipoPrestador;
			this.tipoRede = tipoRede;
			this.favorito = favorito;
			this.qualificacoes = qualificacoes;
		}

		public String id;
		public String nomeFantasia;
		public String nomePrestador;
		public String areaAtuacao;
		public String crm;
		public String especialidades;
		public String municipio;
		public String uf;
		public String bairro;
		public String logradouro;
		public String numero;
		public String complemento;
		public String telefone;
		public String ddd;
		public String urgenciaEmergencia;
		
		public String tipoPrestador;
		public String tipoRede;
		public String favorito;
		
		public String latitude;
		public String longitude;

		public String codigoConsultorio;
		public String cep;

		public List<Qualificacoes> qualificacoes;
	}
}

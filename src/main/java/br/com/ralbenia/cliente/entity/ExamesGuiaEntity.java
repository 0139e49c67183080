/*
 * Envelope for one guide: its dtAtendimento, beneficiario, guia and localExecucao, plus its exams.
 * Each exam holds result fields and a list of analytes.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class ExamesGuiaEntity {

	public int Result;
	public String Message;
	public Data Data;

	public ExamesGuiaEntity(int Result, String msg, Data data) {
		this.Result = Result;
		this.Message = msg;
		this.Data = data;
	}
	/**
	 * Only the nested Data tree implements Serializable; the envelope does not.
	 */
	public static class Data implements Serializable {

		public String dtAtendimento, beneficiario;
		public String guia,  localExecucao;

		public List<ExamesGuiaEntity.Data.Exames> exames;

		public static class Exames implements Serializable{

			public String codigo, descricao, dtAtendimento, localExecucao, material, metodo, equipamento, observacoes, resultado, referencia;
			public List<Analito> analitos;
			public static class Analito implements Serializable {
				public String descricaoAnalito, resultadoAnalito, referenciaAnalito;

				/**
				 * descricao, resultado and referencia are stored into descricaoAnalito,
				 * resultadoAnalito and referenciaAnalito.
				 */
				public Analito(String descricao, String resultado, String referencia) {
					this.descricaoAnalito = descricao;
					this.resultadoAnalito = resultado;
					this.referenciaAnalito = referencia;
				}
			}
		}
	}
}

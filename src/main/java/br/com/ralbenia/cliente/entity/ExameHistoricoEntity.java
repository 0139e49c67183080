/*
 * Envelope for an exam history. Data holds beneficiario and exame and reuses
 * ExamesGuiaEntity.Data.Exames for its entries, so each entry carries the same analyte details.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class ExameHistoricoEntity {

	public int Result;
	public String Message;
	public ExameHistoricoEntity.Data Data;

	public ExameHistoricoEntity(int Result, String msg, ExameHistoricoEntity.Data data) {
		this.Result = Result;
		this.Message = msg;
		this.Data = data;
	}
	public static class Data implements Serializable {

		public String beneficiario, exame;
		public List<ExamesGuiaEntity.Data.Exames> exames;
	}
}

/*
 * Wraps a status reply: Data holds the status text, its colour, a list of descriptions and whether
 * entry is allowed, next to NavigationData and AlertData strings.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class MedicoStatusEntity extends DefaultResponseEntity {

	public String NavigationData;
	public String AlertData;
	public Data Data;

	public class Data implements Serializable {

		public String corStatus;
		public String status;
		public String descricao;
		public List<String> descricoes;
		public boolean permiteEntrada;

		/**
		 * Leaves descricao null; only the descricoes list is filled, stored as passed. Data is an
		 * inner class, so it needs an enclosing MedicoStatusEntity.
		 */
		public Data(String status, String corStatus, List<String> descricoes, boolean permiteEntrada) {
			this.status = status;
			this.corStatus = corStatus;
			this.descricoes = descricoes;
			this.permiteEntrada = permiteEntrada;
		}
	}
}

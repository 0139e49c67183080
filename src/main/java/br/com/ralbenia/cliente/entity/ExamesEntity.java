/*
 * Serializable envelope whose Data holds two lists, exams and guides. Each type declares its own
 * serialVersionUID.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class ExamesEntity implements Serializable {
	private static final long serialVersionUID = -2107861878014114786L;


	public ExamesEntity.Data Data;
	public int Result;
	public String Message;

	public ExamesEntity(int Result, String msg, ExamesEntity.Data data) {
		this.Result = Result;
		this.Message = msg;
		this.Data = data;
	}

	/**
	 * Static nested classes, so they can be built and serialized without an ExamesEntity instance.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 388180361785527780L;

		public List<ExamesEntity.Data.Exames> exames;
		public List<ExamesEntity.Data.Guias> guias;

		public static class Guias implements Serializable {
			private static final long serialVersionUID = 4274578714709020296L;

			public String dtAtendimento, guia, solicitante;
		}

		public static class Exames implements Serializable {
			private static final long serialVersionUID = -2870387273063859572L;

			public String codigo, descricao, tipo;
			public int style;

			/**
			 * Sets all four fields. Guias declares no constructor, so it only gets the implicit
			 * no-argument one, and its fields start as null.
			 */
			public Exames(String codigo, String descricao, String tipo, int style) {
				this.codigo = codigo;
				this.descricao = descricao;
				this.tipo = tipo;
				this.style = style;
			}
		}
	}
}

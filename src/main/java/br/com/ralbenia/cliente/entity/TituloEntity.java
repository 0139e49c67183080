/*
 * Holds a response with a summary of Titulo records: the count and the total value as text, plus
 * the list of items. Each item carries original and updated due dates, a status, and original and
 * updated amounts as both numbers and formatted text. Each item also holds a payment line, a slip
 * address and an optional breakdown. Result and Message are inherited and are set by the
 * constructor together with Data.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class TituloEntity extends AbstractEntity implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized instances compatible as long as the fields stay
	 * the same.
	 */
	private static final long serialVersionUID = -6936284451288117254L;

	public Data Data;

	public TituloEntity(int result, String message, Data data) {
		this.Result = result;
		this.Message = message;
		this.Data = data;
	}

	public static class Data implements Serializable {

		private static final long serialVersionUID = 1109112500331344409L;

		public String tituloTotal;
		public String valorTotal;
		public List<Titulo> titulos;

		public static class Titulo implements Serializable {

			private static final long serialVersionUID = 3314995949305770313L;

			public String tituloId;
			public String tituloCodigo;
			public String dtVencimento;
			public String dtVencimentoAtualizado;
			public int statusId;
			public int exibirBotaoSegundaVia;
			public String status;
			public double valor;
			public String valorFormatado;
			public double valorAtualizado;
			public String valorAtualizadoFormatado;
			public String valorTotal;

			public String linhaDigitavel;
			public String urlBoleto;

			public List<Detalhamento> detalhamento;

			/**
			 * Detalhamento is an inner, non-static class, so creating one in code requires an
			 * enclosing Titulo instance.
			 */
			public class Detalhamento implements Serializable {
				public String descricao;
				public String valorFormatado;
				public int quantidade;
			}

			/**
			 * This constructor leaves tituloCodigo, exibirBotaoSegundaVia, valorTotal, urlBoleto
			 * and detalhamento at their defaults of null or 0.
			 */
			public Titulo(String tituloId, String dtVencimento,
						  String dtVencimentoAtualizado, int statusId,
						  String status, double valor, String valorFormatado,
						  double valorAtualizado, String valorAtualizadoFormatado,
						  String linhaDigitavel) {

				this.tituloId = tituloId;
				this.dtVencimento = dtVencimento;
				this.dtVencimentoAtualizado = dtVencimentoAtualizado;
				this.statusId = statusId;
				this.status = status;
				this.valor = valor;
				this.valorFormatado = valorFormatado;
				this.valorAtualizado = valorAtualizado;
				this.valorAtualizadoFormatado = valorAtualizadoFormatado;
				this.linhaDigitavel = linhaDigitavel;
			}

			/**
			 * The empty constructor leaves every field at its default value.
			 */
			public Titulo() {

			}
		}

		public Data(String tituloTotal, String valorTotal, List<Titulo> titulos) {
			this.tituloTotal = tituloTotal;
			this.valorTotal = valorTotal;
			this.titulos = titulos;
		}

	}

}

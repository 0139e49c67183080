package br.com.lannevio.cadastro;

/**
 * A row of the registration component: a section header (label only) or a label with its value.
 */
public class ItemComponenteCadastral {

	private final String label;
	private final String valor;
	private final boolean header;

	/**
	 * A header: valor is null and the adapter gives it the header layout.
	 */
	public ItemComponenteCadastral(String label) {
		this.label = label;
		this.valor = null;
		this.header = true;
	}

	/**
	 * A label/value row. A null or blank valor is shown as "-" by the adapter.
	 */
	public ItemComponenteCadastral(String label, String valor) {
		this.label = label;
		this.valor = valor;
		this.header = false;
	}

	public String getLabel() {
		return label;
	}

	public String getValor() {
		return valor;
	}

	public boolean isHeader() {
		return header;
	}
}

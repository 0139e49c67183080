package br.com.lannevio.contato;

import br.com.lannevio.to.ContatoTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Loading of the operator's contacts; ContatoWrapper is the reply of busca_todos_contatos.php,
 * which ProcessoConfiguracao stores.
 */
public class ProcessoLoadContato {

	private ProcessoLoadContato() {
	}

	/**
	 * Unknown keys in the reply are ignored, so extra server fields don't break parsing.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ContatoWrapper {

		public List<ContatoTO> lista;
	}
}

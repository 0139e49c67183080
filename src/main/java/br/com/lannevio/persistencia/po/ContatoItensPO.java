/*
 * Stores one contact line as a row keyed by its id, with the whole line held as JSON through the
 * shared Gson. It sets no search columns, so rows are found only by key.
 */
package br.com.lannevio.persistencia.po;

import br.com.lannevio.to.ContatosItensTO;

/** A line of a contact. */
public class ContatoItensPO extends PersistentObject {

    private ContatosItensTO contatosItensTO;

    private ContatoItensPO() {
    }

    public ContatoItensPO(ContatosItensTO contatosItensTO) {
        this.contatosItensTO = contatosItensTO;
    }

    public ContatosItensTO getContatosItensTO() {
        return contatosItensTO;
    }

    @Override
    public String getChave() {
        return contatosItensTO.getId();
    }

    @Override
    public String getDados() {
        return GSON.toJson(contatosItensTO);
    }

    @Override
    public void setDados(String dados) {
        contatosItensTO = GSON.fromJson(dados, ContatosItensTO.class);
    }
}

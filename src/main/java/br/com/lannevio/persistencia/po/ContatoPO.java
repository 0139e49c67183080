/*
 * Stores a contact of the operator as a row keyed by its id, holding the whole contact as JSON and
 * adding no search columns.
 */
package br.com.lannevio.persistencia.po;

import br.com.lannevio.to.ContatoTO;

/** A contact of the operator. */
public class ContatoPO extends PersistentObject {

    private ContatoTO contatoTO;

    private ContatoPO() {
    }

    public ContatoPO(ContatoTO contatoTO) {
        this.contatoTO = contatoTO;
    }

    public ContatoTO getContatoTO() {
        return contatoTO;
    }

    @Override
    public String getChave() {
        // A contact stored again with the same id replaces the earlier row.
        return contatoTO.getId();
    }

    @Override
    public String getDados() {
        return GSON.toJson(contatoTO);
    }

    @Override
    public void setDados(String dados) {
        contatoTO = GSON.fromJson(dados, ContatoTO.class);
    }
}

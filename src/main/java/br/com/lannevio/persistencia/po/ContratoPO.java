/*
 * Stores a user's contract as a row keyed by its contract code, with the contract object kept
 * whole as JSON and no search columns.
 */
package br.com.lannevio.persistencia.po;

import br.com.lannevio.to.ContratoTO;

/** A contract of the user. */
public class ContratoPO extends PersistentObject {

    private ContratoTO contratoTO;

    private ContratoPO() {
    }

    public ContratoPO(ContratoTO contratoTO) {
        this.contratoTO = contratoTO;
    }

    public ContratoTO getContratoTO() {
        return contratoTO;
    }

    @Override
    public String getChave() {
        // Two contracts with the same code share one row; the later one replaces the earlier.
        return contratoTO.getCdContrato();
    }

    @Override
    public String getDados() {
        return GSON.toJson(contratoTO);
    }

    @Override
    public void setDados(String dados) {
        contratoTO = GSON.fromJson(dados, ContratoTO.class);
    }
}

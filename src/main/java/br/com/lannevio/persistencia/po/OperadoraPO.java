/*
 * Stores the operator as a single JSON row under the fixed key "operadora", so storing it again
 * replaces the earlier one; it adds no search columns.
 */
package br.com.lannevio.persistencia.po;

import br.com.lannevio.to.OperadoraTO;

/** The operator of the user's plan (one row). */
public class OperadoraPO extends PersistentObject {

    private OperadoraTO operadoraTO;

    private OperadoraPO() {
    }

    public OperadoraPO(OperadoraTO operadoraTO) {
        this.operadoraTO = operadoraTO;
    }

    public OperadoraTO getOperadoraTO() {
        return operadoraTO;
    }

    @Override
    public String getChave() {
        // The key never varies, which keeps at most one operator row.
        return "operadora";
    }

    @Override
    public String getDados() {
        return GSON.toJson(operadoraTO);
    }

    @Override
    public void setDados(String dados) {
        operadoraTO = GSON.fromJson(dados, OperadoraTO.class);
    }
}

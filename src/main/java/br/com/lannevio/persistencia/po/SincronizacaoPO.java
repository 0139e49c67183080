/*
 * Stores the synchronisation record as a single JSON row under the fixed key "sincronizacao", so
 * each store replaces the earlier one; no search columns are set.
 */
package br.com.lannevio.persistencia.po;

import br.com.lannevio.to.SincronizacaoTO;

/** The dates of the last synchronisations (one row). */
public class SincronizacaoPO extends PersistentObject {

    private SincronizacaoTO sincronizacaoTO;

    private SincronizacaoPO() {
    }

    public SincronizacaoPO(SincronizacaoTO sincronizacaoTO) {
        this.sincronizacaoTO = sincronizacaoTO;
    }

    public SincronizacaoTO getSincronizacaoTO() {
        return sincronizacaoTO;
    }

    @Override
    public String getChave() {
        return "sincronizacao";
    }

    @Override
    public String getDados() {
        return GSON.toJson(sincronizacaoTO);
    }

    @Override
    public void setDados(String dados) {
        // Replaces the held object with one parsed from the stored JSON.
        sincronizacaoTO = GSON.fromJson(dados, SincronizacaoTO.class);
    }
}

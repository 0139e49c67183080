package br.com.lannevio.guia;

import br.com.lannevio.to.CriterioPesquisaTO;

/**
 * Holds the provider guide's search criteria for the whole session, so a new search starts from
 * the last one; logging out replaces them with empty criteria.
 */
public class CriterioPesquisaAdapter {

    /**
     * Static, so the criteria last as long as the process and every screen shares one instance. It
     * starts as empty criteria and is null only if a caller sets null.
     */
    private static CriterioPesquisaTO criterioPesquisaTO = new CriterioPesquisaTO();

    public static CriterioPesquisaTO getCriterioPesquisaTO() {
        return criterioPesquisaTO;
    }

    public static void setCriterioPesquisaTO(CriterioPesquisaTO criterioPesquisaTO) {
        CriterioPesquisaAdapter.criterioPesquisaTO = criterioPesquisaTO;
    }
}

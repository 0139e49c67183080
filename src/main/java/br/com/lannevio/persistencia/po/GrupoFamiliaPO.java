/*
 * Stores a family-group beneficiary as a JSON row keyed by registration and contract. It fills
 * four search columns: contract, logged-in flag, active flag and nickname.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;

import br.com.lannevio.to.GrupoFamiliaTO;

/** A beneficiary of the family group, by registration and contract. */
public class GrupoFamiliaPO extends PersistentObject {

    private GrupoFamiliaTO grupoFamiliaTO;

    private GrupoFamiliaPO() {
    }

    public GrupoFamiliaPO(GrupoFamiliaTO grupoFamiliaTO) {
        this.grupoFamiliaTO = grupoFamiliaTO;
    }

    public GrupoFamiliaTO getGrupoFamiliaTO() {
        return grupoFamiliaTO;
    }

    @Override
    public String getChave() {
        // E.g. matricula "123" in contract "9" gives "123|9".
        return grupoFamiliaTO.getMatricula() + "|" + grupoFamiliaTO.getCdContrato();
    }

    @Override
    public String getDados() {
        return GSON.toJson(grupoFamiliaTO);
    }

    @Override
    public void setDados(String dados) {
        grupoFamiliaTO = GSON.fromJson(dados, GrupoFamiliaTO.class);
    }

    @Override
    public void putColunas(ContentValues valores) {
        valores.put("cd_contrato", grupoFamiliaTO.getCdContrato());
        // Only an explicit TRUE counts as logged in; null stores 0.
        valores.put("fg_logado", Boolean.TRUE.equals(grupoFamiliaTO.getFgLogado()) ? 1 : 0);
        // Only an explicit FALSE marks the beneficiary inactive; null stores 1.
        valores.put("ativo", Boolean.FALSE.equals(grupoFamiliaTO.getAtivo()) ? 0 : 1);
        valores.put("nickname", grupoFamiliaTO.getNickname());
    }
}

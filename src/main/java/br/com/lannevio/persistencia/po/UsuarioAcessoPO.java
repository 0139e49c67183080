/*
 * Stores a user's access to a feature as a JSON row keyed by feature and contract, and puts both
 * into search columns that UsuarioAcessoDAO queries.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;

import br.com.lannevio.login.UsuarioAcessoTO;

/** The user's access to a feature in a contract. */
public class UsuarioAcessoPO extends PersistentObject {

    private UsuarioAcessoTO usuarioAcessoTO;

    private UsuarioAcessoPO() {
    }

    public UsuarioAcessoPO(UsuarioAcessoTO usuarioAcessoTO) {
        this.usuarioAcessoTO = usuarioAcessoTO;
    }

    public UsuarioAcessoTO getUsuarioAcessoTO() {
        return usuarioAcessoTO;
    }

    @Override
    public String getChave() {
        // E.g. feature 4 in contract "9" gives "4|9", so each feature and contract pair keeps one
        // row.
        return usuarioAcessoTO.getIdFuncionalidade() + "|" + usuarioAcessoTO.getCdContrato();
    }

    @Override
    public String getDados() {
        return GSON.toJson(usuarioAcessoTO);
    }

    @Override
    public void setDados(String dados) {
        usuarioAcessoTO = GSON.fromJson(dados, UsuarioAcessoTO.class);
    }

    @Override
    public void putColunas(ContentValues valores) {
        // These column names match the DAO's "funcionalidade = ?" and "cd_contrato = ?" filters.
        valores.put("funcionalidade", usuarioAcessoTO.getIdFuncionalidade());
        valores.put("cd_contrato", usuarioAcessoTO.getCdContrato());
    }
}

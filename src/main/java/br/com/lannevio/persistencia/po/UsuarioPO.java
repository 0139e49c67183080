/*
 * Stores the logged-in user as a single JSON row under the fixed key "usuario", so storing a user
 * replaces the one before; no search columns are set.
 */
package br.com.lannevio.persistencia.po;

import br.com.lannevio.to.UsuarioTO;

/** The logged-in user (one row). */
public class UsuarioPO extends PersistentObject {

    private UsuarioTO usuarioTO;

    private UsuarioPO() {
    }

    public UsuarioPO(UsuarioTO usuarioTO) {
        this.usuarioTO = usuarioTO;
    }

    public UsuarioTO getUsuarioTO() {
        return usuarioTO;
    }

    @Override
    public String getChave() {
        return "usuario";
    }

    @Override
    public String getDados() {
        return GSON.toJson(usuarioTO);
    }

    @Override
    public void setDados(String dados) {
        usuarioTO = GSON.fromJson(dados, UsuarioTO.class);
    }
}

package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.UsuarioAcessoPO;

/**
 * Accesses are read through UsuarioAcessoPO's "funcionalidade" and "cd_contrato" columns, and the
 * code is bound as text.
 */
public class UsuarioAcessoDAO extends DAO<UsuarioAcessoPO> {

    public UsuarioAcessoDAO(Context context) {
        super(context, UsuarioAcessoPO.class);
    }

    /** The access to the feature (FuncionalidadeTP code), in any contract; null when none is stored. */
    public UsuarioAcessoPO findByFuncionalidade(int funcionalidade) {
        // Only one row comes back. When several contracts grant the feature, which contract it
        // belongs to is not chosen here.
        return findFirst("funcionalidade = ?", String.valueOf(funcionalidade));
    }

    /** The access to the feature in the contract; null when none is stored. */
    public UsuarioAcessoPO findByFuncionalidadeContrato(String cdContrato, int funcionalidade) {
        return findFirst("cd_contrato = ? AND funcionalidade = ?", cdContrato, String.valueOf(funcionalidade));
    }
}

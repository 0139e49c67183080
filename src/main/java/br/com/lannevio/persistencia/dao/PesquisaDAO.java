/*
 * Stores PesquisaPO objects in their table with DAO's generic operations only.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.PesquisaPO;

public class PesquisaDAO extends DAO<PesquisaPO> {

    public PesquisaDAO(Context context) {
        super(context, PesquisaPO.class);
    }
}

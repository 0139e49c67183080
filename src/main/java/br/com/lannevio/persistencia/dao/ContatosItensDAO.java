/*
 * Stores contact items in the ContatoItensPO table with DAO's generic operations only.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.ContatoItensPO;

public class ContatosItensDAO extends DAO<ContatoItensPO> {

    public ContatosItensDAO(Context context) {
        super(context, ContatoItensPO.class);
    }
}

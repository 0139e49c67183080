/*
 * Stores contacts in the ContatoPO table with DAO's generic operations only.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.ContatoPO;

public class ContatoDAO extends DAO<ContatoPO> {

    public ContatoDAO(Context context) {
        super(context, ContatoPO.class);
    }
}

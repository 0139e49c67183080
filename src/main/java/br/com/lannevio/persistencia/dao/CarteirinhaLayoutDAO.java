/*
 * Reads and writes the stored card layouts, and finds those of a contract through the cd_contrato
 * search column.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.CarteirinhaLayoutPO;

import java.util.List;

public class CarteirinhaLayoutDAO extends DAO<CarteirinhaLayoutPO> {

    public CarteirinhaLayoutDAO(Context context) {
        super(context, CarteirinhaLayoutPO.class);
    }

    /**
     * A null contract finds nothing, since DAO runs no query with a null argument.
     */
    public List<CarteirinhaLayoutPO> findByContrato(String cdContrato) {
        return find("cd_contrato = ?", new String[]{cdContrato}, null);
    }
}

package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.OperadoraPO;

public class OperadoraDAO extends DAO<OperadoraPO> {

    public OperadoraDAO(Context context) {
        super(context, OperadoraPO.class);
    }

    /** The stored operator; null when there is none. */
    public OperadoraPO find() {
        // With several stored, the first by _id is returned.
        return findFirst(null);
    }
}

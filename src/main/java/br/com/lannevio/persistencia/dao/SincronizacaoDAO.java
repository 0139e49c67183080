package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.SincronizacaoPO;
import br.com.lannevio.to.SincronizacaoTO;

public class SincronizacaoDAO extends DAO<SincronizacaoPO> {

    public SincronizacaoDAO(Context context) {
        super(context, SincronizacaoPO.class);
    }

    /** The stored dates; the first call stores an empty set, so that update finds it. */
    public SincronizacaoTO get() {
        SincronizacaoPO po = findFirst(null);
        // Only a call on an empty table stores anything. Later calls return the stored row.
        if (po == null) {
            po = new SincronizacaoPO(new SincronizacaoTO());
            create(po);
        }
        // After create, this is the new empty set itself, not a reread of the row.
        return po.getSincronizacaoTO();
    }
}

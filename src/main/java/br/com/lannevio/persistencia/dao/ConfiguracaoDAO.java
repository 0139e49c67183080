package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.ConfiguracaoPO;

public class ConfiguracaoDAO extends DAO<ConfiguracaoPO> {

    public ConfiguracaoDAO(Context context) {
        super(context, ConfiguracaoPO.class);
    }

    /** The stored configuration; null before the first download. */
    public ConfiguracaoPO get() {
        // With several rows stored, the first by _id is returned.
        return findFirst(null);
    }
}

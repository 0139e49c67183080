package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.persistencia.po.NotificacaoInboxPO;

public class NotificacaoInboxDAO extends DAO<NotificacaoInboxPO> {

    public NotificacaoInboxDAO(Context context) {
        super(context, NotificacaoInboxPO.class);
    }

    /** How many notifications of the feature are stored (not read yet). */
    public int countByFuncionalidade(FuncionalidadeTP funcionalidadeTP) {
        // id_funcionalidade is TEXT, so the code is compared as text: code 7 matches "7" but not
        // "07".
        return count("id_funcionalidade = ?", String.valueOf(funcionalidadeTP.getCodigo()));
    }
}

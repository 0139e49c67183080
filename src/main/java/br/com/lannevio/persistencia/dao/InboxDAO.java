package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.common.EnvioInboxTP;
import br.com.lannevio.persistencia.po.InboxPO;

public class InboxDAO extends DAO<InboxPO> {

    public InboxDAO(Context context) {
        super(context, InboxPO.class);
    }

    /** Removes the messages sent directly to the user, which belong to the user that logs out. */
    public void removeDM() {
        // Matches by the ordinal of EnvioInboxTP.DM, so reordering the enum changes which rows
        // this deletes.
        delete("tipo_envio = ?", String.valueOf(EnvioInboxTP.DM.ordinal()));
    }
}

/*
 * Stores an unread inbox notification as a JSON row keyed by its code and feature id, and puts the
 * feature id into the id_funcionalidade search column.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;

import br.com.lannevio.to.NotificacaoInboxTO;

/** An inbox notification not read yet. */
public class NotificacaoInboxPO extends PersistentObject {

    private NotificacaoInboxTO notificacaoInboxTO;

    private NotificacaoInboxPO() {
    }

    public NotificacaoInboxPO(NotificacaoInboxTO notificacaoInboxTO) {
        this.notificacaoInboxTO = notificacaoInboxTO;
    }

    public NotificacaoInboxTO getNotificacaoInboxTO() {
        return notificacaoInboxTO;
    }

    @Override
    public String getChave() {
        // Joining both means the same code under two features gives two rows, e.g. "A|3" and
        // "A|5".
        return notificacaoInboxTO.getCodigo() + "|" + notificacaoInboxTO.getIdFuncionalidade();
    }

    @Override
    public String getDados() {
        return GSON.toJson(notificacaoInboxTO);
    }

    @Override
    public void setDados(String dados) {
        notificacaoInboxTO = GSON.fromJson(dados, NotificacaoInboxTO.class);
    }

    @Override
    public void putColunas(ContentValues valores) {
        // Lets notifications be looked up by feature without reading their JSON.
        valores.put("id_funcionalidade", notificacaoInboxTO.getIdFuncionalidade());
    }
}

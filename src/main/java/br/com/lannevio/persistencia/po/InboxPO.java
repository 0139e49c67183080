/*
 * Stores an inbox message as a JSON row keyed by its code, and copies its sending type into the
 * tipo_envio column so messages can be searched by that type.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;

import br.com.lannevio.to.InboxTO;

/** An inbox message. */
public class InboxPO extends PersistentObject {

    private InboxTO inboxTO;

    private InboxPO() {
    }

    public InboxPO(InboxTO inboxTO) {
        this.inboxTO = inboxTO;
    }

    public InboxTO getInboxTO() {
        return inboxTO;
    }

    @Override
    public String getChave() {
        // A message received again with the same code replaces its row.
        return inboxTO.getCodigo();
    }

    @Override
    public String getDados() {
        return GSON.toJson(inboxTO);
    }

    @Override
    public void setDados(String dados) {
        inboxTO = GSON.fromJson(dados, InboxTO.class);
    }

    @Override
    public void putColunas(ContentValues valores) {
        valores.put("tipo_envio", inboxTO.getTipoEnvio());
    }
}

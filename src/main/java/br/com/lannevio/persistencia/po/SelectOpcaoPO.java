/*
 * Stores an option of a selection field as a JSON row keyed by field and value. The field is also
 * put in the campo_origem column, so the options of one field can be searched together.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;

import br.com.lannevio.util.widget.selectitem.ListGeneric;

/** An option of a selection field, by the field it belongs to (campoOrigem). */
public class SelectOpcaoPO extends PersistentObject {

    private ListGeneric listGeneric;

    private SelectOpcaoPO() {
    }

    public SelectOpcaoPO(ListGeneric listGeneric) {
        this.listGeneric = listGeneric;
    }

    public ListGeneric getListGeneric() {
        return listGeneric;
    }

    @Override
    public String getChave() {
        // E.g. value "1" in fields "A" and "B" gives "A|1" and "B|1", two separate rows.
        return listGeneric.getCampoOrigem() + "|" + listGeneric.getValor();
    }

    @Override
    public String getDados() {
        return GSON.toJson(listGeneric);
    }

    @Override
    public void setDados(String dados) {
        listGeneric = GSON.fromJson(dados, ListGeneric.class);
    }

    @Override
    public void putColunas(ContentValues valores) {
        valores.put("campo_origem", listGeneric.getCampoOrigem());
    }
}

/*
 * Keeps the options of selection fields, found by the field they belong to in campo_origem, and
 * hands them out as ListGeneric items.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.SelectOpcaoPO;
import br.com.lannevio.util.widget.selectitem.ListGeneric;

import java.util.ArrayList;
import java.util.List;

public class SelectOpcaoDAO extends DAO<SelectOpcaoPO> {

    public SelectOpcaoDAO(Context context) {
        super(context, SelectOpcaoPO.class);
    }

    /** The options of the selection field, in the order stored. */
    public List<ListGeneric> getOptionsByOrigin(String campoOrigem) {
        List<ListGeneric> lista = new ArrayList<>();
        // A null origin yields an empty list, since DAO runs no query with a null argument; rows
        // come ordered by _id.
        for (SelectOpcaoPO po : find("campo_origem = ?", new String[]{campoOrigem}, null)) {
            lista.add(po.getListGeneric());
        }
        return lista;
    }
}

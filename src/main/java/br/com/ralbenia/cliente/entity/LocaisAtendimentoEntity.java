/*
 * Turns a list of service locations into items for the guide's pickers. createGuiaMedico returns a
 * flat list. createExpandableGuiaMedico groups the items by UF into expandable groups, then sorts
 * those groups by description. Both build each item the same way: the location id and name, the
 * address as descricao, the first phone or "" as descricaoAux, and the location itself as object.
 */
package br.com.ralbenia.cliente.entity;

import android.text.TextUtils;

import br.com.ralbenia.cliente.dialog.DialogExpanableSearch;
import br.com.ralbenia.cliente.helper.Globals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LocaisAtendimentoEntity extends AbstractEntity implements Serializable {

    public List<Data> Data;

    /**
     * One item per location, in input order; a null Data gives an empty list.
     */
    public List<GuiaMedicoEntity.Data> createGuiaMedico() {
        List<GuiaMedicoEntity.Data> list = new ArrayList<>();

        if (Data != null) {
            for (Data local : Data) {
                // The phone falls back to "" when telefones is null or empty; with two phones,
                // only the first is kept.
                GuiaMedicoEntity.Data data = new GuiaMedicoEntity.Data(local.localAtendimentoId,
                        local.nome,
                        local.endereco,
                        local.telefones != null && local.telefones.size() > 0 ? local.telefones.get(0) : "",
                        local);

                list.add(data);
            }
        }

        return list;
    }

    /**
     * Groups are keyed by the raw uf value in a HashMap, and locations with a null or empty uf all
     * share the "" key. Within a group, items keep input order. Example: locations with UFs X, Y,
     * X give two groups, and X holds two items. The final sort makes the result order independent
     * of HashMap order.
     */
    public List<DialogExpanableSearch.DialogExpandableEntity> createExpandableGuiaMedico() {
        HashMap<String, DialogExpanableSearch.DialogExpandableEntity> hashMap = new HashMap<>();

        if (Data != null && Data.size() > 0) {
            for (Data data : Data) {

                if (!TextUtils.isEmpty(data.uf)) {
                    // The first location of a UF creates the group, and the group's description is
                    // computed from that location only.
                    if (hashMap.get(data.uf) == null) {
                        List<GuiaMedicoEntity.Data> list = new ArrayList<>();
                        GuiaMedicoEntity.Data data_aux = new GuiaMedicoEntity.Data(data.localAtendimentoId,
                                data.nome,
                                data.endereco,
                                data.telefones != null && data.telefones.size() > 0 ? data.telefones.get(0) : "",
                                data);

                        list.add(data_aux);

                        // When Globals.mLocation is null the description is "". Such a group then
                        // sorts to the front, together with the group for locations without a UF.
                        String uf = Globals.mLocation != null ? Globals.mLocation.getUfNome(data.uf) : "";
                        DialogExpanableSearch.DialogExpandableEntity entity = new DialogExpanableSearch.DialogExpandableEntity(uf, list);
                        hashMap.put(data.uf, entity);
                    } else {
                        DialogExpanableSearch.DialogExpandableEntity entity = hashMap.get(data.uf);
                        GuiaMedicoEntity.Data data_aux = new GuiaMedicoEntity.Data(data.localAtendimentoId,
                                data.nome,
                                data.endereco,
                                data.telefones != null && data.telefones.size() > 0 ? data.telefones.get(0) : "",
                                data);
                        // The group is changed in place; the following put stores the same object
                        // again under the same key.
                        entity.list.add(data_aux);
                        hashMap.put(data.uf, entity);
                    }
                } else {
                    List<GuiaMedicoEntity.Data> list = new ArrayList<>();
                    GuiaMedicoEntity.Data data_aux = new GuiaMedicoEntity.Data(data.localAtendimentoId,
                            data.nome,
                            data.endereco,
                            data.telefones != null && data.telefones.size() > 0 ? data.telefones.get(0) : "",
                            data);

                    list.add(data_aux);

                    // Locations without a UF are all collected in the "" entry, like UF groups.
                    DialogExpanableSearch.DialogExpandableEntity entity = hashMap.get("");
                    if (entity == null) {
                        // The new group takes the list that already holds this location; later
                        // locations without a UF are appended to it in the else branch.
                        hashMap.put("", new DialogExpanableSearch.DialogExpandableEntity("", list));
                    } else {
                        entity.list.add(data_aux);
                    }
                }
            }
        }

        // The map values are copied into a new ArrayList because sort reorders the list it is
        // given in place.
        return sort(new ArrayList<>(hashMap.values()));
    }

    /**
     * Orders groups by String.compareTo on descricao, which is case-sensitive and puts "" before
     * any non-empty text. A null or empty list is returned unchanged.
     */
    private List<DialogExpanableSearch.DialogExpandableEntity> sort(List<DialogExpanableSearch.DialogExpandableEntity> list) {
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<DialogExpanableSearch.DialogExpandableEntity>() {
                @Override
                public int compare(DialogExpanableSearch.DialogExpandableEntity entityA, DialogExpanableSearch.DialogExpandableEntity entityB) {
                    return entityA.descricao.compareTo(entityB.descricao);
                }
            });
        }

        return list;
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing LocaisAtendimentoEntity. The
     * constructor sets all five fields.
     */
    public class Data implements Serializable {
        public String localAtendimentoId;
        public String nome;
        public String endereco;
        public String uf;
        public List<String> telefones;

        public Data(String localAtendimentoId, String nome, String endereco, String uf, List<String> telefones) {
            this.localAtendimentoId = localAtendimentoId;
            this.nome = nome;
            this.endereco = endereco;
            this.uf = uf;
            this.telefones = telefones;
        }
    }
}

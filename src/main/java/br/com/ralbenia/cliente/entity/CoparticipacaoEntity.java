/*
 * Holds a copayment response made of Result, Message and a list of categories, each with a total
 * and its items. createList flattens it for a single list display. It walks the categories in
 * order and emits a header row for each one, followed by that category's own item objects. The
 * result mixes header rows (type 1, equal to SECTION) with item rows (type ITEM).
 */
package br.com.ralbenia.cliente.entity;

import br.com.ralbenia.cliente.R;

import java.util.ArrayList;
import java.util.List;

public class CoparticipacaoEntity {

    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public int Result;
    public String Message;
    public List<CoparticipacaoEntity.Data> Data;

    public static class Data {
        public String categoria;
        public float valor;
        public String valorFormatado;
        public List<Itens> itens;

        public static class Itens {
            public String categoria;
            public float valor;
            public String valorFormatado;

            public int color, type;
            public String total;
            public List<Detalhes> detalhes;

            public static class Detalhes {
                public String Titulo;
                public String Campo;
            }

            public Itens(String categoria, String total, int type) {
                this.categoria = categoria;
                this.total = total;
                this.type = type;
            }
        }
    }

    /**
     * Returns an empty list when Data is null. Items are added as the same objects, so their color
     * and type are also overwritten inside Data. Example: categories A with a1, a2 and B with b1
     * give [A header, a1 white, a2 background_main, B header, b1 white]; the colour index restarts
     * for each category.
     */
    public List<Data.Itens> createList() {
        List<Data.Itens> newList = new ArrayList<>();
        if (Data != null) {
            for (Data data : this.Data) {
                // section header followed by its items with alternating background colors
                newList.add(new Data.Itens(data.categoria, null, ITEM + 1));
                int i= 0;
                for (Data.Itens itens : data.itens) {
                    itens.color = (i % 2 == 0) ? android.R.color.white : R.color.background_main;
                    itens.type = ITEM;
                    newList.add(itens);
                    ++i;
                }
            }
        }

        return newList;
    }

}

/*
 * Holds a reply of categories, each with a value and a list of items, and flattens it for a list
 * view. createList emits one SECTION header per category, followed by that category's items marked
 * ITEM. The items get alternating background colours.
 */
package br.com.ralbenia.cliente.entity;

import br.com.ralbenia.cliente.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IRPFEntity implements Serializable {

    private static final long serialVersionUID = 6540075396287074819L;

    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public String Message;
    public int Result;
    public List<IRPFEntity.Data> Data;

    public static class Data implements Serializable {

        private static final long serialVersionUID = 3081617932062655797L;

        public double valor;
        public String valorFormatado;
        public String categoria;
        public List<Data.ItensEntity> itens;

        public static class ItensEntity {

            public int type;
            public int color;
            public double valor;
            public String total;
            public String categoria;
            public String valorFormatado;
            public List<ItensEntity.DetalhesEntity> detalhes;

            public ItensEntity(String categoria, String total, int type) {
                this.categoria = categoria;
                this.total = total;
                this.type = type;
            }

            /**
             * An inner, non-static class, so each instance needs an enclosing ItensEntity.
             */
            public class DetalhesEntity {
                public String Titulo;
                public String Campo;
            }
        }
    }

    /**
     * The items are changed in place (color and type) and the same objects go into the result, so
     * the Data lists see those changes too. A null Data gives an empty list. Example: categories
     * with 2 and 3 items give 1 + 2 + 1 + 3 = 7 rows.
     */
    public List<Data.ItensEntity> createList() {
        List<Data.ItensEntity> list = new ArrayList<>();

        if (Data != null) {
            // um cabeçalho por categoria, seguido dos seus itens
            for (IRPFEntity.Data data : Data) {
                // The header reuses categoria as its text and has a null total.
                list.add(new Data.ItensEntity(data.categoria, null, SECTION));

                // cores alternadas entre as linhas
                int i = 0;

                // Each category's itens must be non-null here; an empty list yields a header with
                // no rows below it.
                for (Data.ItensEntity itens : data.itens) {
                    // color stores a colour resource id, not a colour value.
                    itens.color = i % 2 == 0 ? android.R.color.white : R.color.background_main;
                    itens.type = ITEM;

                    list.add(itens);
                    i++;
                }

            }
        }

        return list;
    }
}

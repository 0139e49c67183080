/*
 * Holds a response of named groups, each with a value and its procedures, and flattens it for a
 * list display. For each group, createList emits a header row built with the three-argument
 * constructor. It then adds fresh copies of the group's procedures built with the four-argument
 * constructor.
 */
package br.com.ralbenia.cliente.entity;

import br.com.ralbenia.cliente.R;

import java.util.ArrayList;
import java.util.List;

public class ExtratoEntity {

    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public int Result;
    public String Message;
    public List<ExtratoEntity.Data> Data;

    public static class Data {
        public String nome;
        public String valor;
        public List<Procedimentos> procedimentos;

        public static class Procedimentos {
            public String procedimentoId;
            public String nomeProcedimento;
            public String dtRealizacao;
            public int color, type;
            public String nome, valor;
            public String nomePrestador;

            public Procedimentos(String procedimentoId, String nome, String data, String nomePrestador) {
                this.procedimentoId = procedimentoId;
                this.nomeProcedimento = nome;
                this.dtRealizacao = data;
                this.nomePrestador = nomePrestador;
            }

            public Procedimentos(String nome, String valor, int type) {
                this.nome = nome;
                this.valor = valor;
                this.type = type;
            }
        }
    }

    /**
     * Returns an empty list when Data is null or empty. Copies carry only procedimentoId,
     * nomeProcedimento, dtRealizacao and nomePrestador, so each procedure's nome and valor are
     * dropped and the source objects are left unchanged. Example: group G with p1, p2, p3 yields
     * [G header (type 1), p1 white, p2 background_list_secondary, p3 white]; the colour index
     * restarts for each group.
     */
    public List<Data.Procedimentos> createList() {
        List<Data.Procedimentos> newList = new ArrayList<>();
        if (Data != null && Data.size() > 0) {
            for (ExtratoEntity.Data data : this.Data) {
                // section header followed by copies of its items with alternating background colors
                newList.add(new Data.Procedimentos(data.nome, data.valor, ITEM+1));
                int i= 0;
                for (Data.Procedimentos procedimentos : data.procedimentos) {
                    Data.Procedimentos item = new Data.Procedimentos(procedimentos.procedimentoId, procedimentos.nomeProcedimento, procedimentos.dtRealizacao, procedimentos.nomePrestador);
                    item.type = ITEM;
                    item.color = (i % 2 == 0) ? android.R.color.white : R.color.background_list_secondary;
                    newList.add(item);
                    ++i;
                }
            }
        }

        return newList;
    }

}

/*
 * Holds a reply of indicator cards. Each card has a type, a title, a subtitle, a summary and items
 * made of value, unit, result and label. The list field is the lowercase data, unlike the
 * capitalised Data used in the sibling reply classes.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class IndicadoresBeneficiarioEntity {

    public int Result;
    public String Message;
    public List<Data> data;

    public class Data{

        public int tipo;
        public String titulo;
        public String subtitulo;
        public List<Itens> itens;
        public String resumo;

        public class Itens {
            public String valor;
            public String unidade;
            public String resultado;
            public String label;
        }
    }
}

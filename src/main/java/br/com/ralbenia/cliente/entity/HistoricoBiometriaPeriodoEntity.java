/*
 * Holds a chart reply for a history of measurements. Every field starts with a non-null default:
 * 0, "", empty lists and a fresh Data. Data carries the chart type and title, the filters, the
 * plotted series (Resultados), the labels (rotulos) and the history entries. Each history entry
 * nests Valores, and each of those nests Detalhes.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoricoBiometriaPeriodoEntity {

    public int Result = 0;
    public String Message = "";
    public Data Data = new Data();

    public static class Data {

        public int tipoGrafico = 0;
        public String titulo = "";
        public List<Filtros> filtros = new ArrayList<>();
        public List<Resultados> resultados = new ArrayList<>();
        public List<String> rotulos = new ArrayList<>();
        public List<Historico> historico = new ArrayList<>();

        /**
         * Filtros, Historico, Valores and Detalhes are inner, non-static classes, so each instance
         * needs an enclosing instance. Resultados is the only static nested class here, and the
         * only one with a constructor.
         */
        public class Filtros {

            public String nome;
            public String dtAnterior;
            public String dtProxima;
            public int tipo;
        }

        /**
         * Each series pairs a colour string and a legend with its list of points.
         */
        public static class Resultados {

            public String cor;
            public String legenda;
            public List<Float> pontos;

            public Resultados(String cor, String legenda, List<Float> pontos) {
                this.cor = cor;
                this.legenda = legenda;
                this.pontos = pontos;
            }
        }

        public class Historico implements Serializable {

            public long biometriaId;
            public long categoriaId;
            public int tipo;
            public String data;
            public String subTitulo;
            public List<Valores> valores;

            public class Valores {

                public String valor;
                public String unidade;
                public List<Detalhes> detalhes;

                public class Detalhes {

                    public String data;
                    public String titulo;
                    public String subTitulo;
                    public int tipo;
                    /**
                     * The elements are typed only as Object, so callers must check or cast them at
                     * runtime.
                     */
                    public List<Object> valores;
                }
            }
        }
    }
}

/*
 * Response grouping contact points by city. Each Data holds a CIDADE, a distance, an expand flag
 * and a list of CONTATOS, each with sector, address, phones, hours, coordinates and its own
 * distance. Both nested classes are inner classes, so building them in code needs an enclosing
 * ContatoEntity and Data instance.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class ContatoEntity {

    public int Result;
    public String Message;
    public List<Data> Data;

    public ContatoEntity(int Result, String Message, List<Data> data) {
        this.Result = Result;
        this.Message = Message;
        this.Data = data;
    }

    public class Data {
        public String CIDADE;
        public int distancia;
        public List<CONTATOS> CONTATOS;
        public boolean isExpanable;

        /**
         * distancia stays 0 and isExpanable stays false until they are set.
         */
        public Data(String CIDADE, List<CONTATOS> CONTATOS) {
            this.CIDADE = CIDADE;
            this.CONTATOS = CONTATOS;
        }

        public class CONTATOS {
            public String SETOR;
            public String ENDERECO;
            public String TELEFONES;
            public String HORARIOS;
            public int distancia;
            public String COORDENADAS;
            public String latitude;
            public String longitude;

            /**
             * Sets only the COORDENADAS string; latitude and longitude stay null and distancia
             * stays 0 until assigned.
             */
            public CONTATOS(String SETOR, String ENDERECO, String TELEFONES, String HORARIOS, String COORDENADAS) {
                this.SETOR = SETOR;
                this.ENDERECO = ENDERECO;
                this.TELEFONES = TELEFONES;
                this.HORARIOS = HORARIOS;
                this.COORDENADAS = COORDENADAS;
            }

        }
    }
}

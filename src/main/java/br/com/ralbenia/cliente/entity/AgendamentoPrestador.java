/*
 * AbstractEntity response listing providers, filled either by deserialization or by the
 * constructor that sets Result, Message and Data directly. Each Data entry holds the provider id,
 * name, phone list, availability text, address parts and optional telemedicine navigation entries.
 * The nested classes are static and Serializable with fixed serialVersionUIDs, so entries can be
 * serialized on their own, and the outer class is Serializable too.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class AgendamentoPrestador extends AbstractEntity implements Serializable {

    private static final long serialVersionUID = 3097100640112272832L;
    public final static int TIPO_MEDICO = 0;
    public final static int TIPO_REDE_CREDENCIADA = 1;

    public List<Data> Data;

    /**
     * Assigns only the three given fields; the inherited DebugMessage, NavigationData and
     * AlertData stay null.
     */
    public AgendamentoPrestador(int Result, String Message, List<Data> data) {
        this.Result = Result;
        this.Message = Message;
        this.Data = data;
    }

    public static class Qualificacoes implements Serializable {
        private static final long serialVersionUID = -720567517143849632L;

        public String tipo;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 6568698703685496592L;

        public String prestadorId;
        public String nome;
        public List<String> telefones;
        public String qtdHorariosDisponiveis;
        public String horarioDisponibilidadeText;
        public String endereco;
        public String bairro;
        public String municipio;
        public String uf;
        public List<NavigationsTelemedicina> navigationsTelemedicina;

        /**
         * Static and Serializable, so a Data with a non-empty navigationsTelemedicina list
         * serializes without the enclosing Data.
         */
        public static class NavigationsTelemedicina implements Serializable {
            public int id;
            public String name;
            public String navId;
        }
    }
}

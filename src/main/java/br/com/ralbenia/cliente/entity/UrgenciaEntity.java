/*
 * Holds the emergency options: availability flags and phone lists for SOS, Alo Dr and SAMU, plus a
 * list of providers with address, distance and contact data. The int constants name option kinds.
 * Values 0 to 3 cover the four contact sources and 4 to 6 cover list labels. Each provider sets
 * its option to PRESTADOR by default.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class UrgenciaEntity {

    /**
     * All seven values from 0 to 6 are distinct, so a single int can hold either a contact kind or
     * a label kind without ambiguity.
     */
    public static final int SOS = 0;
    public static final int ALO_DR = 1;
    public static final int PRESTADOR = 2;
    public static final int SAMU = 3;

    public static final int LABEL_PRESTADORES = 4;
    public static final int LABEL_GPS_DESATIVADO = 5;
    public static final int LABEL_NENHUM_PRESTADOR = 6;

    public int Result;
	public String Message;

	public Data Data;

    public UrgenciaEntity(int result, String message, Data data) {
        this.Result = result;
        this.Message = message;
        this.Data = data;
    }

    public static class Data {

        /**
         * This boolean shares its name with the outer SOS constant, as SAMU below does. Inside
         * Data the bare name means the field, so the constant must be written as
         * UrgenciaEntity.SOS.
         */
        public boolean SOS;
        public boolean SOSForaAreaCobertura;
        public List<String> FonesSOS;

        public boolean AloDr;
        public List<String> FonesAloDr;

        public List<Prestadores> prestadores;

        public boolean SAMU;
        public List<String> FonesSAMU;

        public Data(boolean SOS, boolean SOSForaAreaCobertura, List<String> fonesSOS,
                    boolean aloDr, List<String> fonesAloDr, List<Prestadores> prestadores,
                    boolean SAMU, List<String> fonesSAMU) {

            this.SOS = SOS;
            this.SOSForaAreaCobertura = SOSForaAreaCobertura;
            this.FonesSOS = fonesSOS;

            this.AloDr = aloDr;
            this.FonesAloDr = fonesAloDr;

            this.prestadores = prestadores;

            this.SAMU = SAMU;
            this.FonesSAMU = fonesSAMU;
        }

        public static class Prestadores {

            public Long id;
            public String nomeFantasia;
            public String nomePrestador;
            public String crm;
            public String ddd;

            public String tipoRede;
            public String tipoPrestador;
            public String urgenciaEmergencia;
            public String especialidades;

            public String logradouro;
            public String complemento;
            public String numero;
            public String bairro;
            public String municipio;
            public String uf;

            public String areaAtuacao;
            public String telefone;
            public List<String> fones;

            public String latitude;
            public String longitude;

            public float distancia;
            public String distanciaString;
            public String favorito;
            public boolean foraArea;

            /**
             * PRESTADOR here resolves to the outer constant 2, because Data declares no member of
             * that name.
             */
            public int option = PRESTADOR;
        }
    }
}

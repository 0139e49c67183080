/*
 * Gathers what a provider error report needs. The constructor copies the name, code, CNPJ, type
 * and address list from a Prestador, and callers then add InfoCorrecoes entries to the corrections
 * list.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuiaReportarErroEntity implements Serializable {

    public String cdUnimed;
    public String cnpj;
    public String nomePrestador;
    public GuiaConsultaResponseEntity.InfoEntity tipoPrestador;

    public List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos> enderecos;

    public List<InfoCorrecoes> infoCorrecoes;

    /**
     * Pairs an index with the text of the item being corrected.
     */
    public static class InfoCorrecoes{

        public int indice;
        public String itemCorrecao;

        public InfoCorrecoes (int indice, String itemCorrecao) {
            this.indice = indice;
            this.itemCorrecao = itemCorrecao;
        }
    }

    public GuiaReportarErroEntity (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador prestador) {
        this.nomePrestador = prestador.nomePrestador;
        this.cdUnimed = prestador.codUnimedOrigem;
        this.cnpj = prestador.cpfCnpj;
        this.tipoPrestador = prestador.tipoPrestador;
        // The address list is shared by reference with the Prestador, so a change made through
        // either object is seen by both.
        this.enderecos = prestador.enderecos;
        // The list starts empty rather than null, so entries can be added right after
        // construction.
        infoCorrecoes = new ArrayList<>();
    }
}

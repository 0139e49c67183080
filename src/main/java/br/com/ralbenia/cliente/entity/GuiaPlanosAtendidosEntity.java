/*
 * Holds one page of a plan-list reply. Data carries pagFinal and the items, and each
 * PlanosAtendidos pairs a GuiaMedicoPlano record with a PDF link and two text descriptions.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class GuiaPlanosAtendidosEntity implements Serializable {

    public String Message;
    public int Result;
    public Data Data;


    public static class Data implements Serializable {

        public boolean pagFinal;
        public List<PlanosAtendidos> items;

        public static class PlanosAtendidos implements Serializable {

            public String linkPdf;
            public String descSituacaoAns;
            public String descClassificacaoAns;

            public GuiaMedicoPlano guiaMedicoPlano;

            /**
             * This is an inner, non-static class, so each instance needs an enclosing
             * PlanosAtendidos.
             */
            public class GuiaMedicoPlano implements Serializable {
                public String id;
                public String nomePlano;
                public String status;
                public String cdUnimed;
                public String cdRede;
                public String situacaoAns;
                public String classificacaoAns;
                public String numRegistroAns;
            }

            public boolean progress;

            /**
             * Only progress is set here; every other field stays null until assigned.
             */
            public PlanosAtendidos(boolean progress) {
                this.progress = progress;
            }

        }
    }
}

/*
 * Serializable response listing authorization requests. Each Data entry carries request and
 * validity dates as strings, a status with a colour, guide and password fields, the doctor and
 * specialty, and three nested lists. Procedimentos give per-item status with requested and
 * authorized quantities, Historico records dated status events, and Autorizacao lists issued
 * authorizations with a flag for PDF generation. ResponseProrrogaSenha is a separate response
 * shape whose Data is a single String.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class AutorizacaoEntity implements Serializable {


    public static final int SIM = 1;

    private static final long serialVersionUID = -6936284451288117254L;

    public int Result;
    public String Message;
    public List<Data> Data;

    public AutorizacaoEntity(int Result, String Message, List<Data> data) {
        this.Result = Result;
        this.Message = Message;
        this.Data = data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1109112500331344409L;

        public static class Procedimentos implements Serializable {

            private static final long serialVersionUID = 3314995949305770313L;

            public String nome;
            public String status;
            public String cor;
            public String codigo;
            public double qtdAutorizada;
            public double qtdSolicitada;

        }

        public static class Historico implements Serializable {

            /**
             * Same serialVersionUID as Procedimentos; each class is checked against its own value,
             * so sharing the number causes no clash.
             */
            private static final long serialVersionUID = 3314995949305770313L;

            public String dtEvento;
            public String status;
            public String cor;
            public String detalhe;
        }

        public long autorizacaoId;

        public String dtSolicitacao;
        public String status;
        public String cor;
        public String guia;
        public String tipo;
        public String dtValidadeSenha;
        public String senha;
        public boolean aprovada;
        public String medico;
        public String especialidade;
        public int exibirBotaoProrrogarSenha;

        public List<Procedimentos> procedimentos;
        public List<Historico> historico;

        public static class Autorizacao implements Serializable {
            /**
             * autorizacaoId is a String here, while Data.autorizacaoId is a long.
             */
            public String autorizacaoId;
            public String status;
            public String cor;
            public String local;
            public boolean gerarGuiaPDF;
            public String dtEmissao;
        }

        public List<Autorizacao> autorizacoes;
    }

    /**
     * Non-static inner class, so creating one in code needs an AutorizacaoEntity instance.
     */
    public class ResponseProrrogaSenha {
        public int Result;
        public String Message;
        public String Data;
    }
}

/*
 * Carries reimbursement data in both directions. The outer object wraps a numeric result, a
 * message and a list of sections, and each section holds the protocols listed under it. Request
 * bundles the holder, bank, contact and attendance fields plus a file string, and Response holds
 * only a result and a message. All values, including dates and money amounts, are kept as strings
 * and stored unchanged; no member validates or converts anything.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class ReembolsoEntity implements Serializable {
    /**
     * Fixed serialization version, so serialized instances stay readable across compatible changes
     * to the class.
     */
    private static final long serialVersionUID = -6936284451288117254L;

    /**
     * Stores the three arguments as given; a null list stays null, so code reading Data must check
     * for it.
     */
    public ReembolsoEntity(int Result, String Message, List<Data> Data) {
        this.Result = Result;
        this.Message = Message;
        this.Data = Data;
    }

    public int Result;
    public String Message;
    public List<Data> Data;

    /**
     * Static nested class, so it can be created and serialized without an enclosing
     * ReembolsoEntity.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1109112500331344409L;
        public String sectionName;
        public long sectionId;
        public List<Protocolos> protocolos;

        public static class Protocolos implements Serializable {
            private static final long serialVersionUID = 3314995949305770313L;
            public String protocolo;
            public String dtSolicitacao;
            public String valorSolicitado;
            public String valorAutorizado;
            public String status;
            public String dtPrevisaoPagto;
            public String dtPagto;

        }
    }

    /**
     * Non-static inner class: creating one directly needs an existing ReembolsoEntity instance,
     * unlike the static Data and Request.
     */
    public class Response {
        public int Result;
        public String Message;
    }

    public static class Request {
        public String hashLogin;
        public String carteira;
        public String nome;
        public String dtNascimento;
        public String cpfCnpj;
        public String banco;
        public String agencia;
        public String agenciaDigito;
        public String conta;
        public String contaDigito;
        public String celular;
        public String email;
        public String dtAtendimento;
        public String valorAtendimento;
        public String motivo;
        public String local;
        public String fileStr64;

        /**
         * Copies each of the seventeen arguments into the field of the same name with no checks.
         * Every parameter is a String, so two swapped arguments still compile; call sites must
         * follow this exact order.
         */
        public Request(String hashLogin, String carteira, String nome, String dtNascimento, String cpfCnpj, String banco, String agencia,
                       String agenciaDigito, String conta, String contaDigito, String celular, String email, String dtAtendimento,
                       String valorAtendimento, String motivo, String local, String fileStr64) {
            this.hashLogin = hashLogin;
            this.carteira = carteira;
            this.nome = nome;
            this.dtNascimento = dtNascimento;
            this.cpfCnpj = cpfCnpj;
            this.banco = banco;
            this.agencia = agencia;
            this.agenciaDigito = agenciaDigito;
            this.conta = conta;
            this.contaDigito = contaDigito;
            this.celular = celular;
            this.email = email;
            this.dtAtendimento = dtAtendimento;
            this.valorAtendimento = valorAtendimento;
            this.motivo = motivo;
            this.local = local;
            this.fileStr64 = fileStr64;
        }
    }
}

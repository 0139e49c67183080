/*
 * Sends an authorization request made of place, doctor, specialty, notes, contact data, a file
 * string, card and name. The response returns a protocol string inside Data.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class SolicitacaoAutorizacaoEntity {

    public static class Request implements Serializable {
        public String local;
        public String medico;
        public String especialidade;
        public String observacao;
        public String email;
        public String telefone;
        public String fileStr64;
        public String carteira;
        public String nome;

        /**
         * All nine parameters are Strings, so swapped arguments still compile; callers must match
         * this order exactly.
         */
        public Request(String local, String medico, String especialidade, String observacao, String email, String telefone, String fileStr64, String carteira, String nome) {
            this.local = local;
            this.medico = medico;
            this.especialidade = especialidade;
            this.observacao = observacao;
            this.email = email;
            this.telefone = telefone;
            this.fileStr64 = fileStr64;
            this.carteira = carteira;
            this.nome = nome;
        }


    }

    /**
     * Inner class; building it directly needs an enclosing instance.
     */
    public class Response extends AbstractEntity {
        public Data Data;

        public class Data {
            public String protocolo;
        }
    }
}

/*
 * Serializable response for a dental card. Data is split into a Frente part with holder, contract,
 * network and date fields and a Verso part with the ANS number, three phone lists and messages.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class CarteiraOdontoEntity implements Serializable {

    /**
     * Same serialVersionUID values as CarteiraEntity and its Data; each class is checked against
     * its own value, so the reuse causes no clash.
     */
    private static final long serialVersionUID = 6540075396287074819L;

    public int Result;
    public String Message;
    public Data Data;

    public CarteiraOdontoEntity(int Result, String Message, Data data) {
        this.Result = Result;
        this.Message = Message;
        this.Data = data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 3081617932062655797L;

        /**
         * Verso and Frente are inner, non-static classes, so creating either in code needs a Data
         * instance.
         */
        public class Verso implements Serializable {

            public String numeroANS;
            public List<String> telefonesSAC;
            public List<String> telefonesOdonto;
            public List<String> telefonesTDD;
            public List<String> mensagens;
        }

        public class Frente implements Serializable {
            public String carteira;
            public String nome;
            public String contrato;
            public String rede;
            public String dtNascimento;
            public String dtVencimento;
            public String empresa;
            public String via;
        }

        public Frente frente;
        public Verso verso;


    }
}

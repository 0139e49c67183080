/*
 * Notification list reply with Result, Message and a list of Data, each an alert with its id,
 * date, text, navegacao string and read flag.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class NotificacoesEntity {

    public int Result;
    public String Message;
    public List<Data> Data;

    public static class Data {
        public long alertaId;
        public String dtAlerta;
        public String alerta;
        /**
         * navegacao is plain text; no field of Data uses the nested Navegacao type.
         */
        public String navegacao;
        public boolean lido;

        public Data(long alertaId, String dtAlerta, String alerta, String navegacao, boolean lido) {
            this.alertaId = alertaId;
            this.dtAlerta = dtAlerta;
            this.alerta = alerta;
            this.navegacao = navegacao;
            this.lido = lido;
        }

        /**
         * Navigation target with an int id, a name and a long navId; unlike Data, it implements
         * Serializable.
         */
        public static class Navegacao implements Serializable {

            private static final long serialVersionUID = -4778906106139018029L;
            public int id;
            public String name;
            public long navId;

            public Navegacao(int id, String name, long navId) {
                this.id = id;
                this.name = name;
                this.navId = navId;
            }
        }
    }
}

/*
 * Serializable response listing service channels, each with a canalId, a name, service-hours text
 * and an online flag.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class CanaisAtendimentoEntity implements Serializable {

    private static final long serialVersionUID = -6986899313196582780L;

    public int Result;
    public String Message;
    public List<Data> Data;

    public static class Data implements Serializable {

        private static final long serialVersionUID = 9113201450999431111L;

        public long canalId;
        public String nomeCanal;
        public String periodoAtendimento;
        public boolean online;

        /**
         * Only constructor of Data, so code that builds an entry must supply all four values.
         */
        public Data(long canalId, String nomeCanal, String periodoAtendimento, boolean online) {
            super();
            this.canalId = canalId;
            this.nomeCanal = nomeCanal;
            this.periodoAtendimento = periodoAtendimento;
            this.online = online;
        }
    }
}

/*
 * Holds the reply to opening a chat: Data carries an attendance id, an online flag and a queue
 * position. The explicit serialVersionUID values fix the serialized form's version for both
 * classes.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class IniciarChatEntity implements Serializable {

    private static final long serialVersionUID = -4456531107496400443L;
    public int Result;
    public String Message;
    public Data Data;

    public class Data implements Serializable {

        private static final long serialVersionUID = -5960336505132159982L;

        public long atendimentoId;
        public boolean online;
        public int posicaoFila;

        /**
         * posicaoFila is not set here and stays 0. Data is an inner class, so it needs an
         * enclosing IniciarChatEntity.
         */
        public Data(long atendimentoId, boolean online) {
            this.atendimentoId = atendimentoId;
            this.online = online;
        }
    }
}

/*
 * Response whose Data gives a session id, a channel id, an online flag and a queue position.
 */
package br.com.ralbenia.cliente.entity;

public class PostChatOfflineRespEntity {
    public String Message;
    public int Result;

    public Data Data;

    public class Data{
        public long atendimentoId;
        public long canalId;
        public boolean online;
        public int posicaoFila;
    }
}

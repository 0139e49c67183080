/*
 * Response listing chat posts, each with date and time text, the message, a sender name, and flags
 * for attendant posts and the initial message.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class ChatEntity {

    public String Message;
    public int Result;
    public List<Data> Data;

    public static class Data {
        public long postId;
        public String data;
        public String hora;
        public String msg;
        public boolean atendente;
        public String nome;
        public boolean msgInicial;

        /**
         * Builds a post with id and sender; msgInicial stays false.
         */
        public Data(long postId, String data, String hora, String msg, boolean atendente, String nome){
            this.postId = postId;
            this.data = data;
            this.hora = hora;
            this.msg = msg;
            this.atendente = atendente;
            this.nome = nome;
        }

        /**
         * Builds a post without id or sender: postId is 0, atendente is false and nome is null.
         */
        public Data(String data, String hora, String msg, boolean msgInicial){
            this.data = data;
            this.hora = hora;
            this.msg = msg;
            this.msgInicial = msgInicial;
        }

    }
}

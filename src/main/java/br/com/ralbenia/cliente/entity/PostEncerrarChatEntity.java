/*
 * Body for ending a chat session: login hash, session id, rating and comment. The rating is kept
 * as a string. The constructor copies each field as given.
 */
package br.com.ralbenia.cliente.entity;

public class PostEncerrarChatEntity {

    public String hashLogin;
    public String atendimentoId;
    public String avaliacao;
    public String comentario;

    public PostEncerrarChatEntity(String hashLogin, String atendimentoId, String avaliacao, String comentario) {
        this.hashLogin = hashLogin;
        this.atendimentoId = atendimentoId;
        this.avaliacao = avaliacao;
        this.comentario = comentario;
    }
}

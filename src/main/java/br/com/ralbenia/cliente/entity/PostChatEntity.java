/*
 * Body for sending one chat message: login hash, session id, text and post id. The constructor
 * copies each one unchanged.
 */
package br.com.ralbenia.cliente.entity;

public class PostChatEntity {

    public String hashLogin;
    public String atendimentoId;
    public String msg;
    public String postId;

    public PostChatEntity(String hashLogin, String atendimentoId, String msg, String postId) {
        this.hashLogin = hashLogin;
        this.atendimentoId = atendimentoId;
        this.msg = msg;
        this.postId = postId;
    }
}

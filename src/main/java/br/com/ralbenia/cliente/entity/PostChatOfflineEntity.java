/*
 * Body carrying a login hash, a numeric channel id, a request type, a message, a name and a
 * contact. The only constructor copies all six unchanged.
 */
package br.com.ralbenia.cliente.entity;

public class PostChatOfflineEntity {

    public String hashLogin;
    public long canalId;
    public String tipoSolicitacao;
    public String msg;
    public String nome;
    public String contato;

    public PostChatOfflineEntity(String hashLogin, long canalId, String tipoSolicitacao, String msg, String nome, String contato) {
        this.hashLogin = hashLogin;
        this.canalId = canalId;
        this.tipoSolicitacao = tipoSolicitacao;
        this.msg = msg;
        this.nome = nome;
        this.contato = contato;
    }
}

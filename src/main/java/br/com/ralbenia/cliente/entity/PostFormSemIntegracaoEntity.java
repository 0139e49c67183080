/*
 * Has the same four string fields as PostFaleConoscoUnimedEntity, without the numeric codes or
 * nomeUnimed. The constructor copies them unchanged.
 */
package br.com.ralbenia.cliente.entity;

public class PostFormSemIntegracaoEntity {

    public String cidadeIBGE;
    public String telefone;
    public String mensagem;
    public String servicoId;

    public PostFormSemIntegracaoEntity(String cidadeIBGE, String telefone, String mensagem, String servicoId) {
        this.cidadeIBGE = cidadeIBGE;
        this.telefone = telefone;
        this.mensagem = mensagem;
        this.servicoId = servicoId;
    }
}

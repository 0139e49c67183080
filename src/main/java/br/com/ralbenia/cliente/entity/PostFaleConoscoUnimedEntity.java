/*
 * Contact body with cidadeIBGE, telefone, mensagem and servicoId as strings. It adds the
 * cdManifestacao, cdAssunto and cdUnimed codes as ints, plus nomeUnimed.
 */
package br.com.ralbenia.cliente.entity;

public class PostFaleConoscoUnimedEntity {

    public String cidadeIBGE;
    public String telefone;
    public String mensagem;
    public String servicoId;
    public int cdManifestacao;
    public int cdAssunto;
    public int cdUnimed;
    public String nomeUnimed;

    /**
     * Copies every argument unchanged; there is no range check, so a zero code is sent as zero.
     */
    public PostFaleConoscoUnimedEntity(String cidadeIBGE, String telefone, String mensagem, String servicoId,
                                       int cdManifestacao, int cdAssunto, int cdUnimed, String nomeUnimed) {
        this.cidadeIBGE = cidadeIBGE;
        this.telefone = telefone;
        this.mensagem = mensagem;
        this.servicoId = servicoId;
        this.cdManifestacao = cdManifestacao;
        this.cdAssunto = cdAssunto;
        this.cdUnimed = cdUnimed;
        this.nomeUnimed = nomeUnimed;
    }
}

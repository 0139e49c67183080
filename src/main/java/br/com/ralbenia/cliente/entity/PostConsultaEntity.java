/*
 * Query body with login hash, crm, card and two date fields, dataTicks and data, all strings. The
 * constructor copies each argument unchanged.
 */
package br.com.ralbenia.cliente.entity;

public class PostConsultaEntity {

    public String hashLogin;

    public String crm;

    public String carteira;

    public String dataTicks;

    public String data;

    public PostConsultaEntity(String hashLogin, String crm, String carteira, String dataTicks, String data) {
        this.hashLogin = hashLogin;
        this.crm = crm;
        this.carteira = carteira;
        this.dataTicks = dataTicks;
        this.data = data;
    }
}

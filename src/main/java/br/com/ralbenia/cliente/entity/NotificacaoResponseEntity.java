/*
 * Pairs a hashLogin with the alertaId of one notification.
 */
package br.com.ralbenia.cliente.entity;

public class NotificacaoResponseEntity {

    public String hashLogin;
    public long alertaId;

    public NotificacaoResponseEntity(String hashLogin, long alertaId) {
        this.hashLogin = hashLogin;
        this.alertaId = alertaId;
    }
}

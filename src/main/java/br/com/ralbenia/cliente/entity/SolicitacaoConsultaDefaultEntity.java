/*
 * Shared reply fields (timestamp, status, message, error and path), inherited by the cancel
 * entity.
 */
package br.com.ralbenia.cliente.entity;

public class SolicitacaoConsultaDefaultEntity {
    public String timestamp;
    public int status;
    public String message;
    public String error;
    public String path;
}

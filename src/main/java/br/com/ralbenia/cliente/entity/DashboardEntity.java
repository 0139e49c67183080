/*
 * Response envelope whose Data payload reuses the LoginEntity.Dashboard type.
 */
package br.com.ralbenia.cliente.entity;

public class DashboardEntity {

    public int Result;
    public String Message;
    public LoginEntity.Dashboard Data;
}

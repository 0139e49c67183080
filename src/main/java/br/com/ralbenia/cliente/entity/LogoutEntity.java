/*
 * Logout reply with Data and Message as text and an integer Result code.
 */
package br.com.ralbenia.cliente.entity;

public class LogoutEntity {

    public String Data;
    public String Message;
    public int Result;
}

/*
 * Response to ending an attendance, with Data left as an untyped Object.
 */
package br.com.ralbenia.cliente.entity;

public class TelemedicinaEncerraAtendimentoEntity extends AbstractEntity {

    public Object Data;
}

/*
 * Receives a single appointment as Data, reusing the parent's nested Data type.
 */
package br.com.ralbenia.cliente.entity;

public class TelemedicinaCompromissoUnicoEntity extends TelemedicinaCompromissoEntity {

    public Data Data;

}

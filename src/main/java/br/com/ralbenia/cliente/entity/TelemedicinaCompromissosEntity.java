/*
 * Receives a list of appointments as Data, reusing the parent's nested Data type.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class TelemedicinaCompromissosEntity extends TelemedicinaCompromissoEntity {

    public List<Data> Data;
}

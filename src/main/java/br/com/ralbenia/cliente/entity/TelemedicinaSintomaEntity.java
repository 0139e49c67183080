/*
 * Holds a list of symptoms, each with a description, a value and a selection flag.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class TelemedicinaSintomaEntity extends AbstractEntity {

    public List<Data> Data;

    public class Data {
        public String description;
        public String value;
        public boolean selecionado;
    }
}

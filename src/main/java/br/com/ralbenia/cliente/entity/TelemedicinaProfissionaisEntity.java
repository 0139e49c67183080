/*
 * Holds a list of professional options, each with a name, a display label and a selection flag.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class TelemedicinaProfissionaisEntity extends AbstractEntity {

    public List<Data> Data;

    public static class Data {
        public String name;
        public String displayName;
        public boolean selecionado;
    }
}

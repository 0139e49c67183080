/*
 * Holds a list of providers, each with identity, registration, sex, specialty and photo data, plus
 * a selection flag.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class TelemedicinaPrestadorEntity extends AbstractEntity {

    public List<Data> Data;

    public static class Data {
        public long id;
        public String name;
        public String crm;
        public String crmUf;
        public String sex;
        public String specialtyName;
        public String urlPhoto;
        /**
         * Nothing in this class sets selecionado, so it starts false.
         */
        public boolean selecionado;
    }
}

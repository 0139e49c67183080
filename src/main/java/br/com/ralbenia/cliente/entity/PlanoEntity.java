/*
 * Response whose single Data object holds two lists. One is sections of dynamic-form attributes.
 * The other is per-module records with a description and a day count, both kept as strings.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class PlanoEntity implements Serializable {

    private static final long serialVersionUID = 8820432880087076724L;

    public int Result;
    public String Message;
    public Data Data;

    // Data
    public static class Data implements Serializable {

        private static final long serialVersionUID = -5186252447838170480L;

        /**
         * Each entry is a section id and name plus attributes of the same type used by
         * PerfilSaudeEntity.Sections.
         */
        public List<atributos> atributos;
        public List<Carencias> carencias;

        // atributos
        public static class atributos implements Serializable {

            private static final long serialVersionUID = -6378525189699950837L;

            public long sectionId;
            public String sectionName;

            public List<FormularioDinamicoEntity.Data.attrs> attrs;

        }

        // Carencias
        public static class Carencias implements Serializable {

            private static final long serialVersionUID = 3126329508585802302L;

            public String moduloId;
            public String modulo;
            public String descricaoCarencia;
            public String diasCarencia;
        }

    }

}

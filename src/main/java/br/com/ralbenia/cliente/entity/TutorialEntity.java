/*
 * Holds tutorial entries with an id, an icon number and an address; entries built with the
 * constructor start with a null url.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class TutorialEntity {

    public int Result;
    public String Message;

    public List<Data> Data;

    public static class Data implements Serializable {

        public int tutorialId;
        public int icone;
        public String url;

        public Data(int tutorialId, int icone) {
            this.tutorialId = tutorialId;
            this.icone = icone;
            this.url = null;
        }
    }
}

/*
 * Lists telemedicine specialties, each with a string id, a name and a selected flag set through
 * its constructor.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class TelemedicinaEspecialidadeEntity extends AbstractEntity {

    /**
     * Static, so entries can be built without an enclosing response.
     */
    public static class Data {
        public String id;
        public String name;
        public boolean selecionado;

        public Data(String id, String name, boolean selecionado) {
            this.id = id;
            this.name = name;
            this.selecionado = selecionado;
        }
    }

    public List<Data> Data;
}

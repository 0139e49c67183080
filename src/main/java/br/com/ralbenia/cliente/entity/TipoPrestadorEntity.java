/*
 * Holds provider types with an id and a name, and converts them into guide entries.
 */
package br.com.ralbenia.cliente.entity;

import java.util.ArrayList;
import java.util.List;

public class TipoPrestadorEntity {

	public int Result;
	public String Message;

    public ArrayList<Data> Data;

	public static class Data {

		public String tipoId;
		public String nomeTipo;

        public Data(String id, String nome) {
            this.tipoId = id;
            this.nomeTipo = nome;
        }
	}

    /**
     * Maps each type, in list order, to a guide entry built from the type id, the name and false.
     * It also copies the id into idAux. A null list yields an empty list.
     */
    public List<GuiaMedicoEntity.Data> createGuiaMedico() {

        List<GuiaMedicoEntity.Data> guiaMedicoDatas = new ArrayList<>();

        if (Data != null) {
            for (int i = 0; i < Data.size(); i++) {

                TipoPrestadorEntity.Data data = Data.get(i);
                GuiaMedicoEntity.Data dataGuia = new GuiaMedicoEntity.Data(data.tipoId, data.nomeTipo, false);
                dataGuia.idAux = data.tipoId;
                guiaMedicoDatas.add(dataGuia);
            }
        }

        return guiaMedicoDatas;
    }
}

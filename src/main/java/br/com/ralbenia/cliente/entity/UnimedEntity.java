/*
 * Holds a list of units with codes, names, coordinates and city and state data, and converts such
 * a list into guide entries.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnimedEntity implements Serializable {

	public int Result;
	public String Message;

	public List<Data> Data;

    public static class Data implements Serializable {

		public String cdUnimed;
		public String nomeUnimed;
		public String nomeUnimedCombo;

		public String complemento;
		public String latitude;
		public String longitude;
		public String nomeCidade;
		public String uf;

		public String nomeEstado;
		public String cidadeId;
	}

    /**
     * Static, so it takes the list as an argument. Each unit maps, in order, to a guide entry
     * built from its code and its combo name. A null or empty list yields an empty list.
     */
    public static List<GuiaMedicoEntity.Data> createGuiaMedico(List<Data> list) {

        List<GuiaMedicoEntity.Data> guiaMedicoDatas = new ArrayList<>();

        if (list != null && list.size() > 0) {

            for (UnimedEntity.Data data : list) {
                guiaMedicoDatas.add(new GuiaMedicoEntity.Data(data.cdUnimed, data.nomeUnimedCombo));
            }
        }

        return guiaMedicoDatas;
    }
}

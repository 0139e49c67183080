/*
 * Holds a list of units with address, contact, coordinates, registry number and provider type, and
 * converts them into guide entries.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnimedMaisProximaEntity implements Serializable {

	public int Result;
	public String Message;

	public List<Data> Data;

	public static class Data implements Serializable {

		public String cdUnimed;
		public String cdCidade;
		public String nmUnimed;
		public String cidade;
		public String uf;
		public String endereco;
		public String bairro;
		public String cep;
		public String telefone;
		public String site;
		public String latitude;
		public String longitude;
		public String nroANS;
		public String dsTipoPrestador;
	}

    /**
     * Uses the instance's own Data list. Each unit maps, in order, to a guide entry built from its
     * code and nmUnimed. A null or empty list yields an empty list.
     */
    public List<GuiaMedicoEntity.Data> createGuiaMedico() {

        List<GuiaMedicoEntity.Data> guiaMedicoDatas = new ArrayList<>();

        if (Data != null && Data.size() > 0) {

            for (UnimedMaisProximaEntity.Data data : Data) {
                guiaMedicoDatas.add(new GuiaMedicoEntity.Data(data.cdUnimed, data.nmUnimed));
            }
        }

        return guiaMedicoDatas;
    }

}

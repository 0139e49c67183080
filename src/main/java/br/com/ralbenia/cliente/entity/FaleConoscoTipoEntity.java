/*
 * Holds a response whose Tipo entries each carry an int value, a label and a list of Assunto
 * items, and converts those entries into GuiaMedicoEntity.Data objects.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaleConoscoTipoEntity implements Serializable {

    public int Result;
    public String Message;

    public List<Tipo> Data;

    /**
     * Builds a new list with one GuiaMedicoEntity.Data per Tipo, in list order, passing value as a
     * decimal string (7 becomes "7"), then label and assuntos; a null or empty Data gives an empty
     * list, never null.
     */
    public List<GuiaMedicoEntity.Data> createGuiaMedico(){
        List<GuiaMedicoEntity.Data> data = new ArrayList<>();

        if(Data != null && Data.size() > 0){
            for(Tipo t : Data){
                data.add(new GuiaMedicoEntity.Data(String.valueOf(t.value), t.label, t.assuntos));
            }
        }

        return data;
    }

    public static class Tipo implements Serializable{

        public int value;
        public String label;
        public List<Assunto> assuntos;
    }

    /**
     * Serializable, like Tipo, so a Tipo holding assuntos can be serialized whatever that list
     * contains.
     */
    public static class Assunto implements Serializable{

        public int id;
        public String label;

    }
}

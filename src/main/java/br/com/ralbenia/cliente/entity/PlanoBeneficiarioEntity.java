/*
 * Response listing entries per card, with helpers that turn the list into GuiaMedicoEntity.Data
 * pairs.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlanoBeneficiarioEntity implements Serializable {

    public int Result;
    public String Message;
    public List<Data> Data;

    public static class Data implements Serializable {
        public String carteira;
        public String nome;
        public String rede;
        public String redeId;
        public String linkGuiaPdf;
        public String nomePlano;
        public String planoId;
        public String cdUnimed;
        public String cdCidadeUnimed;
        public String ufUnimed;
    }

    /**
     * Maps each entry to a pair built from planoId and nomePlano, keeping input order and any
     * duplicates. A null or empty input gives an empty list, never null.
     */
    public static List<GuiaMedicoEntity.Data> createGuiaMedico(List<PlanoBeneficiarioEntity.Data> data){

        List<GuiaMedicoEntity.Data> dataNew = new ArrayList<>();

        if (data != null && data.size() > 0){
            for (PlanoBeneficiarioEntity.Data item : data) {
                dataNew.add(new GuiaMedicoEntity.Data(item.planoId, item.nomePlano));
            }
        }

        return dataNew;
    }

    /**
     * Works like createGuiaMedico, but passes carteira as both constructor arguments, so both
     * values of each pair are the same string.
     */
    public static List<GuiaMedicoEntity.Data> createGuiaMedicoCarteira(List<PlanoBeneficiarioEntity.Data> data){

        List<GuiaMedicoEntity.Data> dataNew = new ArrayList<>();

        if (data != null && data.size() > 0){
            for (PlanoBeneficiarioEntity.Data item : data) {
                dataNew.add(new GuiaMedicoEntity.Data(item.carteira, item.carteira));
            }
        }

        return dataNew;
    }
}

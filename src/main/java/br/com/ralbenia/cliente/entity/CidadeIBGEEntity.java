/*
 * Serializable response listing cities by IBGE code, name and state; create turns them into
 * GuiaMedicoEntity.Data rows.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CidadeIBGEEntity implements Serializable {

    private static final long serialVersionUID = 6540075396287074819L;

    public int Result;
    public String Message;
    public List<Data> Data;


    /**
     * Builds one row per city from codigoIBGE and a label joining nome and uf, so "Campinas" and
     * "SP" give "Campinas - SP"; a null or empty Data gives an empty list.
     */
    public List<GuiaMedicoEntity.Data> create(){
        List<GuiaMedicoEntity.Data> returnList = new ArrayList<>();
        if(Data != null && Data.size() > 0){
            for(Data data : Data){
                returnList.add(new GuiaMedicoEntity.Data(data.codigoIBGE, data.nome + " - " + data.uf));
            }
        }
        return returnList;
    }

    public static class Data implements Serializable{
        public String codigoIBGE;
        public String nome;
        public String uf;
    }
}

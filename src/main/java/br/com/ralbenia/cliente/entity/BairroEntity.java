/*
 * Response whose Data is a plain list of strings, converted into GuiaMedicoEntity.Data rows.
 */
package br.com.ralbenia.cliente.entity;

import java.util.ArrayList;
import java.util.List;

public class BairroEntity {

    public int Result;
    public String Message;
    public List<String> Data;

    /**
     * Uses the 1-based position as the id, so the first string gets "1" and the third gets "3",
     * and passes false as the third argument; a null Data gives an empty list.
     */
    public List<GuiaMedicoEntity.Data> createGuiaMedico(){
        List<GuiaMedicoEntity.Data> resultList = new ArrayList<>();
        if(Data != null){
            for (int i = 0; i < Data.size(); i++){
                String data = Data.get(i);
                resultList.add(new GuiaMedicoEntity.Data(String.valueOf(i+1), data, false));
            }
        }
        return resultList;
    }

}

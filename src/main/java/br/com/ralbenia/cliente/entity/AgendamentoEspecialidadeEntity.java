/*
 * AbstractEntity response listing specialties, which createGuiaMedico turns into
 * GuiaMedicoEntity.Data rows.
 */
package br.com.ralbenia.cliente.entity;

import java.util.ArrayList;
import java.util.List;

public class AgendamentoEspecialidadeEntity extends AbstractEntity {

    public List<Data> Data;

    /**
     * Passes especialidadeId, nome and the original entry to each new row, keeping list order; a
     * null Data gives an empty list, never null.
     */
    public List<GuiaMedicoEntity.Data> createGuiaMedico(){
        List<GuiaMedicoEntity.Data> resultList = new ArrayList<>();
        if(Data != null){
            for(Data data : Data) {
                resultList.add(new GuiaMedicoEntity.Data(data.especialidadeId, data.nome, data));
            }
        }
        return resultList;
    }

    public class Data {
        public String especialidadeId;
        public String nome;
        public int exigeAutorizacao;
        public String alerta;
    }
}

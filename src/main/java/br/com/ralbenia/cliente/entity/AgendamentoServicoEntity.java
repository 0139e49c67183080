package br.com.ralbenia.cliente.entity;

import java.util.ArrayList;
import java.util.List;

public class AgendamentoServicoEntity {

    public int Result;
    public String Message;
    public List<Data> Data;

    /**
     * Maps each service to a guide item keyed by servicoId; a null Data list yields an empty list.
     */
    public List<GuiaMedicoEntity.Data> createGuiaMedico(){
        List<GuiaMedicoEntity.Data> resultList = new ArrayList<>();
        if(Data != null){
            for (Data data : Data) {
                resultList.add(new GuiaMedicoEntity.Data(data.servicoId, data.nome, data));
            }
        }
        return resultList;
    }

    public class Data {
        public String servicoId;
        public String nome;
        public int exigeAutorizacao;
    }
}

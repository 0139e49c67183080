/*
 * Response listing banks as codigo and descricao pairs. Constructors on both levels let lists be
 * built in code as well as by deserialization.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class BancoEntity {

    public int Result;
    public String Message;
    public List<Data> Data;

    public BancoEntity(int Result, String Message, List<Data> data) {
        this.Result = Result;
        this.Message = Message;
        this.Data = data;
    }

    public static class Data {
        public String codigo;
        public String descricao;

        public Data(String codigo, String descricao) {
            this.codigo = codigo;
            this.descricao = descricao;
        }

    }
}

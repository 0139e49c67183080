/*
 * Response with Result, Message and an aceiteId, plus a nested AceiteRequest shape carrying
 * pessoaId, tipo, detalhe and data.
 */
package br.com.ralbenia.cliente.entity;

public class AceiteEntity {

    public int Result;
    public String Message;
    public Data data;

    public class Data {
        String aceiteId;
    }

    public class AceiteRequest {
        public int pessoaId;
        public int tipo;
        public String detalhe;
        public String data;
    }
}

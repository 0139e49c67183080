/*
 * Reports a waiting-queue place (position, estimated time and its description, all strings)
 * together with a chamada field reusing TelemedicinaSalaAtendimentoEntity.Sala.
 */
package br.com.ralbenia.cliente.entity;

public class TelemedicinaFilaOuSalaAtendimentoEntity extends DefaultResponseEntity {

    public Data Data;

    public static class Data {
        public String idProtocolo;
        public String idPaciente;
        public String carteira;
        public String tempoEstimado;
        public String posicao;
        public String descricaoTempo;
        public TelemedicinaSalaAtendimentoEntity.Sala chamada;
    }
}

/*
 * Body pairing the dataTicks string with a schedule id, both set by the constructor.
 */
package br.com.ralbenia.cliente.entity;

public class PostConfirmarConsultaEntity {

    public String dataTicks;

    public String agendaId;

    public PostConfirmarConsultaEntity(String dataTicks, String agendaId) {
        this.dataTicks = dataTicks;
        this.agendaId = agendaId;
    }
}

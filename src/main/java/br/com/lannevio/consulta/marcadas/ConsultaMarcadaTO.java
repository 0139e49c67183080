/*
 * Holds one booked appointment as plain strings. MarcadasActivity's fragment names this class as
 * the record type for each element of the reply's agendamentos array, and builds each row's text
 * from its fields. Date and time stay strings, so they are shown exactly as the webservice sends
 * them, with no parsing or time-zone handling.
 */
package br.com.lannevio.consulta.marcadas;

import java.io.Serializable;

/**
 * An appointment already booked for a member, as the appointments webservice
 * (meusAgendamentos) lists it: when, for whom, with which provider and where.
 */
public class ConsultaMarcadaTO implements Serializable {
    /**
     * Received with the record but not used in the list text.
     */
    private String id;
    /**
     * Shown on the first line of a row, joined to hora by a single space.
     */
    private String data;
    private String hora;
    /**
     * Starts the second line of the row, ahead of specialty, provider and place.
     */
    private String paciente;
    private String especialidade;
    private String prestador;
    private String local;
    /**
     * Forms the last line of the row text.
     */
    private String endereco;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getPaciente() {
        return paciente;
    }

    public void setPaciente(String paciente) {
        this.paciente = paciente;
    }

    public String getEspecialidade() {
        return especialidade;
    }

    public void setEspecialidade(String especialidade) {
        this.especialidade = especialidade;
    }

    public String getPrestador() {
        return prestador;
    }

    public void setPrestador(String prestador) {
        this.prestador = prestador;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }
}

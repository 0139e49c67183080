/*
 * Holds the logged-in user as Jackson reads it, skipping unknown keys, with login, password, name,
 * registration and plan as strings and the last server check as a Date. The class is Serializable,
 * so all six fields go wherever the object is serialized.
 */
package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/** The logged-in user: login, password and the date the login was last checked with the server. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsuarioTO implements Serializable {

    private String login;
    private String senha;
    private String nome;
    private String matricula;
    private String plano;
    /**
     * Null until a check has been recorded. Compared with the current time, it tells how long ago
     * the login was last confirmed with the server.
     */
    private Date dtUltimaValidacao;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public String getPlano() {
        return plano;
    }

    public void setPlano(String plano) {
        this.plano = plano;
    }

    public Date getDtUltimaValidacao() {
        return dtUltimaValidacao;
    }

    public void setDtUltimaValidacao(Date dtUltimaValidacao) {
        this.dtUltimaValidacao = dtUltimaValidacao;
    }
}

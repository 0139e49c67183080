/*
 * Holds the operator's trade name and site address as Jackson reads them. The snake_case field and
 * getter names make the JSON keys nome_fantasia and site_url match directly, and unknown keys are
 * skipped.
 */
package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** The operator of the user's plan. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperadoraTO implements Serializable {

    private String nome_fantasia;
    private String site_url;

    public String getNome_fantasia() {
        return nome_fantasia;
    }

    public void setNome_fantasia(String nome_fantasia) {
        this.nome_fantasia = nome_fantasia;
    }

    public String getSite_url() {
        return site_url;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }
}

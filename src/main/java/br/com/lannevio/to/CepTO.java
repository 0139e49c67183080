/*
 * Holds the state, city, neighbourhood and street of a postal code as a plain bean that Jackson
 * fills, skipping any reply fields it does not declare. Unlike AlertaTO and CarteirinhaLayoutTO,
 * it is not Serializable.
 */
package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The address of a postal code (CEP), as the CEP lookup returns it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CepTO {

    private String estado;
    private String cidade;
    private String bairro;
    private String logradouro;

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }
}

/*
 * Jackson data object for one group: id, nome and its fields, with unknown keys ignored.
 */
package br.com.lannevio.atualizacaocadastral.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A group of the registration-update form (e.g. address), with its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CadastroGrupoTO {

    @JsonProperty("id")
    private String id;

    @JsonProperty("nome")
    private String nome;

    /**
     * The key is singular but holds the whole array of fields; null when the JSON has no campo
     * key.
     */
    @JsonProperty("campo")
    private List<CadastroCampoTO> campo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public List<CadastroCampoTO> getCampo() {
        return campo;
    }

    public void setCampo(List<CadastroCampoTO> campo) {
        this.campo = campo;
    }
}

package br.com.lannevio.atualizacaocadastral.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Names a field whose change makes the field that lists it mandatory.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CampoObrigatorioTO {

    /**
     * Only the id is read; any other key in the object is ignored.
     */
    @JsonProperty("id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

package br.com.lannevio.atualizacaocadastral.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An option of a select field: the value submitted and the label shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CadastroOpcaoTO {

    /**
     * A missing "valor" or "label" stays null; unknown keys in an option are ignored.
     */
    @JsonProperty("valor")
    private String valor;

    @JsonProperty("label")
    private String label;

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}

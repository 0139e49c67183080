/*
 * Jackson data object for one field read from the form's JSON: the annotations map the server's
 * snake_case keys onto the fields, unknown keys are skipped, and only getters are exposed.
 */
package br.com.lannevio.atualizacaocadastral.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A field of the registration-update form. tipo is text, select, file or dinamico; classe refines
 * it (cpf, cnpj, celular, telefone, email, cep, data, estado, cidade...).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CadastroCampoTO {

    @JsonProperty("id")
    private String id;

    @JsonProperty("nome")
    private String nome;

    @JsonProperty("label")
    private String label;

    @JsonProperty("tipo")
    private String tipo;

    @JsonProperty("classe")
    private String classe;

    @JsonProperty("valor_padrao")
    private String valorPadrao;

    @JsonProperty("ref_beneficiario")
    private String refBeneficiario;

    /**
     * Defaults to true, so a field whose JSON lacks editavel stays editable, while obrigatorio and
     * bloqueiaEdicao default to false.
     */
    @JsonProperty("editavel")
    private boolean editavel = true;

    @JsonProperty("obrigatorio")
    private boolean obrigatorio;

    /**
     * Exposed through bloqueiaEdicaoSePrevisamentePreechido rather than a get accessor; Jackson
     * fills it through the annotated field.
     */
    @JsonProperty("bloqueia_edicao_se_previamente_preenchido")
    private boolean bloqueiaEdicao;

    /**
     * Boxed: null when max_itens is absent, which tells that case apart from an explicit 0.
     */
    @JsonProperty("max_itens")
    private Integer maxItens;

    @JsonProperty("opcoes")
    private List<CadastroOpcaoTO> opcoes;

    /**
     * Null, not empty, when the key is absent, as with opcoes above.
     */
    @JsonProperty("campos_obrigatorios")
    private List<CampoObrigatorioTO> camposOrigatorios;

    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getLabel() {
        return label;
    }

    public String getTipo() {
        return tipo;
    }

    public String getClasse() {
        return classe;
    }

    public String getValorPadrao() {
        return valorPadrao;
    }

    public String getRefBeneficiario() {
        return refBeneficiario;
    }

    public boolean getEditavel() {
        return editavel;
    }

    public boolean getObrigatorio() {
        return obrigatorio;
    }

    /**
     * Whether a value already known for the beneficiary locks the field.
     */
    public boolean bloqueiaEdicaoSePrevisamentePreechido() {
        return bloqueiaEdicao;
    }

    public Integer getMaxItens() {
        return maxItens;
    }

    public List<CadastroOpcaoTO> getOpcoes() {
        return opcoes;
    }

    public List<CampoObrigatorioTO> getCamposOrigatorios() {
        return camposOrigatorios;
    }
}

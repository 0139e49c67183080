/*
 * Root object the form reply is read into; every key but grupo is ignored.
 */
package br.com.lannevio.atualizacaocadastral.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The registration-update form that formulario/get_formulario returns: its groups of fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CadastroWrapper {

    /**
     * Null rather than empty when the reply has no grupo key.
     */
    @JsonProperty("grupo")
    private List<CadastroGrupoTO> grupo;

    public List<CadastroGrupoTO> getGrupo() {
        return grupo;
    }

    public void setGrupo(List<CadastroGrupoTO> grupo) {
        this.grupo = grupo;
    }
}

/*
 * Maps the short keys of a push payload onto readable field names. The Jackson @JsonProperty and
 * the Gson @SerializedName annotations name the same keys, id, alert, tipo and idf, so either
 * library fills the same fields from the same payload. Unknown keys are skipped by Jackson.
 */
package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A push notification for the inbox, as its data payload carries it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificacaoInboxTO implements Serializable {

    /**
     * Each field carries both annotations; changing a key in only one library's annotation would
     * make the two libraries read different payloads.
     */
    @JsonProperty("id")
    @SerializedName("id")
    private String codigo;
    @JsonProperty("alert")
    @SerializedName("alert")
    private String mensagem;
    /**
     * A primitive int, so a payload without tipo gives 0.
     */
    @JsonProperty("tipo")
    @SerializedName("tipo")
    private int tipoEnvio;
    @JsonProperty("idf")
    @SerializedName("idf")
    private String idFuncionalidade;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    /** EnvioInboxTP ordinal. */
    public int getTipoEnvio() {
        return tipoEnvio;
    }

    public void setTipoEnvio(int tipoEnvio) {
        this.tipoEnvio = tipoEnvio;
    }

    /** Code of the feature it opens (FuncionalidadeTP). */
    public String getIdFuncionalidade() {
        return idFuncionalidade;
    }

    public void setIdFuncionalidade(String idFuncionalidade) {
        this.idFuncionalidade = idFuncionalidade;
    }
}

package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The configuration's "registros": its version and the oldest app version it serves. The other
 * entries are read from the stored JSON by CustomizacaoCliente.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfiguracaoTO {

    /**
     * A missing key leaves 0 here, and the class annotation skips every stored key that has no
     * field.
     */
    @JsonProperty("versao")
    private int versao;

    /**
     * An int, so a configuration without this key reads as 0 and serves any app version.
     */
    @JsonProperty("versao_minima_android")
    private int versaoMinimaAndroid;

    public int getVersao() {
        return versao;
    }

    public void setVersao(int versao) {
        this.versao = versao;
    }

    /** The oldest versionCode that this configuration serves; 0 when any. */
    public int getVersaoMinimaAndroid() {
        return versaoMinimaAndroid;
    }

    public void setVersaoMinimaAndroid(int versaoMinimaAndroid) {
        this.versaoMinimaAndroid = versaoMinimaAndroid;
    }
}

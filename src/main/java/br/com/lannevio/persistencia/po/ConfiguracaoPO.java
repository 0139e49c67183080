/*
 * Keeps the configuration as a single row under the fixed key "configuracao", so storing a new one
 * replaces the old. Its version and JSON text are written and read back together.
 */
package br.com.lannevio.persistencia.po;

/** The downloaded configuration: its version and its entries ("registros") as JSON. One is kept. */
public class ConfiguracaoPO extends PersistentObject {

    private int versao;
    private String json;

    private ConfiguracaoPO() {
    }

    public ConfiguracaoPO(int versao, String json) {
        this.versao = versao;
        this.json = json;
    }

    public int getVersao() {
        return versao;
    }

    public String getJson() {
        return json;
    }

    @Override
    public String getChave() {
        return "configuracao";
    }

    @Override
    public String getDados() {
        // Serializes this object itself; Gson skips static fields, so only versao and json are
        // written.
        return GSON.toJson(this);
    }

    @Override
    public void setDados(String dados) {
        ConfiguracaoPO po = GSON.fromJson(dados, ConfiguracaoPO.class);
        versao = po.versao;
        json = po.json;
    }
}

package br.com.lannevio.persistencia.po;

/** A satisfaction survey waiting for the user's answer, as the server sent it (JSON). */
public class PesquisaPO extends PersistentObject {

    private String codigo;
    private String json;

    private PesquisaPO() {
    }

    public PesquisaPO(String codigo, String json) {
        this.codigo = codigo;
        this.json = json;
    }

    @Override
    public String getChave() {
        // Keyed by the survey code. A survey sent again replaces the stored one.
        return codigo;
    }

    @Override
    public String getDados() {
        // Stores code and JSON together; setDados reads both back.
        return GSON.toJson(this);
    }

    @Override
    public void setDados(String dados) {
        PesquisaPO po = GSON.fromJson(dados, PesquisaPO.class);
        codigo = po.codigo;
        json = po.json;
    }
}

/*
 * Body sending a login hash and a list of readings. Each reading is tagged with a dicionarioId,
 * taken from the string constants below, and a registration date.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class PostHistoricoBiometricoEntity {

    /**
     * dicionarioId values; codes 3, 4 and 6 have no constant here.
     */
    public final static String PESO = "1";
    public final static String ALTURA = "2";
    public final static String PASSOS = "5";
    public final static String CALORIA = "7";
    public final static String FREQUENCIA_CARDIACA = "8";

    public String hashLogin;
    public List<Biometria> biometrias;

    public PostHistoricoBiometricoEntity(String hashLogin, List<Biometria> biometrias) {
        this.hashLogin = hashLogin;
        this.biometrias = biometrias;
    }

    public static class Biometria{

        public Biometria(String valor, String dicionarioId, String dtRegistro) {

            // Turns every dot into a comma; for example, "72.5" becomes "72,5". valor must not be
            // null, because replace is called on it directly.
            this.valor = valor.replace(".", ",");
            this.dicionarioId = dicionarioId;
            this.dtRegistro = dtRegistro;
        }

        public String valor;
        public String dicionarioId;
        public String dtRegistro;
    }

}

/*
 * Carries one set of biometric readings as strings and maps short attribute codes to them.
 * getDadoBiometrico compares the code against five of the constants and returns the matching
 * field, or an empty string for any other code.
 */
package br.com.ralbenia.cliente.entity;

public class DadosBiometricosEntity {

    /**
     * These codes act as lookup keys. Only PAS, CAL, ALT, PES and FRE_CAR are recognised by
     * getDadoBiometrico; every other code falls through to the empty result.
     */
    public static final String ATTR_CODE_PASSOS = "PAS";
    public static final String ATTR_CODE_CALORIAS = "CAL";
    public static final String ATTR_CODE_ALTURA = "ALT";
    public static final String ATTR_CODE_PESO = "PES";
    public static final String ATTR_CODE_FREQUENCIA_CARDIACA = "FRE_CAR";
    public static final String ATTR_CODE_DISTANCIA = "DISTANCIA";
    public static final String ATTR_CODE_AGUA = "AGUA";
    public static final String ATTR_CODE_QUANTIDADE_AGUA = "QUANTIDADE_AGUA";
    public static final String ATTR_CODE_DIA_ANO_DIAG = "DIA_ANO_DIAG";
    public static final String ATTR_CODE_ATIVIDADE_REG_TIPO = "ATV_REG_TIP";
    public static final String ATTR_CODE_ATIVIDADE_REG_CALORIA = "ATV_REG_CAL";
    public static final String ATTR_CODE_ATIVIDADE_REG_TMP = "ATV_REG_TMP";
    public static final String ATTR_CODE_ENERGIA_ATIVA = "ENE_ATI";
    public static final String ATTR_CODE_GLICEMIA = "GLI";
    public static final String ATTR_CODE_GLICEMIA_CAPILAR = "HGT";
    public static final String ATTR_CODE_HEMOGLOBINA = "HG";
    public static final String ATTR_CODE_HEMOGLOBINA_GLICADA = "A1C";
    public static final String ATTR_CODE_ALIMENTACAO_CIRCUNFERENCIA_ABDOMINAL = "ALI_CIRCUN_ABDO";
    public static final String ATTR_CODE_ALIMENTACAO_IMAGEM_CIRCUNFERENCIA_ABDOMINAL = "IMG_ALI_CIRCUN_ABDO";
    public static final String ATTR_CODE_PA_CYS = "PA_CYS";
    public static final String ATTR_CODE_PA_DIS = "PA_DIS";
    public static final String ATTR_CODE_ATIVIDADE_FIS_TEMPO = "ATI_FIS_TEMPO";

    public String passos, calorias;
    public String altura,
            peso,
            energiaAtiva,
            frequenciaCardiaca,
            distancia;

    /**
     * sigla must not be null, because equals is called on it. The comparison is case-sensitive, so
     * "alt" does not match ALT and yields "".
     */
    public String getDadoBiometrico(String sigla) {
        if (sigla.equals(ATTR_CODE_ALTURA)){
            return altura;
        } else if (sigla.equals(ATTR_CODE_PESO)) {
            return peso;
        } else if (sigla.equals(ATTR_CODE_CALORIAS)) {
            // The CAL code returns energiaAtiva, not the calorias field. calorias and distancia
            // are not reachable through this method.
            return energiaAtiva;
        } else if (sigla.equals(ATTR_CODE_PASSOS)) {
            return passos;
        } else if (sigla.equals(ATTR_CODE_FREQUENCIA_CARDIACA)) {
            return frequenciaCardiaca;
        }

        return "";
    }
}

package br.com.lannevio.common;

/** The operators whose versions have their own behaviour, by the acronym the configuration gives. */
public enum OperadoraTP {
    VALE("VALE"),
    CLINIPAM("CLINIPAM"),
    CASSI("CASSI"),
    NOSSA_SAUDE("NOSSASAUDE"),
    FIAT("FIAT"),
    UNIMED_NERS("UNIMEDNERS"),
    SMILE("SMILE"),
    BENNER_COOPERATIVAS("BENNERCOOPERATIVAS");

    private final String codigo;

    OperadoraTP(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

    /** The operator of the acronym (any case); null for null or another operator. */
    public static OperadoraTP parseByCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (OperadoraTP tp : values()) {
            // Input is trimmed and case is ignored, and the acronym is compared, not the
            // constant's name. " nossasaude " gives NOSSA_SAUDE; "NOSSA_SAUDE" gives null.
            if (tp.codigo.equalsIgnoreCase(codigo.trim())) {
                return tp;
            }
        }
        return null;
    }
}

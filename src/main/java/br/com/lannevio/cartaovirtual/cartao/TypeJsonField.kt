package br.com.lannevio.cartaovirtual.cartao

/**
 * How a value of the login JSON is read for the virtual card: as text, whole number or decimal.
 */
enum class TypeJsonField {
    STRING,
    INTEGER,
    DOUBLE
}

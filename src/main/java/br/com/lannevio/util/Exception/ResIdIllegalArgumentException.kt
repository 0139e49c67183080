package br.com.lannevio.util.Exception

/**
 * A classe ResIdIllegalArgumentException é uma exceção lançada quando barramos um ID de Resource como argumento não válido da função
 *
 * @property resId A ID de Resource (valor opcional).
 */
class ResIdIllegalArgumentException(
    var resId: Int? = null
) : IllegalArgumentException()

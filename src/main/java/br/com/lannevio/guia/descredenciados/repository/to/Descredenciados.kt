/*
 * Holds the descredenciados response: an optional count plus a list pairing each blocked Prestador
 * with its substitute, every field nullable.
 */
package br.com.lannevio.guia.descredenciados.repository.to

import java.io.Serializable

data class Descredenciados(var data: Sumario?) {
    data class Sumario(var quantidade: Int?, var lista: List<DescredenciadoSubstituto>?) {
        data class DescredenciadoSubstituto(var bloqueado: Prestador?, var substituto: Prestador?): Serializable
    }
}

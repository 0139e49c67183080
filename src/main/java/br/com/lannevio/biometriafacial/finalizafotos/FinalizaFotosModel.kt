/*
 * Holds one photo's encoded bytes and whether it is finished, which defaults to false.
 */
package br.com.lannevio.biometriafacial.finalizafotos

data class FinalizaFotosModel(var image: ByteArray, var isFinished: Boolean = false)

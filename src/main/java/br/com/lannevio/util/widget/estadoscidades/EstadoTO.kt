/*
 * Holds one state as parsed by Gson from the service's JSON, passed between screens in intent
 * extras through Serializable.
 */
package br.com.lannevio.util.widget.estadoscidades

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class EstadoTO(
    @SerializedName("id")
    val id: String?,
    @SerializedName("nome")
    val nome: String,
    @SerializedName("uf")
    val uf: String,
    @SerializedName("codigo_ibge")
    val codigoIbge: String
) : Serializable {
    companion object {
        const val PARAM = "estado_to"
    }
}

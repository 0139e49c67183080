package br.com.lannevio.util.widget.estadoscidades

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A city of a state, as api/cep/get_cidades lists it.
 */
data class CidadeTO(
    @SerializedName("id")
    val id: String?,
    @SerializedName("nome")
    val nome: String
) : Serializable

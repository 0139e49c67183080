package br.com.lannevio.consulta.marcadas

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A booked appointment: when, with whom, where and for which member.
 */
data class ConsultaMarcadaTO(
    @SerializedName("data")
    val data: String?,
    @SerializedName("hora")
    val hora: String?,
    @SerializedName("prestador")
    val prestador: String?,
    @SerializedName("especialidade")
    val especialidade: String?,
    @SerializedName("local")
    val local: String?,
    @SerializedName("paciente")
    val paciente: String?
) : Serializable

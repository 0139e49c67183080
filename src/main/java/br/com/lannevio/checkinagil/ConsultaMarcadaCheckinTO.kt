/*
 * Holds the response data: the scheduled appointments and the link the fragment opens from its
 * info item.
 */
package br.com.lannevio.checkinagil

import br.com.lannevio.consulta.marcadas.ConsultaMarcadaTO

import com.google.gson.annotations.SerializedName

data class ConsultaMarcadaCheckinTO(
        @SerializedName("agendamentos")
        val agendamentos: List<ConsultaMarcadaTO>,
        @SerializedName("link")
        val link: String
)

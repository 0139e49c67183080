/*
 * Declares the Retrofit call that posts form-encoded parameters to the appointments route. It
 * returns a wrapper whose status, data and critique list the fragment reads.
 */
package br.com.lannevio.checkinagil

import br.com.lannevio.to.CriticaTO
import br.com.lannevio.util.RetornoSemListaGenericaCriticaWS

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IConsultaMarcada {

    @FormUrlEncoded
    @POST("?route=webservice/routing/meusAgendamentos")
    fun getAgendamentos(@FieldMap data: Map<String?, String?>): Call<RetornoSemListaGenericaCriticaWS<ConsultaMarcadaCheckinTO, CriticaTO>>

}

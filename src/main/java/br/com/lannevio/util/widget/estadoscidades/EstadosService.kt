/*
 * Declares two Retrofit form POSTs, one for states and one for cities. Both go to a URL the caller
 * passes and are answered with a list-and-critique wrapper.
 */
package br.com.lannevio.util.widget.estadoscidades

import br.com.lannevio.to.CriticaTO
import br.com.lannevio.util.RetornoListaComCriticaGenericWS

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The states and cities lookups; each call gets its full URL and posts a form.
 */
interface EstadosService {

    @FormUrlEncoded
    @POST
    fun consultarEstados(
        @Url url: String,
        @Field("id_operadora") idOperadora: Int
    ): Call<RetornoListaComCriticaGenericWS<EstadoTO, CriticaTO>?>

    @FormUrlEncoded
    @POST
    fun consultarCidades(
        @Url url: String,
        @Field("id_operadora") idOperadora: Int,
        @Field("id_estado") idEstado: String?,
        @Field("uf") uf: String?
    ): Call<RetornoListaComCriticaGenericWS<CidadeTO, CriticaTO>?>
}

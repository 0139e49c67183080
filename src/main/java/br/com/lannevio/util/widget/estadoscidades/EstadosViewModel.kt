/*
 * Queries the web service for states, or for one state's cities, and publishes each outcome
 * through its own LiveData. Each method joins the client's utilities domain with the endpoint
 * path, reads the operator id and enqueues an asynchronous Retrofit call. The callbacks post the
 * returned list when the body reports a true status and an empty list otherwise. Each finished or
 * failed call therefore posts one value.
 */
package br.com.lannevio.util.widget.estadoscidades

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.lannevio.to.CriticaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.RetornoListaComCriticaGenericWS

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EstadosViewModel : ViewModel() {
    /**
     * Each holds the latest result of its query. A failed status, a missing body or a network
     * failure posts an empty list.
     */
    val retornoEstados: MutableLiveData<List<EstadoTO>> = MutableLiveData()
    val retornoCidades: MutableLiveData<List<CidadeTO>> = MutableLiveData()

    fun consultarEstados(context: Context) {
        val cliente = CustomizacaoCliente(context)
        val idOperadora = cliente.idOperadora.toInt()
        val dominio = cliente.dominioUtilidades + "api/cep/get_estados"
        val retrofitDependencies = RetrofitInstanceService.getInstance(context)

        retrofitDependencies.consultarEstados(
            dominio, idOperadora
        ).enqueue(object : Callback<RetornoListaComCriticaGenericWS<EstadoTO, CriticaTO>?> {
            override fun onFailure(call: Call<RetornoListaComCriticaGenericWS<EstadoTO, CriticaTO>?>, t: Throwable) {
                t.printStackTrace()
                retornoEstados.postValue(listOf())
            }

            override fun onResponse(call: Call<RetornoListaComCriticaGenericWS<EstadoTO, CriticaTO>?>, response: Response<RetornoListaComCriticaGenericWS<EstadoTO, CriticaTO>?>) {
                val webservice = response.body()

                // For a missing body the ?. yields null, and null == true is false, so that case
                // also reaches the empty list.
                if (webservice?.status == true) {
                    // postValue works from any thread and delivers on the main thread; if several
                    // posts arrive before delivery, observers get only the last.
                    retornoEstados.postValue(webservice.data)
                } else {
                    retornoEstados.postValue(listOf())
                }
            }
        })
    }

    fun consultarCidades(context: Context, estadoTO: EstadoTO?) {
        val cliente = CustomizacaoCliente(context)
        val idOperadora = cliente.idOperadora.toInt()
        val dominio = cliente.dominioUtilidades + "api/cep/get_cidades"
        val retrofitDependencies = RetrofitInstanceService.getInstance(context)

        // With no state given, both the id and the uf are sent as null.
        retrofitDependencies.consultarCidades(
            dominio, idOperadora, estadoTO?.id, estadoTO?.uf
        ).enqueue(object : Callback<RetornoListaComCriticaGenericWS<CidadeTO, CriticaTO>?> {
            // Logged, and an empty list is posted so the screen is told the query ended.
            override fun onFailure(call: Call<RetornoListaComCriticaGenericWS<CidadeTO, CriticaTO>?>, t: Throwable) {
                t.printStackTrace()
                retornoCidades.postValue(listOf())
            }

            override fun onResponse(call: Call<RetornoListaComCriticaGenericWS<CidadeTO, CriticaTO>?>, response: Response<RetornoListaComCriticaGenericWS<CidadeTO, CriticaTO>?>) {
                val webservice = response.body()

                if (webservice?.status == true) {
                    retornoCidades.postValue(webservice.data)
                } else {
                    retornoCidades.postValue(listOf())
                }
            }
        })
    }
}

/*
 * Fetches the lookup lists for a chain of filters (states, plans, provider types, specialties) and
 * then provider listings and provider details from an HTTP service whose base URL comes from the
 * client customization. Each public method checks that a FiltrosTO was given and builds a string
 * query map from the selections made so far. It then adds the RequestHelper default parameters,
 * calls removeNullValuesFromMap and enqueues a Retrofit call. One field of the response body goes
 * to onSuccess, and a Throwable goes to onFailure. Each later call sends more of the filter:
 * states sends none of it, plans sends the state, and the last calls send type, specialty, name
 * and provider id.
 */
package br.com.lannevio.guia.descredenciados.service

import android.util.Log

import br.com.lannevio.Application
import br.com.lannevio.guia.descredenciados.repository.to.Descredenciados
import br.com.lannevio.guia.descredenciados.repository.to.Especialidades
import br.com.lannevio.guia.descredenciados.repository.to.Estados
import br.com.lannevio.guia.descredenciados.repository.to.FiltrosTO
import br.com.lannevio.guia.descredenciados.repository.to.Planos
import br.com.lannevio.guia.descredenciados.repository.to.PrestadorDetalhes
import br.com.lannevio.guia.descredenciados.repository.to.TiposPrestador
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.RequestHelper
import br.com.lannevio.util.ServiceBase
import br.com.lannevio.util.extension.enqueue
import br.com.lannevio.util.removeNullValuesFromMap

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

class DescredenciadosService {

    /**
     * Retrofit proxy for Services, built once in init. Every public method sends its request
     * through this single instance.
     */
    private val service: Services

    init {
        // The base URL is read only at construction, so each instance keeps the URL it was built
        // with.
        val urlBaseDescredenciados = CustomizacaoCliente(Application.getAppContext()).urlBaseDescredenciados
        this.service = ServiceBase.instance(
            Application.getAppContext(),
            urlBaseDescredenciados,
            Services::class.java
        )
    }

    /**
     * Does not read the filter contents, so the query carries only the default parameters. A null
     * filter is still rejected.
     */
    fun estados(filtros: FiltrosTO?, onSuccess: (List<Estados.Estado>?) -> Unit, onFailure: (Throwable?) -> Unit) {
        if (filtros == null) {
            Log.e("Service - Estados", "Filtros inválidos")
            // A null filter never reaches the network. onFailure runs before this method returns
            // rather than from the enqueue callback.
            onFailure(Throwable("Filtros inválidos"))
            return
        }
        val params = HashMap<String, String>()

        val requestHelper = RequestHelper(Application.getAppContext())
        requestHelper.addDefaultParameters(params)

        // Runs after the defaults are added, so it covers those entries as well.
        params.removeNullValuesFromMap()

        service.estados(params).enqueue(
            { response -> onSuccess(response.body()?.estados) },
            { t ->
                Log.e("ServiceCallB - Estados", t.message)
                onFailure(t)
            }
        )
    }

    /**
     * Sends the chosen state together with the plan of the logged-in family member.
     */
    fun planos(filtros: FiltrosTO?, onSuccess: (List<Planos.Plano>?) -> Unit, onFailure: (Throwable?) -> Unit) {
        if (filtros == null) {
            Log.e("Service - Planos", "Filtros inválidos")
            onFailure(Throwable("Filtros inválidos"))
            return
        }

        // The plan comes from the logged-in group in local storage, not from filtros.plano. When
        // no one is logged in, "plano" is sent as an empty string.
        val plan = GrupoFamiliaDAO(Application.getAppContext()).findLogado()
        val idPlano = plan?.idPlano ?: ""

        val params = HashMap<String, String>()
        // Missing selections become empty strings rather than being left out, so the key is always
        // present. For example, with no state chosen the query carries id_estado with an empty
        // value.
        params["id_estado"] = filtros.estado?.id ?: ""
        params["plano"] = idPlano

        val requestHelper = RequestHelper(Application.getAppContext())
        requestHelper.addDefaultParameters(params)

        params.removeNullValuesFromMap()

        service.planos(params).enqueue(
            { response -> onSuccess(response.body()?.planos) },
            { t ->
                Log.e("ServiceCallB - Planos", t.message)
                onFailure(t)
            }
        )
    }

    /**
     * Narrows by the state and plan chosen in the filter, sent under "id_plano" rather than the
     * "plano" key used by planos.
     */
    fun tiposPrestador(filtros: FiltrosTO?, onSuccess: (List<TiposPrestador.TipoPrestador>?) -> Unit, onFailure: (Throwable?) -> Unit) {
        if (filtros == null) {
            Log.e("Service - TipoPrestador", "Filtros inválidos")
            onFailure(Throwable("Filtros inválidos"))
            return
        }
        val params = HashMap<String, String>()
        params["id_estado"] = filtros.estado?.id ?: ""
        params["id_plano"] = filtros.plano?.id ?: ""

        val requestHelper = RequestHelper(Application.getAppContext())
        requestHelper.addDefaultParameters(params)

        params.removeNullValuesFromMap()

        service.tiposPrestador(params).enqueue(
            { response -> onSuccess(response.body()?.tiposPrestador) },
            { t ->
                Log.e("ServiceCallB - TipoPres", t.message)
                onFailure(t)
            }
        )
    }

    /**
     * Adds the chosen provider type to the state and plan, so the specialty list depends on all
     * three earlier choices.
     */
    fun especialidades(filtros: FiltrosTO?, onSuccess: (List<Especialidades.Especialidade>?) -> Unit, onFailure: (Throwable?) -> Unit) {
        if (filtros == null) {
            Log.e("Service - Especial", "Filtros inválidos")
            onFailure(Throwable("Filtros inválidos"))
            return
        }
        val params = HashMap<String, String>()
        params["id_estado"] = filtros.estado?.id ?: ""
        params["id_plano"] = filtros.plano?.id ?: ""
        params["id_tipo_prestador"] = filtros.tipoPrestador?.id ?: ""

        val requestHelper = RequestHelper(Application.getAppContext())
        requestHelper.addDefaultParameters(params)

        params.removeNullValuesFromMap()

        service.especialidades(params).enqueue(
            { response -> onSuccess(response.body()?.especialidades) },
            { t ->
                Log.e("ServiceCallB - Especial", t.message)
                onFailure(t)
            }
        )
    }

    /**
     * Sends every filter selection plus the free-text provider name. The result is the body's data
     * summary, not a plain list.
     */
    fun descredenciados(filtros: FiltrosTO?, onSuccess: (Descredenciados.Sumario?) -> Unit, onFailure: (Throwable?) -> Unit) {
        if (filtros == null) {
            Log.e("Service - descred", "Filtros inválidos")
            onFailure(Throwable("Filtros inválidos"))
            return
        }
        val params = HashMap<String, String>()
        params["id_estado"] = filtros.estado?.id ?: ""
        params["id_plano"] = filtros.plano?.id ?: ""
        params["id_tipo_prestador"] = filtros.tipoPrestador?.id ?: ""
        params["id_especialidade"] = filtros.especialidade?.id ?: ""
        // A missing name is sent as an empty string, the same way as the ids.
        params["nome_prestador"] = filtros.nomePrestador ?: ""

        val requestHelper = RequestHelper(Application.getAppContext())
        requestHelper.addDefaultParameters(params)

        params.removeNullValuesFromMap()

        service.descredenciados(params).enqueue(
            { response -> onSuccess(response.body()?.data) },
            { t ->
                Log.e("ServiceCallB - descred", t.message)
                onFailure(t)
            }
        )
    }

    /**
     * Sends the same parameters as descredenciados plus id_prestador, which picks one provider.
     * Its log tags match those of descredenciados.
     */
    fun detalhes(filtros: FiltrosTO?, onSuccess: (PrestadorDetalhes.Detalhes?) -> Unit, onFailure: (Throwable?) -> Unit) {
        if (filtros == null) {
            Log.e("Service - descred", "Filtros inválidos")
            onFailure(Throwable("Filtros inválidos"))
            return
        }
        val params = HashMap<String, String>()
        params["id_estado"] = filtros.estado?.id ?: ""
        params["id_plano"] = filtros.plano?.id ?: ""
        params["id_tipo_prestador"] = filtros.tipoPrestador?.id ?: ""
        params["id_especialidade"] = filtros.especialidade?.id ?: ""
        params["nome_prestador"] = filtros.nomePrestador ?: ""
        params["id_prestador"] = filtros.idPrestador ?: ""

        val requestHelper = RequestHelper(Application.getAppContext())
        requestHelper.addDefaultParameters(params)

        params.removeNullValuesFromMap()

        service.detalhes(params).enqueue(
            { response -> onSuccess(response.body()?.data) },
            { t ->
                Log.e("ServiceCallB - descred", t.message)
                onFailure(t)
            }
        )
    }

    private interface Services {
        @GET("busca_estado.php")
        fun estados(@QueryMap parameters: Map<String, String>) : Call<Estados>

        @GET("busca_plano.php")
        fun planos(@QueryMap parameters: Map<String, String>) : Call<Planos>

        @GET("busca_tipo_prestador.php")
        fun tiposPrestador(@QueryMap parameters: Map<String, String>) : Call<TiposPrestador>

        @GET("busca_especialidade_prestador.php")
        fun especialidades(@QueryMap parameters: Map<String, String>) : Call<Especialidades>

        @GET("listar_descredenciados.php")
        fun descredenciados(@QueryMap parameters: Map<String, String>) : Call<Descredenciados>

        @GET("detalhe_descredenciados.php")
        fun detalhes(@QueryMap parameters: Map<String, String>) : Call<PrestadorDetalhes>
    }
}

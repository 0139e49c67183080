package br.com.lannevio.biometriafacial.tirarfotos

import android.content.Context

import br.com.lannevio.to.CriticaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.RetornoListaComCriticaGenericWS
import br.com.tcsistemas.common.date.DataHelper

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Classe responsável por conter a instância do retrofit, mapeamento e conexão com a interface do
 * webservice de biometria facial.
 */
class ServiceBiometria {

    companion object {

        /**
         * Cria e retorna a instância do retrofit fazendo o mapeamento para a interface do
         * serviço.
         * @param context contexto atual
         * @return uma instância de [ServiceBiometriaAPI]
         */
        fun getInstance(context: Context): ServiceBiometriaAPI {
            // Dates in responses are parsed with the DataHelper pattern, so a server format that
            // differs makes Gson fail on those fields.
            val gson = GsonBuilder()
                .setDateFormat(DataHelper.FormatoData.YYYYtcMMtcDDHHmmss.formato)
                .create()
            val customizacaoCliente = CustomizacaoCliente(context)

            // The base URL comes from the client customization; Retrofit requires it to end with
            // "/" for the relative path "enfileirarEnvioFotos".
            return Retrofit.Builder()
                .baseUrl(customizacaoCliente.dominioBiometriaFacial)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(clientHttp(context))
                .build()
                .create(ServiceBiometriaAPI::class.java)
        }

        /**
         * Cria uma instância do [OkHttpClient] inserindo as configurações necessárias para o
         * funcionamento correto da requisição ao web service.
         * @param context contexto atual
         * @return um OkHttpClient configurado
         */
        private fun clientHttp(context: Context): OkHttpClient {
            // O interceptor de log é criado, mas não é adicionado ao cliente
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY

            val httpClientBuilder = OkHttpClient.Builder()
            // Both timeouts are set to 60 seconds, longer than the OkHttp default of 10, to allow
            // slow server responses.
            httpClientBuilder.readTimeout(60, TimeUnit.SECONDS)
            httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS)

            return httpClientBuilder.build()
        }
    }


    /**
     * Interface para conter a definição dos métodos de acesso ao web service.
     */
    interface ServiceBiometriaAPI {

        /**
         * Each request part is sent as a form field. url_fotos is a list, so one "url_fotos[]"
         * part is sent per element, and mshash may be null, in which case its part is left out.
         */
        @Multipart
        @POST("enfileirarEnvioFotos")
        fun postBiometria(
                @Part("matricula") matricula: RequestBody,
                @Part("x_matricula") x_matricula: RequestBody,
                @Part("url_fotos[]") url_fotos: ArrayList<String?>,
                @Part("id_operadora") id_operadora: RequestBody,
                @Part("mshash") mshash: RequestBody?,
                @Part("x_login") x_login: RequestBody,
                @Part("id_sistema_interno") id_sistema_interno: RequestBody,
                @Part("meta_login") meta_login: RequestBody
        ): Call<RetornoListaComCriticaGenericWS<BiometriaEnviaTO, CriticaTO>>
    }
}

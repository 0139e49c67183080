/*
 * Builds the Retrofit proxy for EstadosService. It uses a Gson converter that reads and writes
 * dates in a DataHelper format, a base URL taken from CustomizacaoCliente, and an OkHttp client
 * that passes each request through FormBodyInterceptor. Every getInstance call builds a new Gson,
 * client and proxy, so callers that want reuse must keep the returned service.
 */
package br.com.lannevio.util.widget.estadoscidades

import android.content.Context

import br.com.lannevio.util.CustomizacaoCliente
import br.com.tcsistemas.common.date.DataHelper

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitInstanceService {
    companion object {
        fun getInstance(context: Context): EstadosService {
            val gson = GsonBuilder()
                .setDateFormat(DataHelper.FormatoData.YYYYtcMMtcDDHHmmss.formato)
                .create()

            val customizacaoCliente = CustomizacaoCliente(context)
            val retrofit: EstadosService = Retrofit.Builder()
                .baseUrl(customizacaoCliente.urlFuncEspecifica3)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(this.clientHttp(context))
                .build().create(EstadosService::class.java)
            return retrofit
        }

        private fun clientHttp(context: Context): OkHttpClient {
            val okhttpInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
            val okhttpBuilder = OkHttpClient.Builder()

            // Read and connect timeouts are both 60 seconds; the write timeout keeps OkHttp's
            // default.
            okhttpBuilder.readTimeout(60, TimeUnit.SECONDS)
            okhttpBuilder.connectTimeout(60, TimeUnit.SECONDS)

            okhttpBuilder.addInterceptor(FormBodyInterceptor(context))
            return okhttpBuilder.build()
        }
    }
}

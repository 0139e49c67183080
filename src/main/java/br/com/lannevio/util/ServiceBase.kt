/*
 * Builds a Retrofit implementation of the given service interface with a lenient Gson converter,
 * 60-second read and connect timeouts and a coroutine call adapter. The base URL defaults to the
 * one from CustomizacaoCliente.
 */
package br.com.lannevio.util

import android.content.Context

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class ServiceBase  {

    companion object{

        /**
         * Every call shares this builder, and setDateFormat changes it in place, so it keeps the
         * last format passed in. Each call sets its own format before create().
         */
        private val gsonBuilder = GsonBuilder().setLenient()

        @JvmStatic
        fun <T> instance(context: Context, url: String = CustomizacaoCliente(context).getUrlBaseServicos(), service: Class<T>, dateFormat : String = "yyyy-MM-dd HH:mm:ss"): T {

            // Setando o formato de data.
            gsonBuilder.setDateFormat(dateFormat)

            val builder = OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)

            return Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                    .client(builder.build())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .build()
                    .create(service)
        }

    }
}

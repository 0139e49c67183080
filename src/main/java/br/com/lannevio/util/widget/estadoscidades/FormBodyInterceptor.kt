/*
 * Copies every name/value pair of an outgoing form body, in order, into a newly built FormBody and
 * sends the request on with it as a POST. Requests without a body go on as an unchanged rebuilt
 * copy.
 */
package br.com.lannevio.util.widget.estadoscidades

import android.content.Context
import android.preference.PreferenceManager

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class FormBodyInterceptor (private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request
        if (chain.request().body() != null) {
            // Precondition: any body that reaches this point must be a FormBody, because the cast
            // and the non-null assertion below depend on it.
            val originalRequestBody = chain.request().body() as FormBody?
            val newFormBuilder = FormBody.Builder()

            val settings = PreferenceManager.getDefaultSharedPreferences(context)

            for (i in 0 until originalRequestBody!!.size()) {
                newFormBuilder.add(originalRequestBody.name(i), originalRequestBody.value(i))
            }
            val newFormBody = newFormBuilder.build()
            request = chain.request().newBuilder().post(newFormBody).build()
        } else {
            request = chain.request().newBuilder().build()
        }
        return chain.proceed(request)
    }
}

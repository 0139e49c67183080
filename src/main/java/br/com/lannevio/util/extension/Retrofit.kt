/*
 * Wraps two lambdas in a Retrofit Callback and enqueues it: every response, including non-2xx
 * ones, goes to success, and each error goes to failure.
 */
package br.com.lannevio.util.extension

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun <T> Call<T>.enqueue(
    success: (response: Response<T>) -> Unit,
    failure: (t: Throwable) -> Unit
) =
    this.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            success.invoke(response)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            failure.invoke(t)
        }
    })

package br.com.lannevio.guia.descredenciados.presenter.resultados

import android.content.Context

import br.com.lannevio.androidlib.AndroidUtils

/**
 * A length in dp as pixels on this screen.
 */
fun dpValue(dp: Int, context: Context): Int = AndroidUtils.pxFromDp(context, dp)

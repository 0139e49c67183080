/*
 * Holds a reimbursement statement filter as either explicit dates or a period label, and resolves
 * the effective start and end.
 */
package br.com.lannevio.reembolsoextrato.model

import android.content.Context

import com.solusappv2.R

import java.util.Calendar
import java.util.Date

class PeriodoFiltro {
    var periodo: String? = null
    var dtIni: Date? = null
    var dtFim: Date? = null

    constructor()

    constructor(dtIni: Date, dtFim: Date) {
        this.dtIni = dtIni
        this.dtFim = dtFim
    }

    constructor(periodo: String) {
        this.periodo = periodo
    }

    /**
     * An explicit start wins. Otherwise the label is compared with localized strings, so the
     * three-month label on 15 May gives 15 Feb; unknown or null labels give null.
     */
    fun getDtIniCalculada(ctx: Context): Date? {
        if (dtIni != null)
            return dtIni
        val cal = Calendar.getInstance()
        when (periodo) {
            ctx.getString(R.string.autorizacao_6_meses) ->
                cal.add(Calendar.MONTH, -6)
            ctx.getString(R.string.autorizacao_3_meses) ->
                cal.add(Calendar.MONTH, -3)
            ctx.getString(R.string.autorizacao_30_dias) ->
                cal.add(Calendar.DAY_OF_MONTH, -30)
            else ->
                return null
        }
        return cal.time
    }

    /**
     * With no explicit end, the range ends at the current moment.
     */
    fun getDtFimCalculada(): Date {
        return dtFim ?: Date()
    }
}

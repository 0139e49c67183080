/*
 * Formats BigDecimal and Double values as currency text in the Brazil locale taken from
 * LocationHelper.
 */
package br.com.lannevio.util.extension

import br.com.lannevio.util.LocationHelper

import java.math.BigDecimal
import java.text.DecimalFormat

fun BigDecimal.formatCurrencyBrasil(): String =
    DecimalFormat.getCurrencyInstance(LocationHelper.LOCALE_BRASIL).format(this)

fun Double.formatCurrencyBrasil(): String =
    DecimalFormat.getCurrencyInstance(LocationHelper.LOCALE_BRASIL).format(this)

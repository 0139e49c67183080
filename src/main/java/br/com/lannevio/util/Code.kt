/*
 * Small helpers: a Bundle writer that picks the method by type, backing the fragment-argument
 * delegate returned by argument(), plus operator-specific rules for the denied-access menu
 * message. It also has a purge of null map values and shortcuts that turn a condition into a
 * nullable value.
 */
package br.com.lannevio.util

import android.content.Context
import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment

import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP

import com.solusappv2.R

import java.io.Serializable
import java.util.HashMap

import kotlin.properties.ReadWriteProperty

fun <T> Bundle.put(key: String, value: T) {
    // Branch order matters, because each later type also matches an earlier one: String is tested
    // before CharSequence, Bundle before Parcelable, and the arrays before Serializable. A null
    // value, or one matching none of these types, throws.
    when (value) {
        is Boolean -> putBoolean(key, value)

        is String -> putString(key, value)

        is Int -> putInt(key, value)

        is Short -> putShort(key, value)

        is Long -> putLong(key, value)

        is Byte -> putByte(key, value)

        is ByteArray -> putByteArray(key, value)

        is Char -> putChar(key, value)

        is CharArray -> putCharArray(key, value)

        is CharSequence -> putCharSequence(key, value)

        is Float -> putFloat(key, value)

        is Bundle -> putBundle(key, value)

        is Parcelable -> putParcelable(key, value)

        is Serializable -> putSerializable(key, value)

        else -> throw IllegalStateException("Type of property $key is not supported")
    }
}


fun <T> argument(): ReadWriteProperty<Fragment, T> {
    return FragmentNullableArgumentDelegate<T>()
}

fun isToUseCustomMessageMenu(context: Context, funcionalidadeTP: FuncionalidadeTP?): Boolean {
    return when (OperadoraTP.parseByCodigo(CustomizacaoCliente(context).idOperadora)) {
        OperadoraTP.CLINIPAM -> true
        // VALE uses the custom menu only for a feature whose code equals that of
        // FUNCIONALIDADE_ESPECIFICA_3. A null feature gives false.
        OperadoraTP.VALE -> funcionalidadeTP != null && funcionalidadeTP.getCodigo().equals(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_3.getCodigo())
        else -> false
    }

}

fun customMessageMenu(context: Context, label: String = ""): String {
    return when (OperadoraTP.parseByCodigo(CustomizacaoCliente(context).idOperadora)) {
        // Only CLINIPAM appends the label: "Extrato" gives "<acesso_negado> Extrato", and the
        // default empty label leaves a trailing space.
        OperadoraTP.CLINIPAM -> "${context.getString(R.string.acesso_negado)} $label"
        OperadoraTP.VALE -> context.getString(R.string.acesso_negado)
        else -> context.getString(R.string.acesso_negado)
    }
}

/* This extension handle removing itens that has a null value */
fun <T> HashMap<String, T>.removeNullValuesFromMap() {
    // Removing through the values view's iterator deletes the whole entry from the map, without
    // the concurrent-modification error a loop removal would raise.
    val iterator = values.iterator()
    while (iterator.hasNext()) {
        if (iterator.next() == null) {
            iterator.remove()
        }
    }
}

/**
 * (n > 0) then "pos" gives "pos" for n = 3 and null for n = 0. param is evaluated in both cases.
 * thendo below is the same without infix syntax.
 */
infix fun <T> Boolean.then(param: T): T? = if (this) param else null

fun <T> Boolean.thendo(param: T): T? = if (this) param else null

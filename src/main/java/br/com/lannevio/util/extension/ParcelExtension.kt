/*
 * Writes a nullable Date as epoch milliseconds, with -1 marking null, and reads it back the same
 * way.
 */
package br.com.lannevio.util.extension

import android.os.Parcel

import java.util.Date

fun Parcel.writeDate(date: Date?) = writeLong(date?.time ?: -1)

fun Parcel.readDate(): Date? {
    val long = readLong()
    return if (long != -1L) Date(long) else null
}

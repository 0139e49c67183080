/*
 * Adds an empty property to String's companion so callers can write String.empty.
 */
package br.com.lannevio.util.extension

val String.Companion.empty: String get() = ""

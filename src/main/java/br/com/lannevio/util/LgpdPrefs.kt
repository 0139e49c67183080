/*
 * Stores, reads and clears a terms-of-use acceptance flag and its acceptance date text in the
 * default shared preferences under two fixed keys. The setter writes both keys in one editor
 * batch, and clear removes both together, so the two values stay paired.
 */
package br.com.lannevio.util

import android.content.Context

import androidx.preference.PreferenceManager

class LgpdPrefs {

    companion object {

        private const val PREF_ULTIMO_TERMO_ACEITO = "prefUltimoIdTermoUso"
        private const val PREF_DATA_ULTIMO_TERMO_ACEITO = "prefDataUltimoIdTermoUso"

        // Utilizamos a Genérica PREF_ULTIMO_TERMO_ACEITO para salvar boolean
        @JvmStatic
        fun setUltimoTermosUsoAceito(context: Context, aceito: Boolean, data: String?) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = sharedPreferences.edit()
            editor.putBoolean(PREF_ULTIMO_TERMO_ACEITO, aceito)
            editor.putString(PREF_DATA_ULTIMO_TERMO_ACEITO, data)
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a get right after this sees the new values.
            editor.apply()
        }

        @JvmStatic
        fun getUltimoTermosUsoAceito(context: Context): Boolean {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            // When nothing has been saved, or after clear, this returns the default true, not
            // false.
            return sharedPreferences.getBoolean(PREF_ULTIMO_TERMO_ACEITO, true)
        }

        @JvmStatic
        fun getDataUltimoTermosUsoAceito(context: Context): String? {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            return sharedPreferences.getString(PREF_DATA_ULTIMO_TERMO_ACEITO, null)
        }

        @JvmStatic
        fun clear(context: Context) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            sharedPreferences.edit()
                .remove(PREF_ULTIMO_TERMO_ACEITO)
                .remove(PREF_DATA_ULTIMO_TERMO_ACEITO)
                .apply()
        }
    }

}

/*
 * Builds readable device and app-version strings. getDeviceInfo joins Build fields, capitalizing
 * brand and model through capitalize. getAppVersion merges the installed package's version name
 * and code with a configuration version kept in default shared preferences.
 */
package br.com.lannevio.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.preference.PreferenceManager

import com.solusappv2.R

import kotlin.jvm.JvmStatic

class DeviceHelper {

    companion object {
        /**
         * Constrói uma string com informações relevantes sobre o dispositivo.
         *
         * Returns a string with relevants informations about device.
         */
        @JvmStatic
        fun getDeviceInfo(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            val release = Build.VERSION.RELEASE
            val sdkVersion = Build.VERSION.SDK_INT
            val fullName: String
            // The prefix check is case-sensitive. Manufacturer "acme" with model "X1" gives "Acme
            // X1", and because model is appended again the result is "Acme X1 X1 / Android 13 -
            // 33" for release 13, SDK 33.
            fullName = if (model.startsWith(manufacturer)) {
                capitalize(model)
            } else {
                capitalize(manufacturer) + " " + capitalize(model)
            }
            return "$fullName $model / Android $release - $sdkVersion"
        }

        /**
         * Retorna nome da versão e código do app (apk).
         */
        @JvmStatic
        fun getAppVersion(context: Context): String {
            var versionName = ""
            var versionCode = 0
            try {
                val info = context.packageManager.getPackageInfo(context.packageName, 0)
                versionCode = info.versionCode
                versionName = info.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                LogHelper.log(e)
            }
            val preferencia = PreferenceManager.getDefaultSharedPreferences(context)
            // Gives "0" when no configuration version has been saved.
            val configuracao = preferencia.getInt("pref_versao_configuracao", 0).toString()
            val version = versionName
            val build = versionCode.toString()
            return context.getString(R.string.versao_, version, build, configuracao)
        }

        /**
         * Apenas capitaliza a primeira letra de uma palavra
         */
        @JvmStatic
        private fun capitalize(str: String?): String {
            if (str == null || str.isEmpty()) {
                return ""
            }
            val first = str[0]
            // Only the first character changes. A string starting with a digit or an uppercase
            // letter is returned as is.
            return if (Character.isUpperCase(first)) {
                str
            } else {
                first.uppercaseChar().toString() + str.substring(1)
            }
        }
    }
}

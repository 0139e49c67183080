package br.com.lannevio.util

import kotlin.jvm.JvmStatic

/**
 * Helper (singleton) para as chaves de configuração do aplicativo
 */
object ConfigurationHelper {

    /**
     * Retornar a chave de acordo se essa configuração for para upgrade over the air ou não.
     */
    @JvmStatic
    fun getConfigurationKey(): String {
        // isOta() always returns false, so this always gives the production key.
        return if (isOta()) {
            getOtaConfigurationKey()
        } else {
            getProdConfigurationKey()
        }
    }

    /**
     * flag para informar se esta configuração será utilizada como over the air ou não.
     */
    @JvmStatic
    fun isOta(): Boolean {
        return false
    }

    private fun getOtaConfigurationKey(): String {
        // ifBlank only falls back to the default when the literal is blank.
        return "br.com.lannevio.samp.ota"
            .ifBlank { getDefaultOtaConfigurationKey() }
    }

    private fun getDefaultOtaConfigurationKey(): String {
        return "${getDefaultProdConfigurationKey()}.ota"
    }

    private fun getProdConfigurationKey(): String {
        return "br.com.lannevio.samp"
            .ifBlank { getDefaultProdConfigurationKey() }
    }

    private fun getDefaultProdConfigurationKey(): String {
        return "com.solusappv2"
    }


}

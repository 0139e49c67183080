package br.com.lannevio.biometriafacial.tirarfotos

import com.google.gson.annotations.SerializedName

/**
 * Data class para conter os dados retornados pelo método postBiometria
 */
data class BiometriaEnviaTO(
        /**
         * Informa que o envio da URL para o appserver foi enfileirado.
         */
        @SerializedName("envio_enfileirado")
        var envioEnfileirado: Boolean
)

/*
 * Carries one url value, mapped to the "url" key for both Jackson and Gson.
 */
package br.com.lannevio.lgpd

import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.annotations.SerializedName

data class DownloadLgpdPdfTO(
    @JsonProperty("url") @SerializedName("url")
    val url: String
)

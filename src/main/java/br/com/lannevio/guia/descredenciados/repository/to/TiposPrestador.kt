package br.com.lannevio.guia.descredenciados.repository.to

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The list has no SerializedName, so Gson expects the JSON key to be tiposPrestador exactly as
 * written.
 */
data class TiposPrestador(var tiposPrestador: List<TipoPrestador>? = null) {

    /**
     * Provider type ids and names come from id_tipo_prestador and descricao, filling the shared
     * OptionItem fields.
     */
    data class TipoPrestador(@SerializedName("id_tipo_prestador") override var id: String? = null, @SerializedName("descricao") override var title: String? = null, @Expose(deserialize = false, serialize = false) override var description: String? = null): OptionItem

}

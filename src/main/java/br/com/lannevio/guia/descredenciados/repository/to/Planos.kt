/*
 * Gson model for a plan list in which each Plano maps id_plano and descricao onto OptionItem.
 * Description is excluded only if Gson honours Expose annotations.
 */
package br.com.lannevio.guia.descredenciados.repository.to

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Planos(var planos: List<Plano>? = null) {
    data class Plano(
        @SerializedName("id_plano")
        override var id:String? = null,
        @SerializedName("descricao")
        override var title:String? = null,
        @Expose(serialize = false,deserialize = false)
        override var description:String? = null
    ):OptionItem
}

/*
 * Holds the state list that Gson parses, with each entry serving as an OptionItem.
 */
package br.com.lannevio.guia.descredenciados.repository.to

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Estados(var estados: List<Estado>? = null) {

    /**
     * id and title come from id_estado and descricao; description is marked to be skipped when
     * reading and writing.
     */
    data class Estado(@SerializedName("id_estado") override var id: String? = null, @SerializedName("descricao") override var title: String? = null, @Expose(deserialize = false, serialize = false) override var description: String? = null): OptionItem

}

/*
 * Holds the specialty list that Gson parses, with each entry serving as an OptionItem.
 */
package br.com.lannevio.guia.descredenciados.repository.to

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Especialidades(var especialidades: List<Especialidade>? = null) {

    /**
     * id and title are read from the keys id_especialidade and especialidade; description is
     * marked to be skipped in both directions.
     */
    data class Especialidade(@SerializedName("id_especialidade") override var id: String? = null, @SerializedName("especialidade") override var title: String? = null, @Expose(deserialize = false, serialize = false) override var description: String? = null): OptionItem

}

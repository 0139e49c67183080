package br.com.lannevio.guia.descredenciados.repository.to

import java.io.Serializable

/**
 * One option of a filter of the de-accredited providers search (state, plan, provider type,
 * specialty): the id sent to the server, the title shown and an optional description. Serializable
 * so the chosen option travels in intents and inside FiltrosTO.
 */
interface OptionItem : Serializable {
    /**
     * All three are nullable, since each option type fills them from its own JSON keys and may
     * leave description out.
     */
    var id: String?
    var title: String?
    var description: String?
}

package br.com.lannevio.selecionaarquivo

import java.io.Serializable

/**
 * A file chosen to be sent: its name on the device, the name it is sent under, and where its
 * copy is kept.
 */
class ArquivoTO(
    var nomeOriginal: String = "",
    var nomeEnviado: String = "",
    var caminho: String = ""
) : Serializable

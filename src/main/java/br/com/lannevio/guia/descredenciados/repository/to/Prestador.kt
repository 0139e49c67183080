package br.com.lannevio.guia.descredenciados.repository.to

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

/**
 * A provider of the de-accredited list (the blocked one or its substitute). The fields and their
 * JSON names are those of PrestadorDetalhes.Detalhes; the substitute's start date is the
 * detail's data_inicio_atendimento.
 */
data class Prestador(
    var id: String? = null,
    var nome: String? = null,
    @SerializedName("descricao_especialidade")
    var descricaoEspecialidade: String? = null,
    var endereco: String? = null,
    var numero: String? = null,
    var bairro: String? = null,
    var cep: String? = null,
    @SerializedName("telefone_primario")
    var telefonePrimario: String? = null,
    @SerializedName("telefone_secundario")
    var telefoneSecundario: String? = null,
    @SerializedName("data_bloqueio")
    var dataBloqueio: Date? = null,
    @SerializedName("data_inicio_atendimento")
    var dataInicio: Date? = null
) : Serializable

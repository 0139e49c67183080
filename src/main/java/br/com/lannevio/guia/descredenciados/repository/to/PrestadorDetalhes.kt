/*
 * Holds the JSON shape of one provider-details response for Gson: an outer wrapper whose single
 * data property carries one Detalhes record. Gson matches each property to the JSON key given in
 * its @SerializedName, or to the Kotlin property name where there is none. Every Detalhes property
 * is a nullable var with a null default. So Kotlin generates a no-argument constructor, and any
 * key missing from the payload stays null instead of failing. Nothing here validates or converts
 * values; readers of these objects must handle nulls themselves.
 */
package br.com.lannevio.guia.descredenciados.repository.to

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * The wrapper expects the record under a "data" key. If the payload has no such key, or sends
 * null, data is null. Callers must check data before touching any field, because the wrapper adds
 * no fallback.
 */
data class PrestadorDetalhes (var data: Detalhes?){
    /**
     * Property names do not always mirror their keys, so use the annotation when matching the API.
     * For example, statusSocial reads status_georef and hashCode reads hash_endereco. Types are
     * mixed: idOperadora, idEspecialidades, prioridade, secaoResultado and the other Int
     * properties take numeric JSON values, while id, idPlano, idCidade, latitude, longitude and
     * distancia are kept as String, so any arithmetic on coordinates or distance needs parsing by
     * the caller. dataBloqueio and dataInicioAtendimento are deserialized as java.util.Date
     * according to the Gson instance's date handling. planos expects a JSON array of strings. As a
     * data class, equality and copy cover every listed property.
     */
    data class Detalhes (
        var id:String? = null,
        @SerializedName("id_operadora")
        var idOperadora:Int? = null,
        @SerializedName("id_especialidade")
        var idEspecialidades:Int? = null,
        @SerializedName("id_subespecialidade")
        var idSubespecialidade:Int? = null,
        @SerializedName("id_plano")
        var idPlano:String? = null,
        @SerializedName("id_tipoPrestador")
        var idTipoPrestador:String? = null,
        @SerializedName("codigo_legado")
        var codigoLegado:String? = null,
        var nome:String? = null,
        var sexo:String? = null,
        var endereco: String? = null,
        var numero:String? = null,
        var complemento: String? = null,
        var bairro:String? = null,
        @SerializedName("id_cidade")
        var idCidade:String? = null,
        @SerializedName("id_estado")
        var idEstado:String? = null,
        var cep:String? = null,
        @SerializedName("telefone_primario")
        var telefonePrimario:String? = null,
        @SerializedName("telefone_secundario")
        var telefoneSecundario:String? = null,
        var email:String? = null,
        @SerializedName("site_url")
        var siteURL:String? = null,
        @SerializedName("nome_logomarca")
        var nomeLogomarca:String? = null,
        @SerializedName("usuario_acesso")
        var usuarioAcesso:String? = null,
        @SerializedName("senha_acesso")
        var senhaAcesso:String? = null,
        @SerializedName("ip_ultimo_acesso")
        var ipUltimoAesso:String? = null,
        var latitude:String? = null,
        var longitude:String? = null,
        @SerializedName("status_maps")
        var statusMaps:String? = null,
        @SerializedName("key_maps")
        var keyMaps:String? = null,
        var distancia:String? = null,
        @SerializedName("cpf_cnpj")
        var cpfCnpj:String? = null,
        var prioridade:Int? = null,
        @SerializedName("sequencial_endereco")
        var sequencialEndereco:String? = null,
        @SerializedName("data_bloqueio")
        var dataBloqueio:Date? = null,
        @SerializedName("motivo_bloqueio")
        var motivoBloqueio:String? = null,
        @SerializedName("status_georef")
        var statusSocial:Int? = null,
        @SerializedName("razao_social")
        var razaoSocial:String? = null,
        @SerializedName("sigla_conselho_regional")
        var siglaConselhoRegional:String? = null,
        @SerializedName("uf_conselho_regional")
        var ufConselhoRegional:String? = null,
        @SerializedName("numero_conselho_regional")
        var numeroConselhoRegional:String? = null,
        var facebook:String? = null,
        var twitter:String? = null,
        var observacoes:String? = null,
        var acessibilidade:String? = null,
        @SerializedName("atend_24_horas")
        var atende24Horas:String? = null,
        @SerializedName("detalhe_acessibilidade")
        var detalheAcessibilidade:String? = null,
        @SerializedName("hash_endereco")
        var hashCode:String? = null,
        @SerializedName("nome_responsavel_tecnico")
        var nomeResponsavelTecnico:String? = null,
        @SerializedName("link_agenda_online")
        var linkAgendaOnline:String? = null,
        @SerializedName("secao_resultado")
        var secaoResultado:Int? = null,
        @SerializedName("regime_atendimento")
        var regimeAtendimento:String? = null,
        var empresa:String? = null,
        @SerializedName("cpf_cnpj_subst")
        var cpfCnpjSubstituto:String? = null,
        @SerializedName("id_especialidade_subst")
        var idEspecialidadeSubstituto:Int? = null,
        @SerializedName("id_tipoprestador_subst")
        var idTipoPrestadorSubstituto:String? = null,
        @SerializedName("sequencial_endereco_subst")
        var sequencialEnderecoSubstituto:Int? = null,
        @SerializedName("tipo_estabelecimento")
        var tipoEstabelecimento:String? = null,
        @SerializedName("data_inicio_atendimento")
        var dataInicioAtendimento:Date? = null,
        @SerializedName("mensagem_alerta")
        var mensagemAlerta:String? = null,
        @SerializedName("cod_sub_especialidade")
        var codigoSubstitutoEspecialidade:String? = null,
        @SerializedName("descricao_especialidade")
        var descricaoEspecialidades:String? = null,
        @SerializedName("nome_cidade")
        var nomeCidade:String? = null,
        @SerializedName("descricao_tipo_prestador")
        var descricaoTipoPrestador:String? = null,
        @SerializedName("planos_que_atendem")
        var planos: List<String>? = null
    )
}

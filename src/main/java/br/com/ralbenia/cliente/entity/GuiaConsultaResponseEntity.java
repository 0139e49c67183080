/*
 * Models a paged provider-search response: Data pairs a Page (page, count, total) with a list of
 * GuiaMedicoPrestador entries, each holding a score, a formatted distance and a Prestador.
 * Prestador carries identity, registration and profile fields, coded items as InfoEntity lists,
 * qualifications, icon flags and a list of addresses. Each address has its own type, network,
 * city, coordinates, distance and WhatsApp phones. The shared building blocks sit at the top level
 * of the outer class and are reached from the nested ones.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class GuiaConsultaResponseEntity implements Serializable {

    public int Result;
    public String Message;
    public GuiaConsultaResponseEntity.Data Data;

    public static class Data implements Serializable{

        public GuiaConsultaResponseEntity.Page page;
        public List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador> guiaMedicoPrestador;

        public static class GuiaMedicoPrestador implements Serializable {

            /**
             * Fields keep their defaults: progressEnd false, score 0 and every reference null.
             */
            public GuiaMedicoPrestador(){
                super();
            }

            /**
             * Builds an entry that carries only the progressEnd flag and no provider, so code
             * reading prestador must check for null.
             */
            public GuiaMedicoPrestador(boolean end){
                progressEnd = end;
                prestador = null;
            }

            public boolean progressEnd;
            public float score;
            public String distanciaFormatada;
            public GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador prestador;

            public static class Prestador implements Serializable {
                public String id;
                public String areaAtuacaoFormatada;
                /**
                 * Each coded InfoEntity list (codigo and nome) sits beside a String field whose
                 * name ends in Formatada or Formatados; they are separate fields and nothing here
                 * keeps them in step.
                 */
                public List<InfoEntity> areaAtuacao;
                public String especialidadesFormatadas;
                public List<InfoEntity> especialidades;
                public List<InfoEntity> gruposServico;
                public String gruposServicoFormatados;
                public String cpfCnpj;
                public String codPrestador;
                public String razaoSocial;
                public String nomePrestador;
                public String tpVinculo;
                public String cdTipoProduto;
                public String codArquivo;
                public String identificadorIntercambio;
                public List<QualificacaoPrestador> qualificacaoPrestador;
                public InfoEntity perfilAssistencial;
                public String indicadorGinecObst;
                public String codUnimedOrigem;
                public String matricula;
                public String unimedCredenciada;
                public String dtInclusaoUnimed;
                public String dtExclusaoUnimed;
                public String diretorTecnico;
                public String observacao;
                public String urgenciaEmergencia;
                public String tipoRedeMin;
                public String titulacoesCertificacoesFormatados;
                public List<InfoEntity> titulacoesCertificacoes;
                public String ufConselhoProfissional;
                public String favorito;
                public String dataAtualizacao;
                public String nrConsProfPrest;
                public InfoEntity tipoPrestador;
                public List<Qualificacoes> qualificacoes;
                /**
                 * A provider can have several addresses, and each address carries its own
                 * specialties, service groups and cpfCnpj.
                 */
                public List<Enderecos> enderecos;
                public String enderecosFormatados;

                public static class Enderecos implements Serializable{
                    public String idEndereco;
                    public TipoEndereco tipoEndereco;
                    public TipoRedeCredenciada tipoRedeCredenciada;
                    public String codRefSubstituicaoEndereco;
                    public String complementoEndereco;
                    public String descricaoEndereco;
                    public String cep;
                    public String numEndereco;
                    public Cidade cidade;
                    public String bairro;
                    public String filial;
                    public List<String> emails;
                    public String gruposServicoFormatados;
                    public List<InfoEntity> gruposServico;
                    public List<InfoEntity> especialidades;
                    public String enderecoFormatado;
                    public String enderecoWeb;
                    public String latitude;
                    public String longitude;
                    /**
                     * distancia is a double, while distanciaFormatada here and on the entry are
                     * separate strings not derived from it in this class.
                     */
                    public double distancia;
                    public String distanciaFormatada;
                    public List<Telefone> fonesWhatsApp;
                    public String cpfCnpj;

                    public static class Telefone implements Serializable{
                        public String numero;
                        public String whatsApp;
                    }
                }

                /**
                 * Holds the provider's icon strings, typed by the top-level Flags class.
                 */
                public Flags flags;

            }

        }
    }

    public static class Flags implements Serializable{
        public String iconeUrgenciaEmergencia;
        public String iconeRecursoUnimed;
        public String iconeExclusaoSubstituicao;
    }

    public static class Cidade implements Serializable{
        /**
         * Named _new because new is a reserved word in Java and cannot be a field name.
         */
        public boolean _new;
        public String nmCidadeFormatada;
        public String sgUF;
        public String nmEstado;
        public String latitude;
        public String longitude;
        public String id;
        public String nmCidade;
        public String idCidade;
    }

    /**
     * This class and those below are inner rather than static, so direct construction needs a
     * GuiaConsultaResponseEntity instance, unlike the static Flags and Cidade.
     */
    public class Qualificacoes implements Serializable {
        public String tipo;
    }

    public class TipoRedeCredenciada implements Serializable{
        public String nome;
        public String id;
        public String descricao;
        public boolean _new;
        public String idTipoRedeCredenciada;
    }

    public class TipoEndereco implements Serializable{
        public String nome;
        public boolean _new;
        public String id;
        public String codigo;
    }

    public class Page implements Serializable{
        public int page;
        public int count;
        public int total;
    }

    public class QualificacaoPrestador implements Serializable {
        public String nivelAcreditacao;
        public String idQualificacao;
        public String referenciaEndereco;
        public String idInstituicaoAcreditadora;
    }

    public class InfoEntity implements Serializable{
        public String codigo;
        public String nome;
    }

    /**
     * Unlike the other nested types it is not Serializable, and it holds only a provider id.
     */
    public class FavoritoRequest{
        public String idPrestador;
    }
}

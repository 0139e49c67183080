/*
 * Request and reply shapes for one feature. Data and Lista describe existing requests, Solicitacao
 * holds a request with contact details and files, SolicitacaoDetalhe reads one back, and
 * SolicitacaoResponse returns its protocol. TipoSolicitacao lists request types, and
 * createGuiaMedico turns them into GuiaMedicoEntity.Data. Several nested classes share the names
 * Data and Lista, so each simple name means the one in the nearest enclosing class.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OuvidoriaEntity implements Serializable {

    /**
     * The top level uses lower-case data, message and status, unlike the capitalised Data, Message
     * and Result of the nested reply types.
     */
    public List<Data> data;
    public String message;
    public int status;

    public static class Data {
        public String titulo;
        public String nomeBeneficiario;
        public String nomeInterlocutor;
        public int tipoSolicitacao;
        public String protocoloAnterior;
        public String contatoAnterior;
        public String dataSolicitacao;
        public int status;
        public String contatoPreferencia;
        public String telefone;
        public String celular;
        public String email;
        public int idOuvidoria;
        public String carteira;
        public String autorizacaoCompartilhar;
    }

    public static class Lista implements Serializable {
        public List<Data> Data;
        public String Message;
        public int Result;

        public static class Data implements Serializable {
            public String beneficiario;
            public String data;
            public String protocolo;
            public String status;
        }
    }

    public static class Response {
        public int status;
        public int idEntidade;
        public String Message;
    }

    /**
     * MaisInformacoes.Lista holds only a message and is a different type from
     * OuvidoriaEntity.Lista.
     */
    public static class MaisInformacoes {
        public String titulo;
        public List<Lista> listaDescricao;
        public boolean isExpanable;

        public static class Lista {
            public String message;
        }
    }

    public static class Request implements Serializable {
        public long unimed;
        public int matricula;
        public int crm;
        public String tituloPedido;
        public String especialidadeSolicitada;
        public long cdBeneficiario;
    }

    public static class SolicitacaoDetalhe implements Serializable {

        public Data Data;
        public String Message;
        public int Result;

        public static class Data implements Serializable {
            /**
             * contatoAnterior starts as "S" and keeps that value unless it is reassigned.
             */
            public String contatoAnterior = "S";
            public String protocolo;
            public String carteira;
            /**
             * contato is typed as Solicitacao.Contato, not the Contato nested below, and that
             * nested Contato itself uses Solicitacao.Fone, so this field never reaches the local
             * Contato or Fone types.
             */
            public Solicitacao.Contato contato;
            public String descricao;
            public String tipoSolicitacaoId;
            public String tipoSolicitacaoDescicao;
            public String autorizaExibicao;
            public String interlocutor;

            public List<ArquivoEntity> arquivos;

            public static class Contato implements Serializable {
                public String email;
                public String preferencia;
                public Solicitacao.Fone foneFixo;
                public Solicitacao.Fone celular;
            }

            public static class Fone implements Serializable {
                public String ddd;
                public String numero;
            }
        }
    }

    public static class SolicitacaoResponse implements Serializable {

        public int Result;
        public String Message;
        public String DebugMessage;
        public Data Data;

        public static class Data {
            public String protocolo;
        }
    }

    public static class Solicitacao implements Serializable {
        public String protocolo;
        public String carteira;
        public Contato contato;
        public String descricao;
        public String tipoSolicitacaoId;
        public String autorizaExibicao;
        public String interlocutor;
        public String contatoAnterior;

        public List<ArquivoEntity> arquivos;

        public static class Contato implements Serializable {
            public String email;
            public String preferencia;
            public Fone foneFixo;
            public Fone celular;
        }

        public static class Fone implements Serializable {
            public String ddd;
            public String numero;
        }
    }

    public static class TipoSolicitacao implements Serializable {
        public List<Data> Data;
        public String Message;
        public int Result;

        /**
         * Always returns a new list, empty when Data is null or empty. Each entry is mapped in
         * order to GuiaMedicoEntity.Data from tipoSolicitacaoId and descricao, dropping
         * emailInterno; two types (1, A) and (2, B) yield two entries with those ids and texts.
         */
        public List<GuiaMedicoEntity.Data> createGuiaMedico() {

            List<GuiaMedicoEntity.Data> datas = new ArrayList<>();

            // Here Data in an expression is the list field, while in the for header it names the
            // nested type.
            if (this.Data != null && Data.size() > 0) {
                for (Data d : this.Data) {
                    datas.add(new GuiaMedicoEntity.Data(d.tipoSolicitacaoId, d.descricao));
                }
            }

            return datas;
        }

        public static class Data {
            public String tipoSolicitacaoId;
            public String descricao;
            public String emailInterno;
        }
    }

    /**
     * Inner class, so it needs an enclosing OuvidoriaEntity; its Data carries one file's id, name,
     * mime type, file64 text, path and size.
     */
    public class ArquivoResponse implements Serializable {
        public int Result;
        public String Message;
        public Data Data;

        public class Data implements Serializable {
            public String arquivoId;
            public String nome;
            public String mimeType;
            public String file64;
            public String path;
            public long tamanho;
        }
    }
}

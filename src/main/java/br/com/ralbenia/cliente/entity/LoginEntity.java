/*
 * Describes the login exchange: Request carries the credentials and device details, and the
 * response holds a list of Data records, each a person with contracts, dependents, news,
 * authorizations and a Dashboard of menus and cards. Servicos, ConfigServico and Config override
 * equals to compare by a single key, so List.contains or indexOf can find an entry from a probe
 * built with only that key. Card.getValor and Data.getTelemedicinaClinicaID scan their own lists.
 * Config, ConfigServico, Dependentes and Telemedicina are inner classes, so each instance is tied
 * to an enclosing LoginEntity.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginEntity extends AbstractEntity implements Serializable {

    public ArrayList<Data> Data;

    /**
     * Login payload; coopId is a primitive long, so a Request built with the no-argument
     * constructor carries 0 until it is set, while the String fields stay null.
     */
    public static class Request {

        public long coopId;
        public String cpfCarteira;
        public String carteira;
        public String senha;
        public String appVersion;
        public String deviceToken;
        public String deviceType;
        public String osVersion;

        public Request() {

        }

        /**
         * Assigns every field; seven arguments are Strings, so swapping two of them still compiles
         * and silently changes what is sent.
         */
        public Request(long coopId, String cpfCarteira, String carteira, String senha, String appVersion, String deviceToken,
                       String deviceType, String osVersion) {
            this.coopId = coopId;
            this.cpfCarteira = cpfCarteira;
            this.carteira = carteira;
            this.senha = senha;
            this.appVersion = appVersion;
            this.deviceToken = deviceToken;
            this.deviceType = deviceType;
            this.osVersion = osVersion;
        }
    }

    /**
     * News item inside the login response; it repeats the shape of NoticiaEntity.Data but adds
     * arquivoTemp and arquivoOriginal and uses its own nested types, so the two classes are not
     * interchangeable.
     */
    public static class Noticias implements Serializable {
        public String arquivoTemp;
        public String arquivoOriginal;
        public List<Arquivos> arquivos;
        public List<Curtidas> curtidas;
        public List<Comentarios> comentarios;
        public String dtNoticia;
        public String descricao;
        public long noticiaId;
        public String titulo;

        public static class Arquivos implements Serializable {

            private static final long serialVersionUID = 3314995949305770313L;
            public int arquivoId;
            public String contentType;
            public String nomeOriginal;
            public String url;

            public Arquivos(int arquivoId, String contentType, String nomeOriginal, String url) {
                this.arquivoId = arquivoId;
                this.contentType = contentType;
                this.nomeOriginal = nomeOriginal;
                this.url = url;
            }
        }

        public static class Curtidas implements Serializable {
            private static final long serialVersionUID = 3826972829318377057L;
            public String nome;
            public String dtCurtida;
            public long pessoaId;
        }

        public static class Comentarios implements Serializable {
            private static final long serialVersionUID = -4839003921572918998L;
            public String nome;
            public String comentario;
            public String dtComentario;
            public long comentarioId;
            public long pessoaId;
        }
    }

    /**
     * Home-screen content: servicosMenu lists the services, menusHorizontais groups Card rows by
     * linha, and the configServicos entries compare equal by servicoId alone.
     */
    public static class Dashboard implements Serializable {
        public List<Servicos> servicosMenu;
        public Notificacao notificacao;
        public String dataTutorial;
        public String msgSaudacao;
        public List<MenuHorizontal> menusHorizontais;
        public List<ConfigServico> configServicos;
        public String financeiroValor;
        public boolean iconeNotificacao;
        public boolean unimedNaoIntegrada;
        public String financeiroVencimento;
    }

    /**
     * Name/value setting; the constructor sets only nome, leaving valor null until assigned, and
     * as an inner class each Config keeps a reference to its enclosing LoginEntity.
     */
    public class Config implements Serializable {

        public String nome;
        public String valor;

        public Config(String nome) {
            this.nome = nome;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Config) {
                Config c = (Config) obj;
                // Names compare ignoring case, so new Config("Cor") equals a stored Config named
                // "COR" whatever its valor.
                return this.nome.equalsIgnoreCase(c.nome);
            } else {
                return false;
            }
        }
    }

    /**
     * Settings of one service; the constructor starts config as an empty ArrayList, so entries can
     * be added right away.
     */
    public class ConfigServico implements Serializable {

        public int servicoId;

        public List<Config> config;

        public ConfigServico(int servicoId) {
            this.servicoId = servicoId;
            this.config = new ArrayList<>();
        }

        @Override
        public boolean equals(Object obj) {

            if (obj instanceof ConfigServico) {

                ConfigServico c = (ConfigServico) obj;
                // Only servicoId decides equality; two instances with the same id but different
                // config lists are equal.
                return this.servicoId == c.servicoId;
            } else {
                return false;
            }
        }
    }

    public static class MenuHorizontal implements Serializable {
        public int linha;
        public List<Card> cards;

        public MenuHorizontal(int linha, List<Card> cards) {
            this.linha = linha;
            this.cards = cards;
        }
    }

    /**
     * Dashboard card; neither constructor sets ordem, cardId, carregar, exigeLogin or linha, so
     * they stay 0 unless assigned later.
     */
    public static class Card implements Serializable {
        public int ordem;
        public int tipo;
        public String titulo;
        public int cardId;
        public int carregar;
        public int servicoId;
        public int exigeLogin;
        public int formularioDefault;
        public int linha;
        public List<Item> itens;
        public int orientacao;
        public String extraName;
        public String extraObject;

        public static final int HORIZONTAL = 0;
        public static final int VERTICAL = 1;

        /**
         * Defaults orientacao to HORIZONTAL and both extras to empty strings rather than null.
         */
        public Card(int tipo, String titulo, int servicoId, int formularioDefault, List<Item> itens) {
            this.tipo = tipo;
            this.titulo = titulo;
            this.servicoId = servicoId;
            this.formularioDefault = formularioDefault;
            this.itens = itens;
            this.orientacao = HORIZONTAL;
            this.extraName = "";
            this.extraObject = "";
        }

        public Card(int tipo, String titulo, int servicoId, int formularioDefault, List<Item> itens, int orientacao, String extraName, String extraObject) {
            this.tipo = tipo;
            this.titulo = titulo;
            this.servicoId = servicoId;
            this.formularioDefault = formularioDefault;
            this.itens = itens;
            this.orientacao = orientacao;
            this.extraName = extraName;
            this.extraObject = extraObject;
        }

        /**
         * Retorna o último valor encontrado para a chave informada
         *
         * @param chave Chave
         * @return Valor
         */
        public String getValor(String chave) {
            // The empty string is what comes back when no item has the key.
            String valor = "";
            // The loop never stops early, so the last match wins: for items (cor, azul) then (cor,
            // verde), getValor("cor") returns verde. Keys compare case-sensitively.
            for (Item item : itens) {
                if (item.chave.equals(chave)) {
                    valor = item.valor;
                }
            }
            return valor;
        }
    }

    public static class Item implements Serializable {

        public String chave;
        public String valor;

        public Item(String chave, String valor) {
            this.chave = chave;
            this.valor = valor;
        }
    }

    public static class Servicos implements Serializable {

        public int id;
        public int exigeLogin;
        public String nome;
        public int formularioDefault;
        public String tags;

        public Servicos(int id, int exigeLogin, String nome, int formularioDefault) {
            this.id = id;
            this.exigeLogin = exigeLogin;
            this.nome = nome;
            this.formularioDefault = formularioDefault;
        }

        /**
         * Sets only id, leaving nome null and the ints 0; because equals compares id alone, this
         * instance equals a fully built Servicos with the same id.
         */
        public Servicos(int id) {
            this.id = id;
        }

        @Override
        public boolean equals(Object obj) {

            if (obj instanceof Servicos) {

                Servicos s = (Servicos) obj;
                return this.id == s.id;
            } else {
                return false;
            }
        }
    }

    public static class Notificacao implements Serializable {
        public String qtdNotificacoes;
    }

    public static class Push implements Serializable {
        private static final long serialVersionUID = 2780181193813943109L;
        public String projectNumber;
        public String server;
        public String publicAppKey;
    }

    public static class Contratos implements Serializable {

        private static final long serialVersionUID = -6252208873684034062L;
        public String carteira;
        public String contratante;
        public String plano;
        public String status;
        public boolean selecionado;
    }

    /**
     * Dependent record; titular starts false, and each servicesToHide entry pairs a service id
     * with a message. Dependentes and ServicesToHide are inner classes, each bound to an enclosing
     * instance.
     */
    public class Dependentes implements Serializable {

        private static final long serialVersionUID = -5837562853786834947L;
        public String carteira;

        public String nome;
        public String token;
        public boolean menor;

        public boolean titular = false;

        public List<ServicesToHide> servicesToHide;

        public class ServicesToHide implements Serializable {
            public int id;
            public String message;
        }
    }

    public static class IRPF implements Serializable {

        private static final long serialVersionUID = -7490618896643685533L;
        public boolean exibirIRPF;
        public String descricao;
        public int anoBase;
    }

    /**
     * The two constants are tipoAtendimento values that can be passed to
     * Data.getTelemedicinaClinicaID, where a clinic whose type is 0 matches either.
     */
    public class Telemedicina implements Serializable {

        public static final int PRONTO_ATENDIMENTO = 1;
        public static final int ATENDIMENTO_AGENDADO = 2;
        public List<Clinica> clinicas;

        public class Clinica implements Serializable {

            public String clinicaId;
            public int tipoAtendimento;
        }
    }

    public static class Autorizacoes implements Serializable {

        private static final long serialVersionUID = 6232825801848525114L;
        public List<Totais> totais;
        public List<AutorizacaoEntity.Data> guias;

        public static class Totais implements Serializable {
            private static final long serialVersionUID = 7922981760072938583L;

            public String status;
            public int qtd;
        }
    }

    public static class termoAceite implements Serializable {
        public String descricao;
        public boolean exibirTermo;
        public boolean startActivityTermo;
    }

    /**
     * One person in the login response; titular is an int here while Dependentes uses a boolean,
     * and telemedicina or its clinic list may be null, which getTelemedicinaClinicaID checks for.
     */
    public static class Data implements Serializable {

        public int pessoaId;
        public String nome;

        public String primeiroNome;
        public int coopId;
        public String senha;

        public String carteira;

        public String cpf;
        public String dtNasc;
        public String login;
        public String hashLogin;
        public String cns;
        public String idExterno;
        public String fone;
        public String celular;
        public String nomeFantasiaOperadora;
        public String logoOperadora;
        public String nomeLogoOperadora;

        public int pessoaTipoId;
        public int titular;
        public String titularQrCode;
        public String email;
        public String filial;

        public Push push;

        public List<Dependentes> dependentes;
        public List<Contratos> contratos;
        public Dashboard dashboard;
        public IRPF irpf;
        public Telemedicina telemedicina;
        public List<Noticias> noticias;
        public String msgSaudacao;
        public Autorizacoes autorizacoes;
        public boolean isPlanoOdonto;
        public String plano;
        public String codPlano;
        public termoAceite termoAceite;

        /**
         * Returns the clinicaId of the first clinic whose tipoAtendimento equals the requested one
         * or is 0, which matches any type; null when telemedicina, its clinic list or a match is
         * missing. For clinics [(A, 2), (B, 0)], asking for 1 yields B and asking for 2 yields A,
         * because list order decides.
         */
        public String getTelemedicinaClinicaID(int tipoAtendimento) {

            if (this.telemedicina != null && this.telemedicina.clinicas != null) {
                for (Telemedicina.Clinica c : this.telemedicina.clinicas) {
                    if (tipoAtendimento == c.tipoAtendimento || c.tipoAtendimento == 0) {
                        return c.clinicaId;
                    }
                }
            }
            return null;
        }
    }
}

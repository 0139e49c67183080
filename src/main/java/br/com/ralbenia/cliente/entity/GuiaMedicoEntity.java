/*
 * Builds the rows of a two-block menu list and holds the reply types it draws on. createList puts
 * a header row and then one row per service menu entry, all typed 1. It follows them with a header
 * and one row per specialty from the given list, all typed 2, so services always come before
 * specialties. Data is a general id/name item that other entities also build, keeping their source
 * record in object. getTags is a separate lookup that maps a drawer service id to a fixed keyword
 * string.
 */
package br.com.ralbenia.cliente.entity;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.helper.Globals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuiaMedicoEntity {

    public int Result;
    public String Message;
    public ArrayList<Data> Data;

    /**
     * Headers have titulo set to true, an empty id and empty tags. A block is skipped entirely,
     * header included, when its source is null or empty; if both are empty the result is an empty
     * list, never null. Example: two menu services and three specialties give 1 + 2 + 1 + 3 = 7
     * rows.
     */
    public static List<GuiaMedicoList> createList(Globals globals, List<Data> list) {
        List<GuiaMedicoList> list_aux = new ArrayList<>();

        // The service block comes from Globals.getServicosMenu and not from the list argument, so
        // its content depends on global state at the time of the call.
        List<LoginEntity.Servicos> list_servicos = Globals.getServicosMenu(globals);
        if (list_servicos != null && list_servicos.size() > 0) {
            // The four-argument constructor fixes the header id to "".
            list_aux.add(new GuiaMedicoList(1, globals.getString(R.string.funcionalidades), "", true));

            for (LoginEntity.Servicos servico : list_servicos) {
                // The numeric service id is turned into a String because rows store ids as text,
                // and the service tags are carried into the row.
                list_aux.add(new GuiaMedicoList(1, String.valueOf(servico.id), servico.nome, servico.tags, false));
            }

        }

        if (list != null && list.size() > 0) {

            list_aux.add(new GuiaMedicoList(2, globals.getString(R.string.especialidade), "", true));

            for (GuiaMedicoEntity.Data data : list) {
                // Specialty rows get empty tags; only their id and name come from the source item.
                list_aux.add(new GuiaMedicoList(2, data.id, data.nome, "", false));
            }
        }

        return list_aux;
    }

    /**
     * One row of the list built by createList: type gives the block (1 for services, 2 for
     * specialties), and titulo marks a header. It is Serializable, so the row can go through Java
     * serialization.
     */
    public static class GuiaMedicoList implements Serializable {

        public int type;
        public String id;
        public String tags;
        public String texto;
        public boolean titulo;


        public GuiaMedicoList(int type, String id, String texto, String tags, boolean titulo) {
            this.type = type;
            this.id = id;
            this.tags = tags;
            this.texto = texto;
            this.titulo = titulo;
        }

        /**
         * Header variant: same fields as the other constructor, except that id is always "".
         */
        public GuiaMedicoList(int type, String texto, String tags, boolean titulo) {
            this.type = type;
            this.id = "";
            this.tags = tags;
            this.texto = texto;
            this.titulo = titulo;
        }
    }

    /**
     * Fields that a constructor does not set keep Java defaults: null for strings and object,
     * false for the booleans.
     */
    public static class Data implements Serializable, Parcelable {
        public String id;
        public String nome;
        public String idAux;
        public String descricao;
        public String descricaoAux;

        public Object object;
        public String icone;
        public boolean selecionado;
        public boolean msgAtencao;


        public Data(String id, String nome, boolean msgAtencao) {
            this.id = id;
            this.nome = nome;
            this.msgAtencao = msgAtencao;
        }

        public Data(String id, String nome) {
            this.id = id;
            this.nome = nome;
            this.msgAtencao = false;
        }

        /**
         * object holds the record the item was made from; LocaisAtendimentoEntity passes its own
         * location Data here.
         */
        public Data(String id, String nome, Object object) {
            this.id = id;
            this.nome = nome;
            this.object = object;
            this.msgAtencao = false;
        }

        /**
         * LocaisAtendimentoEntity calls this constructor with the address as descricao and the
         * first phone, or "", as descricaoAux. msgAtencao stays false.
         */
        public Data(String id, String nome, String descricao, String descricaoAux, Object object) {
            this.id = id;
            this.nome = nome;
            this.descricao = descricao;
            this.descricaoAux = descricaoAux;
            this.object = object;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    /**
     * Its nested Data is a different class from GuiaMedicoEntity.Data, with a title and a list of
     * strings, even though both share the name.
     */
    public static class AutoCompleteResponse implements Serializable {

        public String Message;
        public int Result;
        public ArrayList<Data> Data;

        public static class Data implements Serializable {

            public String titulo;
            public List<String> itens;

            public Data(String titulo, List<String> itens) {
                this.titulo = titulo;
                this.itens = itens;
            }
        }
    }

    /**
     * A fixed string is returned for each listed drawer id. Words are mostly separated by
     * semicolons. Any other id falls to the default and gives "", never null. The case labels must
     * be compile-time constants in DrawerLayoutEntity for this switch to compile.
     */
    public static String getTags(int servicoId) {
        String tags = "";
        switch (servicoId) {

            case DrawerLayoutEntity.ID_SEGUNDA_VIA_BOLETO:
                tags = "pagamento;segunda;mensalidade;fatura;2;via;pagar;boleto;emitir;gerar;pdf";
                break;

            case DrawerLayoutEntity.ID_HISTORICO_BOLETOS:
                tags = "historico;boletos;pagos;pagamento;anteriores;mensalidades";
                break;

            case DrawerLayoutEntity.ID_GUIA_MEDICO:
                tags = "medico;especialista;credenciado;hospital;hospitais;consultorio;clinica;credenciada";
                break;

            case DrawerLayoutEntity.ID_MEU_PLANO:
                tags = "dados;plano;cobertura;tipo;informacoes;meu;informacao";
                break;

            case DrawerLayoutEntity.ID_EXTRATO_UTILIZACAO:
                tags = "uso;utilizacao;historico";
                break;

            case DrawerLayoutEntity.ID_AUTORIZACAO:
                tags = "acompanhar;autorizacao;acompanhamento;visualizar;andamento";
                break;

            case DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL:
                tags = "cartao;saude;carteira;digital;virtual;carteirinha";
                break;

            case DrawerLayoutEntity.ID_SOLICITACAO_AUTORIZACAO:
                tags = "liberacao;exame;procedimento;;autorizacao;procedimento;liberar";
                break;

            case DrawerLayoutEntity.ID_DEMONSTRATIVO_COPARTICIPACAO:
                tags = "copart;extrato;coparticipacao;valores";
                break;

            case DrawerLayoutEntity.ID_NOTICIAS:
                tags = "novidades,news;atualizacoes,ultimas";
                break;

            case DrawerLayoutEntity.ID_TELEMEDICINA:
                tags = "teleconsulta;atendimento;online;consulta;on-line;remoto;falar;com;medico;virtual";
                break;

            case DrawerLayoutEntity.ID_EXTRATO_IMPOSTO_RENDA_PF_PDF:
                tags = "irpf;ir;demonstrativo;declaracao;imposto;renda;pdf";
                break;

            case DrawerLayoutEntity.ID_ALTERAR_SENHA:
                tags = "mudar;senha;alteração;criar;nova;app;acesso;mudar;trocar";
                break;

            case DrawerLayoutEntity.ID_ATUALIZACAO_CADASTRAL:
                tags = "dados;cadastro;corrigir;alterar;telefone;;email;e-mail;mudar;mudanca";
                break;

            case DrawerLayoutEntity.ID_AGENDAMENTO:
                tags = "marcar;marcacao;agendar;consulta;agenda;minhas;consultas";
                break;

            default:
                tags = "";
                break;

        }
        return tags;
    }
}

/*
 * Serializable response holding all card fields in one Data object: holder and contract details,
 * plan data and contact numbers. The waiting-period, ANS and risk-sharing fields reuse nested
 * CarteiraVersoEntity types. Two lookups read the nested lists: getCarencia finds the waiting
 * period for a coverage, and getTelefone finds a phone number by key. CarteiraVersoEntity.Data can
 * be built from this Data by copying a subset of its fields.
 */
package br.com.ralbenia.cliente.entity;

import android.content.Context;

import br.com.ralbenia.cliente.R;

import java.io.Serializable;
import java.util.List;

public class CarteiraEntity implements Serializable {

    private static final long serialVersionUID = 6540075396287074819L;

    public int Result;
    public String Message;
    public Data Data;

    public CarteiraEntity(int Result, String Message, Data data) {
        this.Result = Result;
        this.Message = Message;
        this.Data = data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 3081617932062655797L;

        public String via;
        public String key;
        public String dtValidade;
        public String beneficiario;
        public String nomeSocial;
        public String dtNascimento;
        public String carteira;
        public String matriculaGamaTitular;
        public String dtVigencia;
        public String contratante;
        public String dtContratacao;
        public String modeloCartao;
        public String nomeProduto;
        public String plano;
        public String acomodacao;
        public String numeroContrato;
        public String areaAcao;
        public String mensagem;
        public String atendimento;
        public String coberturaParcial;
        public String redeAtendimento;
        public String abrangencia;
        public String site;
        public String SAC;
        public String teleatendimento;
        public String CNS;
        public String nomeTitular;
        /**
         * Starts false and stays so unless deserialization or code sets it.
         */
        public boolean cooperado = false;
        public List<CarteiraVersoEntity.Data.Carencias> carencias;
        public List<Telefone> telefones;
        public CarteiraVersoEntity.Data.ANS ans;
        public String tipoContratacao;
        public String nomeOperadora;
        public String dtFinalCpt;
        public String segmentacaoAssistencial;
        public String matriculaGama;
        public CarteiraVersoEntity.Data.CompartilhamentoRisco compartilhamentoRisco;
        public String trilha1;
        public String trilha2;

        public String contratoEmpresaContratante;
        /**
         * Starts as an empty string rather than null unless it is assigned later.
         */
        public String titularQrCode = "";

        /**
         * Starts with the R.string.nao_ha text and returns it when carencias is null or nothing
         * matches. Otherwise it returns the carencia of the first entry whose cobertura contains
         * the argument as a substring, so "consulta" matches "consultas eletivas". An entry with a
         * null cobertura, or a null argument, throws NullPointerException once the list is
         * non-empty.
         */
        public String getCarencia(Context contexto, String cobertura) {
            String retorno = contexto.getString(R.string.nao_ha);
            if (carencias != null) {
                for (CarteiraVersoEntity.Data.Carencias carencia : carencias) {
                    if (carencia.cobertura.contains(cobertura)) {
                        retorno = carencia.carencia;
                        break;
                    }
                }
            }
            return retorno;
        }

        /**
         * Returns the valor of the first Telefone whose chave contains the key; for example, "SAC"
         * matches chave "SAC_24H". Returns an empty string when telefones is null or nothing
         * matches, and a null chave throws NullPointerException.
         */
        public String getTelefone(String chave) {
            if (telefones != null) {
                for (Telefone telefone : telefones) {
                    if (telefone.chave.contains(chave)) {
                        return telefone.valor;
                    }
                }
            }
            return "";
        }

        /**
         * Static and Serializable, so entries serialize without an enclosing Data reference.
         */
        public static class Telefone implements Serializable {
            public String chave;
            public String valor;
        }
    }
}

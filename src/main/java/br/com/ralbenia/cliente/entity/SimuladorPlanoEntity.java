/*
 * Carries plan-simulation filters out and matching plans back, and turns the codes used in plan
 * data into localized labels. Each static helper compares its code with exact, case-sensitive
 * equals checks in a fixed order and looks up the matching string resource through the given
 * Context. Any other code yields an empty string. The same letter means different things in
 * different helpers, so a code must go to the helper for its own field.
 */
package br.com.ralbenia.cliente.entity;

import android.content.Context;

import br.com.ralbenia.cliente.R;

import java.io.Serializable;
import java.util.List;

public class SimuladorPlanoEntity {

    public static class Request implements Serializable {
        public String abrangencia;
        public String tipoContratacao;
        public String acomodacao;
        public String formacaoPreco;
        public String tipoCoparticipacao;
        public String hospitalarSemObstetricia;
        public String hospitalarComObstetricia;
        public String ambulatorial;
        public String odontologia;
    }

    public static class Response implements Serializable {
        public int Result;
        public String Message;
        public List<Data> Data;

        public static class Data implements Serializable {
            public String abrangencia;
            public String tipoContratacao;
            public String acomodacao;
            public String formacaoPreco;
            public String tipoCoparticipacao;
            public String hospitalarSemObstetricia;
            public String hospitalarComObstetricia;
            public String ambulatorial;
            public String odontologia;
            public String coparticipacao;
            public String nroANS;
            public String nomePlano;
            public String valor;
        }
    }

    /**
     * Example: "A" yields the coletivo_por_adesao label and "a" yields "". The code is the
     * receiver of equals, so a null code throws NullPointerException.
     */
    public static String getTipoContratacao(Context c, String tipoContratacao) {
        if (tipoContratacao.equals("E")) {
            return c.getString(R.string.coletivo_empresarial);
        } else if (tipoContratacao.equals("A")) {
            return c.getString(R.string.coletivo_por_adesao);
        } else if (tipoContratacao.equals("I")) {
            return c.getString(R.string.individual_familiar);
        }
        return "";
    }

    /**
     * Here "E" gives the estadual label, while getTipoContratacao reads the same "E" as
     * coletivo_empresarial.
     */
    public static String getAbrangencia(Context c, String abrangencia) {
        if (abrangencia.equals("N")) {
            return c.getString(R.string.nacional);
        } else if (abrangencia.equals("E")) {
            return c.getString(R.string.estadual);
        } else if (abrangencia.equals("M")) {
            return c.getString(R.string.municipal);
        }
        return "";
    }

    /**
     * Recognises four codes; "X" maps to sem_acomodacao and anything else to an empty string.
     */
    public static String getAcomodacao(Context c, String acomodacao) {
        if (acomodacao.equals("C")) {
            return c.getString(R.string.coletivo);
        } else if (acomodacao.equals("P")) {
            return c.getString(R.string.privativo);
        } else if (acomodacao.equals("S")) {
            return c.getString(R.string.standart);
        } else if (acomodacao.equals("X")) {
            return c.getString(R.string.sem_acomodacao);
        }
        return "";
    }

    /**
     * Matches two-letter codes only: "VD" gives pre_estabelecido and "CO" gives custo_operacional,
     * while a single letter such as "V" falls through to "".
     */
    public static String getFormacaoPreco(Context c, String formacaoPreco) {
        if (formacaoPreco.equals("VD")) {
            return c.getString(R.string.pre_estabelecido);
        } else if (formacaoPreco.equals("CO")) {
            return c.getString(R.string.custo_operacional);
        }
        return "";
    }
}

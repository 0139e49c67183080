/*
 * Groups three payloads. The top-level response's data is a plain string. Get holds a numeric id
 * and named sections of name/value labels. Post is a request carrying a score, a comment and two
 * flags. Lookups go from Data.getSecao, by section name, to Secoes.getLabel, by label name.
 */
package br.com.ralbenia.cliente.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class PesquisaSatisfacaoEntity implements Serializable {

    public int Result;
    public String Message;
    public String Data;

    public static class Get implements Serializable {

        public int Result;
        public String Message;
        public String DebugMessage;
        public Data Data;

        public static class Data implements Serializable {

            public int pesquisaId;
            public List<Secoes> secoes;

            /**
             * Case-insensitive search over secoes that returns the first matching section. It
             * returns null when the name is null or empty, the list is null, or nothing matches,
             * so check the result before calling getLabel on it.
             */
            public Secoes getSecao(String secao) {

                if (!TextUtils.isEmpty(secao) && secoes != null) {
                    for (Secoes item : secoes) {
                        if (item.secao.equalsIgnoreCase(secao)) {
                            return item;
                        }
                    }
                }

                return null;
            }

            public static class Secoes implements Serializable {

                public String secao;
                public List<Labels> labels;

                /**
                 * Case-insensitive search over labels that returns the first match's valor. A null
                 * or empty name, a null list or no match gives an empty string rather than null.
                 */
                public String getLabel(String nome) {

                    if (!TextUtils.isEmpty(nome) && labels != null) {
                        for (Labels item : labels) {
                            if (item.nome.equalsIgnoreCase(nome)) {
                                return item.valor;
                            }
                        }
                    }

                    return "";
                }

                public static class Labels implements Serializable {

                    public String nome;
                    public String valor;

                }

            }

        }

    }

    /**
     * Request body; its only constructor copies all six arguments unchanged.
     */
    public static class Post implements Serializable {

        public String hashLogin;
        public int pesquisaId;
        public int nota;
        public String comentario;
        public boolean cancelado;
        public boolean registrouLoja;

        public Post(String hashLogin, int pesquisaId, int nota, String comentario, boolean cancelado, boolean registrouLoja) {
            this.hashLogin = hashLogin;
            this.pesquisaId = pesquisaId;
            this.nota = nota;
            this.comentario = comentario;
            this.cancelado = cancelado;
            this.registrouLoja = registrouLoja;
        }
    }

}

/*
 * Groups two response shapes built from Secao lists. Cadastro nests the sections one level down
 * inside its own Data object, while Atendimento carries the list directly as Data.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Esta classe define formas de retorno de remoção.
 */
public class RemocaoEntity implements Serializable {

    public class Cadastro implements Serializable {
        public int Result;
        public String Message;
        public Data Data;

        public class Data {
            public List<Secao> secoes;
        }
    }

    public class Atendimento implements Serializable {
        public int Result;
        public String Message;
        public List<Secao> Data;
    }

    public static final String SECAO_BUSCAR = "secao_buscar";
}

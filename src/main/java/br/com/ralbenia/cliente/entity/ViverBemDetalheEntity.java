package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

//Entidade que representa a resposta do acesso as informacoes do artigo de Artigo.
public class ViverBemDetalheEntity implements Serializable {

    public int Result;
    public String Message;
    public Data Data;

    /**
     * Data is an inner, non-static class, so a standalone instance cannot be built without the
     * outer entity.
     */
    public class Data implements Serializable {
        public String id;
        public String idCategoria;
        public String imagemDeCapa;
        public String titulo;
        public String conteudo;
        public String dataDePublicacao;
        public String descricao;
        public String emailAutor;
        public String nomeAutor;
    }

}

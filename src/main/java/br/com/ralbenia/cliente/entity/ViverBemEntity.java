package br.com.ralbenia.cliente.entity;

import java.util.List;

//Entidade que representa a resposta do acesso a lista de artigos.
public class ViverBemEntity {

    public int Result;
    public String Message;
    public Data Data;
    
    public class Data {
        public List<Artigo> artigos;
        /**
         * totalDePaginas is the page count the server reports for paging through the article list.
         */
        public int totalDePaginas;
    }
    
    public class Artigo {
        public String id;
        public String idCategoria;
        public String imagemDeCapa;
        public String titulo;
        public String dataDePublicacao;
        public String descricao;
    }

}

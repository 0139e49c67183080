/*
 * Shapes for news replies: ListNoticias wraps a list of Data and Noticia a single Data, each with
 * Message and Result. Data holds an item's text, date and id plus its files, likes and comments.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class NoticiaEntity implements Serializable {

    /**
     * ListNoticias and Noticia are inner classes, so each needs an enclosing NoticiaEntity, while
     * Data and its nested types are static and stand alone.
     */
    public class ListNoticias implements Serializable {
        public List<Data> Data;
        public String Message;
        public int Result;

    }

    public class Noticia implements Serializable {
        public Data Data;
        public String Message;
        public int Result;

    }

    public static class Data implements Serializable {
        public List<Arquivos> arquivos;
        public List<Curtidas> curtidas;
        public List<Comentarios> comentarios;
        public String dtNoticia;
        public String descricao;
        public long noticiaId;
        public String titulo;

        public static class Arquivos implements Serializable {
            public int arquivoId;
            public String contentType;
            public String nomeOriginal;
            public String url;
        }

        public static class Curtidas implements Serializable {
            public String nome;
            public String dtCurtida;
            public long pessoaId;
        }

        public static class Comentarios implements Serializable {
            public String nome;
            public String comentario;
            public String dtComentario;
            public long comentarioId;
            public long pessoaId;
        }
    }
}

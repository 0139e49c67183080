/*
 * Serializable envelope carrying a list of events. Each event has text details, start and end date
 * strings, and a list of images.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class EventoEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form readable after compatible class changes;
     * each nested class declares its own.
     */
    private static final long serialVersionUID = -6936284451288117254L;


    public List<EventoEntity.Data> Data;
    public int Result;
    public String Message;

    public EventoEntity(int Result, String msg, List<EventoEntity.Data> data) {
        this.Result = Result;
        this.Message = msg;
        this.Data = data;
    }

    /**
     * Data and ListaImagens are inner classes, not static ones. Each instance keeps a hidden
     * reference to its enclosing object and must be created through one (outer.new Data(...)). It
     * also serializes that enclosing object along with itself, which works because the enclosing
     * classes implement Serializable.
     */
    public class Data implements Serializable {

        public int id;
        public String nome, descricao, local, palestrante, dataInicioEvento, dataFimEvento;
        private static final long serialVersionUID = 1109112500331344409L;
        public List<Data.ListaImagens> listaImagens;

        public class ListaImagens implements Serializable {
            private static final long serialVersionUID = 3314995949305770313L;
            public int id;
            public String nome, imagem;

            public ListaImagens(int id, String nome, String imagem) {
                this.id = id;
                this.nome = nome;
                this.imagem = imagem;

            }
        }


        public Data(int id, String nome, String descricao, String local, String palestrante, String dataInicioEvento, String dataFimEvento, List<ListaImagens> listaImagenss) {
            this.id = id;
            this.nome = nome;
            this.descricao = descricao;
            this.local = local;
            this.palestrante = palestrante;
            this.dataInicioEvento = dataInicioEvento;
            this.dataFimEvento = dataFimEvento;
            this.listaImagens = listaImagenss;
            }

    }
}

/*
 * Describes a titled section of display elements, each carrying a title, status text and color, a
 * separator value and fields made of key/value items.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class Secao implements Serializable {

    /**
     * Leaves elementos null rather than empty, so code iterating a title-only section must check
     * for null first.
     */
    public Secao(String titulo) {
        this.titulo = titulo;
        this.elementos = null;
    }

    public Secao(String titulo, List<Elemento> elementos) {
        this.titulo = titulo;
        this.elementos = elementos;
    }

    public String titulo;
    public List<Elemento> elementos;

    public class Elemento implements Serializable {
        public String titulo;
        public String status;
        public String corStatus;
        public List<Campo> campos;
        public int separador;
        public String protocoloId;
    }

    public class Campo implements Serializable {
        public String tipo;
        public List<Item> itens;
    }

    public class Item implements Serializable {
        public String chave;
        public String valor;
    }
}

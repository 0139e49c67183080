/*
 * Tree node. itens holds children of the same type, so nesting depth has no fixed limit. valores
 * holds title and value pairs.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class RESItemEntity implements Serializable {

    public String id;
    public String titulo;
    public String descricao;
    public String subtitulo;

    public List<RESItemEntity> itens;

    public class RESValores {

        public String titulo;
        public String valor;
    }

    public List<RESValores> valores;

}

/*
 * File description with name, path, size, MIME type, an arquivoId and a file64 field. Four
 * constructors each fill a different subset of these fields.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class ArquivoEntity implements Serializable {

    public long tamanho;
    public String path;
    public String nome;
    public String mimeType;
    public String arquivoId;
    public String file64;
    /**
     * tamanho stays 0 here, as it does in the two-argument form.
     */
    public ArquivoEntity(String nome, String path, String mimeType) {
        this.nome = nome;
        this.path = path;
        this.mimeType = mimeType;
    }

    public ArquivoEntity(String nome, String path, long tamanho, String mimeType) {
        this.nome = nome;
        this.path = path;
        this.tamanho = tamanho;
        this.mimeType = mimeType;
    }

    public ArquivoEntity(String nome, String path) {
        this.nome = nome;
        this.path = path;
    }

    /**
     * Leaves every String field null and tamanho at 0.
     */
    public ArquivoEntity() {}
}

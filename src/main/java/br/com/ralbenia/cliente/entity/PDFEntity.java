/*
 * File reply with Result, Message and a Data holding the file's name, mime type and file64 text.
 */
package br.com.ralbenia.cliente.entity;

public class PDFEntity {

    public int Result;
    public String Message;
    public Data Data;

    public class Data {
        public String nome;
        public String mimeType;
        public String file64;
    }
}

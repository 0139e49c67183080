/*
 * Carries a result code, a message and one external address together with its MIME type.
 */
package br.com.ralbenia.cliente.entity;

public class URLExternaEntity {
    public int Result;
    public String Message;

    public Data Data;

    public static class Data {

        public String url;
        public String mimeType;

        public Data(String url, String mimeType) {
            this.url = url;
            this.mimeType = mimeType;
        }
    }
}

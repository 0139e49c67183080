/*
 * Uploads an attachment as base64 content with an id, caption and extension name; Response carries
 * an untyped Data.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class TelemedicinaAnexoEntity {

    public static class Request implements Serializable {
        public String idAnexo;
        public String nomeExtensao;
        public String conteudoBase64;
        public String legenda;

        /**
         * The parameter order (content, id, caption, extension) differs from the field order, and
         * all are Strings, so callers must follow the constructor order.
         */
        public Request(String conteudoBase64, String idAnexo, String legenda, String nomeExtensao) {
            this.conteudoBase64 = conteudoBase64;
            this.idAnexo = idAnexo;
            this.legenda = legenda;
            this.nomeExtensao = nomeExtensao;
        }
    }

    public class Response extends AbstractEntity {
        public Object Data;
    }
}

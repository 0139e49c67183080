/*
 * Payload of attribute updates tied to a hashLogin and a sectionId, with each attribute carrying
 * attrId, attrValue, optionId and attrCode. The shorter constructors fill in defaults for what
 * they omit: sectionId becomes 0 and attrCode becomes an empty string.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class AtualizacaoCadastralResponseEntity {

    public String hashLogin;

    public long sectionId;

    public List<atributos> atributos;

    /**
     * Same as the three-argument form with sectionId 0.
     */
    public AtualizacaoCadastralResponseEntity(String hashLogin, List<atributos> listaAtr) {
        this.hashLogin = hashLogin;
        this.atributos = listaAtr;
        this.sectionId = 0;
    }

    public AtualizacaoCadastralResponseEntity(String hashLogin, List<atributos> listaAtr, long sectionId) {
        this.hashLogin = hashLogin;
        this.atributos = listaAtr;
        this.sectionId = sectionId;
    }

    public static class atributos {
        public long attrId;

        public String attrValue;

        public String optionId;
        public String attrCode;

        /**
         * attrCode is set to an empty string rather than null, so this form never leaves it null.
         */
        public atributos(long attrId, String attrValue, String optionId) {
            this.attrId = attrId;
            this.attrValue = attrValue;
            this.optionId = optionId;
            this.attrCode = "";
        }

        public atributos (long attrId, String attrValue, String optionId, String attrCode) {
            this.attrId = attrId;
            this.attrValue = attrValue;
            this.optionId = optionId;
            this.attrCode = attrCode;
        }
    }
}

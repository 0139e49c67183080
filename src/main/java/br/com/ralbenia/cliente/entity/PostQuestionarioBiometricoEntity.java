/*
 * Body submitting answers: a login hash, a list of attribute answers, and the section and
 * questionnaire ids. The two-argument constructor sets both ids to 0.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class PostQuestionarioBiometricoEntity {

    public String hashLogin;
    public long sectionId;
    /**
     * Private and never read in this class; only the constructors assign it.
     */
    private long questionarioId;
    public List<atributos> atributos;

    public PostQuestionarioBiometricoEntity(String hashLogin, List<atributos> atributos) {
        this.hashLogin = hashLogin;
        this.atributos = atributos;
        this.sectionId = 0;
        this.questionarioId = 0;
    }

    public PostQuestionarioBiometricoEntity(String hashLogin, List<atributos> atributos, long sectionId, long questionarioId) {
        this.hashLogin = hashLogin;
        this.atributos = atributos;
        this.sectionId = sectionId;
        this.questionarioId = questionarioId;
    }

    /**
     * One answer: attribute id, value, option id, and two further strings, categoriaId and
     * attrCode.
     */
    public static class atributos{

        public long attrId;
        public String attrValue;
        public String optionId;
        public String categoriaId;
        public String attrCode;

        /**
         * Shorter constructors fill categoriaId and attrCode with empty strings, so construction
         * never leaves them null.
         */
        public atributos(long attrId, String attrValue, String optionId) {
            this.attrId = attrId;
            this.attrValue = attrValue;
            this.optionId = optionId;
            this.categoriaId = "";
            this.attrCode = "";
        }

        public atributos(long attrId, String attrValue, String optionId, String categoriaId) {
            this.attrId = attrId;
            this.attrValue = attrValue;
            this.optionId = optionId;
            this.categoriaId = categoriaId;
            this.attrCode = "";
        }

        /**
         * Sets all five fields exactly as given, including null.
         */
        public atributos(long attrId, String attrValue, String optionId, String categoriaId, String attrCode) {
            this.attrId = attrId;
            this.attrValue = attrValue;
            this.optionId = optionId;
            this.categoriaId = categoriaId;
            this.attrCode = attrCode;
        }
    }

}

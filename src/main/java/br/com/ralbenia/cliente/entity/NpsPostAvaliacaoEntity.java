/*
 * Rating submission: Request names the questionnaire and lists Atributo answers, while Response
 * adds nothing to AbstractEntity.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class NpsPostAvaliacaoEntity {

    public class Response extends AbstractEntity {
    }

    public static class Request {

        public long questionarioId;
        /**
         * The constructor does not set sectionId, so it stays 0 unless assigned.
         */
        public long sectionId = 0;
        public List<Atributo> atributos;

        public Request(long questionarioId, List<Atributo> attrs) {
            this.questionarioId = questionarioId;
            this.atributos = attrs;
        }

        public static class Atributo {


            public long attrId;
            public String attrCode;
            public String attrValue;
            public String optionId;

            /**
             * Parameter order differs from field order: attrCode comes before attrId, so both must
             * be passed in this order.
             */
            public Atributo(String attrCode, long attrId, String attrValue, String optionId) {
                this.attrCode = attrCode;
                this.attrId = attrId;
                this.attrValue = attrValue;
                this.optionId = optionId;
            }
        }
    }
}

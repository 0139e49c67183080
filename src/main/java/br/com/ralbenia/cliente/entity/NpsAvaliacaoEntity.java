/*
 * Rating form reply: a list of Data sections with header flags, titles and attributes reusing
 * FormularioDinamicoEntity.Data.attrs, plus the OptionType codes.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class NpsAvaliacaoEntity extends AbstractEntity {

    public List<Data> Data;

    public class Data implements Serializable {
        public String sectionId;
        public boolean exibeHeader;
        public String subTitle;
        public String title;
        public String sectionName;
        public List<FormularioDinamicoEntity.Data.attrs> attrs;
    }

    public enum OptionType {

        /**
         * Each value equals the constant's position, from Like = 0 to RatingGreat = 5, so value
         * and ordinal() agree as long as the order is kept.
         */
        Like(0), Dislike (1), RatingTerrible(2), RatingBad (3), RatingGood(4), RatingGreat (5);

        public final int value;

        OptionType(int value) {
            this.value = value;
        }
    }
}

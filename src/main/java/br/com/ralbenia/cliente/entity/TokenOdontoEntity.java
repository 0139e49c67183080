/*
 * Holds one token with a subtitle, professional and location name/value pairs, a validity text and
 * a button label.
 */
package br.com.ralbenia.cliente.entity;

public class TokenOdontoEntity extends AbstractEntity {

    public Data Data;

    public class Data {
        public String subTitle;
        public Token token;
    }

    public class Token {
        public String token;
        public TokenOdontoPendenteEntity.NomeValor profissional;
        public TokenOdontoPendenteEntity.NomeValor local;
        public String validade;
        public String okButton;
    }
}

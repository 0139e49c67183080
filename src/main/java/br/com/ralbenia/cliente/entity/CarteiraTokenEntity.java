/*
 * Serializable response whose Data carries a QR code string, a token and an int expira value, with
 * a constructor to build it directly.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class CarteiraTokenEntity implements Serializable {

    private static final long serialVersionUID = 6540075396287074819L;

    public int Result;
    public String Message;
    public Data Data;

    public CarteiraTokenEntity(int Result, String Message, Data data) {
        this.Result = Result;
        this.Message = Message;
        this.Data = data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 3081617932062655797L;

        public String qrcode;
        public String token;
        public int expira;

    }
}

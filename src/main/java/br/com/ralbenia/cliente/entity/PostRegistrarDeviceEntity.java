/*
 * Resquest pairs the device token with the app token. Response is a non-static inner class holding
 * a result, a message and a string Data.
 */
package br.com.ralbenia.cliente.entity;

public class PostRegistrarDeviceEntity {

    public static class Resquest{
        public Resquest(String deviceToken, String appToken) {
            this.deviceToken = deviceToken;
            this.appToken = appToken;
        }

        public String deviceToken;
        public String appToken;
    }

    public class Response{
        public int Result;
        public String Message;
        public String Data;
    }
}

/*
 * Request carrying an ip string, set by its constructor. Response is a non-static inner class with
 * a result, a message and a list of RESItemEntity.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class RESTermoAceiteEntity {

    public static class Request{

        public Request(String ip) {
            this.ip = ip;
        }

        public String ip;
    }

    public class Response{

        public int Result;
        public String Message;

        public List<RESItemEntity> Data;
    }
}

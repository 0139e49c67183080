/*
 * Request carrying a senha string. Response's nested Data holds termoAceito as a string, the termo
 * text and a list of items. Response and Data are non-static inner classes.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class RESValidarEntity {

    public static class Request{

        public Request(String senha) {
            this.senha = senha;
        }

        public String senha;
    }

    public class Response{

        public int Result;
        public String Message;

        public Data Data;

        public class Data implements Serializable {

            public String termoAceito;
            public String termo;
            public List<RESItemEntity> itens;
        }
    }
}

package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class AreaCoberturaEntity implements Serializable {

    public int Result;
    public String Message;
    public List<Data> Data;
    
    /**
     * Not Serializable, so serializing the outer entity fails when Data is non-empty.
     */
    public class Data {

        public boolean guiaNacional;

        public boolean guiaLocal;
    }
}

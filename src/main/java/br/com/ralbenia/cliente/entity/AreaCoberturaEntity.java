package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class AreaCoberturaEntity implements Serializable {

    public int Result;
    public String Message;
    public List<Data> Data;
    
    /**
     * Serializable, so the outer entity can be serialized when Data is non-empty.
     */
    public class Data implements Serializable {

        public boolean guiaNacional;

        public boolean guiaLocal;
    }
}

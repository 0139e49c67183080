package br.com.lannevio.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/** A service reply: status, one object in data, and the criticisms. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoSemListaGenericaCriticaWS<T, C> {

    private boolean status;
    private T data;
    private List<C> criticaList;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The server's reasons when status is false. */
    public List<C> getCriticaList() {
        return criticaList;
    }

    public void setCriticaList(List<C> criticaList) {
        this.criticaList = criticaList;
    }
}

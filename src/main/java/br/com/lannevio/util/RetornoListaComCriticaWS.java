package br.com.lannevio.util;

import br.com.lannevio.to.CriticaTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/** A service reply: status, a list in data, and the criticisms. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoListaComCriticaWS<T> {

    private boolean status;
    private List<T> data;
    private List<CriticaTO> criticaList;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    /** The server's reasons when status is false. */
    public List<CriticaTO> getCriticaList() {
        return criticaList;
    }

    public void setCriticaList(List<CriticaTO> criticaList) {
        this.criticaList = criticaList;
    }
}

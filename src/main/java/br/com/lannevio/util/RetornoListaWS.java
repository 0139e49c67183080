package br.com.lannevio.util;

import br.com.lannevio.to.CriticaTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/** A service reply: status, a list in registros, and the criticisms. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoListaWS<T> {

    /**
     * A reply without "status" reads as false.
     */
    private boolean status;
    /**
     * Here the list comes under "registros", not "data"; it is null when the reply lacks that
     * field.
     */
    private List<T> registros;
    private List<CriticaTO> criticaList;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<T> getRegistros() {
        return registros;
    }

    public void setRegistros(List<T> registros) {
        this.registros = registros;
    }

    /** The server's reasons when status is false. */
    public List<CriticaTO> getCriticaList() {
        return criticaList;
    }

    public void setCriticaList(List<CriticaTO> criticaList) {
        this.criticaList = criticaList;
    }
}

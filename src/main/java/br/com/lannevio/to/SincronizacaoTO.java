package br.com.lannevio.to;

import java.io.Serializable;
import java.util.Date;

/** When each kind of data was last brought from the server. */
public class SincronizacaoTO implements Serializable {

    /**
     * Starts null; a null date means no inbox message has been recorded.
     */
    private Date inbox;

    /** Date of the newest inbox message received. */
    public Date getInbox() {
        return inbox;
    }

    public void setInbox(Date inbox) {
        this.inbox = inbox;
    }
}

/*
 * Wraps an appointment id in a request object; the outer class has no fields of its own.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class TelemedicinaSolicitarAvaliacaoEntity implements Serializable {

    public static class Request {
        public long appointmentId;

        public Request(long appointmentId) {
            this.appointmentId = appointmentId;
        }
    }
}

/*
 * Cancels a telemedicine appointment given the appointment and patient ids, both long; the
 * Response carries an untyped Object as Data.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class TelemedicinaAgendaCancelarEntity {

    public static class Request implements Serializable {
        public long appointmentId;
        public long pacienteId;

        public Request(long appointmentId, long pacienteId) {
            this.appointmentId = appointmentId;
            this.pacienteId = pacienteId;
        }
    }

    public class Response extends AbstractEntity {
        public Object Data;
    }
}

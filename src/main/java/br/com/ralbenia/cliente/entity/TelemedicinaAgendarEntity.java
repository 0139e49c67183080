/*
 * Books a telemedicine slot for a provider on a date string and gets back an appointment with
 * patient, doctor, status and outcome details. The outer class itself extends AbstractEntity, and
 * Request is static. Response and its nested Data and Appointment are inner classes, so each level
 * needs an instance of the one around it when built directly.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class TelemedicinaAgendarEntity extends AbstractEntity {

    public static class Request implements Serializable {
        public long prestadorId;
        public String dataAgenda;

        public Request(long prestadorId, String dataAgenda) {
            this.prestadorId = prestadorId;
            this.dataAgenda = dataAgenda;
        }
    }

    public class Response extends AbstractEntity {
        public Data Data;

        public class Data {
            public Appointment appointment;

            public class Appointment {
                public long id;
                public long patientId;
                public String patientName;
                public long doctorId;
                public String doctorName;
                public String doctorCRM;
                public String doctorUF;
                public String doctorCPF;
                public String doctorSpecialty;
                public String doctorPhoto;
                public String appointmentDate;
                public String appointmentOutcomeDate;
                public String status;
                public String outcome;
                public String outcomeCode;
            }
        }
    }
}

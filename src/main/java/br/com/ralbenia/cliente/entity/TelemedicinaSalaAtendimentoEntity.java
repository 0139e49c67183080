/*
 * Holds the call room for one appointment: the meeting identifiers and password, the call address,
 * and the professional and patient taking part.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class TelemedicinaSalaAtendimentoEntity extends AbstractEntity {

    public Sala Data;

    public static class Sala implements Serializable {
        public long appointmentId;
        public String callId;
        public String meetingId;
        public String meetingPasswd;
        public long healthcareProfessionalId;
        public String healthcareProfessionalName;
        public String healthcareProfessionalPhoto;
        public String idPaciente;
        public long patientId;
        public String patientName;
        public String callUrl;
        public String clinicaId;

        /**
         * Builds a placeholder room from only the appointment and clinic ids. Every other String
         * starts empty rather than null, and each numeric id starts at 0. idPaciente is not
         * assigned here and stays null.
         */
        public Sala(long appointmentId, String clinicaId) {
            this.appointmentId = appointmentId;
            this.callId = "";
            this.meetingId = "";
            this.meetingPasswd = "";
            this.healthcareProfessionalId = 0;
            this.healthcareProfessionalName = "";
            this.healthcareProfessionalPhoto = "";
            this.patientId = 0;
            this.patientName = "";
            this.callUrl = "";
            this.clinicaId = clinicaId;
        }
    }
}

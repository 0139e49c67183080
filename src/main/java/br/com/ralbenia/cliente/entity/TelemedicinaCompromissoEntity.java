/*
 * Describes a telemedicine appointment: a doctor status plus an Appointment. The Appointment holds
 * patient and doctor identity, dates, status, outcome, prescriptions, an NPS reply and a set of
 * booleans named for actions. Subclasses decide whether Data arrives as a single object or as a
 * list. Data, Appointment, AppointmentNPSResponse and Prescription are all inner classes, so each
 * needs an enclosing instance to be created directly.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class TelemedicinaCompromissoEntity extends AbstractEntity {

    public class Data implements Serializable {
        public MedicoStatusEntity statusMedico;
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
            public String doctorSpecialtyId;
            public String doctorPhoto;
            public String appointmentDate;
            public String appointmentOutcomeDate;
            public String status;
            public String outcome;
            public String outcomeCode;
            /**
             * This single prescription string and the prescriptions list are separate fields;
             * nothing in this class keeps them consistent.
             */
            public String prescription;
            public List<Prescription> prescriptions;
            public String appointmentStatus;
            public String appointmentType;
            public AppointmentNPSResponse NPS;
            public String NPSPendente;
            public String clinicaId;
            public boolean exibirStatusMedico;
            public boolean exibirCancelar;
            public boolean exibirConfirmar;
            public boolean exibirCheckIn;
            public boolean exibirAcessar;
            public boolean exibirReagendar;
            public boolean exibirAnexar;
        }

        public class AppointmentNPSResponse {
            public String resposta;
            public String icone;
            public int atendimentoId;
            public String status;
        }

        /**
         * Unlike its siblings, keeps its fields private behind getters and setters that only read
         * and write them.
         */
        public class Prescription {
            private int id;
            private String prescriptionDate;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPrescriptionDate() {
                return prescriptionDate;
            }

            public void setPrescriptionDate(String prescriptionDate) {
                this.prescriptionDate = prescriptionDate;
            }
        }
    }
}

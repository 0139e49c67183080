/*
 * Extends DefaultResponseEntity with one Data object describing a call: its ids, date, status,
 * URL, patient and professional details, and whether the professional ended the call.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class GetChamadaEntity extends DefaultResponseEntity {

    public Data Data;

    public class Data implements Serializable{
        public String id;
        public String date;
        public String callId;
        public String pacienteId;
        public String profissionalId;
        public String status;
        public String pacienteName;
        public String pacienteCpf;
        public String pacienteCarteira;
        public boolean profissionalEncerrouChamada;
        public String profissionalName;
        public String callUrl;
    }

}

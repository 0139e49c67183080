/*
 * Holds the available appointment slots per day and orders the days by date. sort compares days
 * through getData, which turns a "dd/MM/yyyy" string into a yyyyMMdd number. Both methods use the
 * caller's SimpleDateFormat, and getData changes its pattern on each call. After a successful call
 * the formatter is left on "yyyyMMdd".
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HorariosConsultaEntity implements Serializable {

    public static String ORDEM_CHEGADA = "OC";
    public static String HORA_MARCADA = "HM";

    public int Result;
    public String Message;
    public List<Data> Data;

    public static class Data implements Serializable {
        public String servicoId;
        public String especialidadeId;
        public String nomeMedico;
        public String crmMedico;
        public String localAtendimentoId;
        public String data;
        public String prestadorId;
        public String tipo_atendimento;
        public String tipo_atendimento_texto;
        public String tipo_atendimento_texto_resumido;
        public List<Horarios> horarios;

        public static class Horarios implements Serializable {
            public String reservaAgendaId;
            public String agendaId;
            public String turno;
            public String turno_texto;
            public String observacao;
            public String horarioDisponivelTicks;
            public String horarioDisponivelText;
            public String tipoHorario;
            public boolean selecionado;
        }
    }

    /**
     * Sorts the list in place, ascending by day. A day whose date cannot be parsed maps to 0 and
     * so goes before all parsed days. Each comparison changes the shared formatter's pattern, so
     * no other code should use that formatter while the sort runs.
     */
    public static void sort(final SimpleDateFormat formatDate, List<Data> listHorarios) {
        Collections.sort(listHorarios, new Comparator<HorariosConsultaEntity.Data>() {
            @Override
            public int compare(Data lhs, Data rhs) {
                return (int) (getData(formatDate, lhs.data) - getData(formatDate, rhs.data));
            }
        });
    }

    /**
     * Parses the string with "dd/MM/yyyy", clears the time fields, formats the result as
     * "yyyyMMdd" and reads it as a long. Because year, month and day appear in decreasing
     * significance, numeric order matches calendar order. Only ParseException is caught, and it
     * yields 0.
     */
    public static long getData(SimpleDateFormat dateFormat, String data) {
        try {

            // The pattern has to be set again on every call, because the same formatter is
            // switched to "yyyyMMdd" further down.
            dateFormat.applyPattern("dd/MM/yyyy");
            Date date = dateFormat.parse(data);


            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);

            dateFormat.applyPattern("yyyyMMdd");
            String data_aux = dateFormat.format(calendar.getTime());

            return Long.valueOf(data_aux);

        } catch (ParseException e) {

        }

        return 0;
    }
}

/*
 * Holds available times grouped by date and turns the times for one date into selectable entries.
 * create walks every date group and matches the given date as exact text. It then wraps each
 * matching time in a Horario that starts unselected.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TelemedicinaPrestadorHorariosEntity extends AbstractEntity implements Serializable {

    public List<Data> Data;

    public static class Data implements Serializable {

        public String date;

        public List<String> availableTimes;

    }

    public List<Horario> create(String date) {

        List<Horario> horarios = new ArrayList<>();

        if (Data != null && Data.size() > 0) {

            for (Data d: Data) {

                // The date argument must not be null, because equals is called on it once any
                // group exists.
                if (date.equals(d.date)) {

                    if (d.availableTimes != null) {

                        for (String horario: d.availableTimes) {
                            // If two groups carry the same date, all of their times are appended
                            // in list order.
                            horarios.add(new Horario(horario, false));
                        }
                    }
                }
            }
        }

        return horarios;
    }

    public static class Horario implements Serializable {

        public String horario;
        public boolean selecionado;

        public Horario(String horario, boolean selecionado) {
            this.horario = horario;
            this.selecionado = selecionado;
        }
    }

}

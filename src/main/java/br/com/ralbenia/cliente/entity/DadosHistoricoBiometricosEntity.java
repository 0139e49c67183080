/*
 * Groups historical biometric samples into one list per measure: steps, calories, weight, height
 * and heart rate. Each sample holds its name, description, time range, record date, value and
 * count.
 */
package br.com.ralbenia.cliente.entity;

import java.util.ArrayList;
import java.util.List;

public class DadosHistoricoBiometricosEntity {

    /**
     * Every list starts empty rather than null, so callers can iterate or add without a null check
     * unless the field is reassigned.
     */
    public List<DadosHistoricoBiometricosEntity.Data> passos = new ArrayList<DadosHistoricoBiometricosEntity.Data>();
    public List<DadosHistoricoBiometricosEntity.Data> calorias = new ArrayList<DadosHistoricoBiometricosEntity.Data>();
    public List<DadosHistoricoBiometricosEntity.Data> peso = new ArrayList<DadosHistoricoBiometricosEntity.Data>();
    public List<DadosHistoricoBiometricosEntity.Data> altura = new ArrayList<DadosHistoricoBiometricosEntity.Data>();
    public List<DadosHistoricoBiometricosEntity.Data> frequenciaCardiaca = new ArrayList<DadosHistoricoBiometricosEntity.Data>();

    public static class Data {
        public String nome;
        public String descricao;
        public String startTime;
        public String endTime;
        public String dtRegistro;
        public float valor;
        public int count;

        /**
         * The defaults leave no null strings and set value and count to zero.
         */
        public Data() {
            nome = "";
            descricao = "";
            startTime = "";
            endTime = "";
            dtRegistro = "";
            valor = 0f;
            count = 0;
        }
    }
}

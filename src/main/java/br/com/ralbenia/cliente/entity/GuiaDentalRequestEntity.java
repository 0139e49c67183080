/*
 * Builds a provider search request with a page number, field/value filters, coordinates, search
 * type, area-limit flag and sort order. The constants give filter field names and values for type
 * and order, and getFilter reads a filter value back by its field name.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class GuiaDentalRequestEntity implements Serializable {

    public static final String KEY_BAIRRO = "BAIRRO";
    public static final String KEY_CIDADE = "CIDADE";
    public static final String KEY_ESTADO = "ESTADO";
    public static final String KEY_PLANO = "PLANO";
    public static final String KEY_REDE = "REDE";
    public static final String KEY_CD_UNIMED = "CD_UNIMED";
    public static final String KEY_ESPECIALIDADE = "ESPECIALIDADE";
    /**
     * This key, KEY_QUALIFICACAO and the key just above KEY_ESPECIALIDADE have no counterpart in
     * GuiaConsultaRequestEntity.
     */
    public static final String KEY_SERVICO = "SERVICO";
    public static final String KEY_QUALIFICACAO = "QUALIFICACAO";
    public static final String KEY_URGENCIA_EMERGENCIA = "URGENCIA_EMERGENCIA";
    public static final String KEY_SEARCH = "SEARCH";
    public static final String KEY_TIPO_RECURSO = "TIPO_RECURSO";

    public static final String TIPO_PESQUISA_SIMPLES = "SIMPLE";
    public static final String TIPO_PESQUISA_AVANCADA = "ADVANCED";

    public static final String TIPO_ORDENACAO_SCORE = "SCORE";
    public static final String TIPO_ORDENACAO_DISTANCIA_ASC = "DISTANCIA_ASC";

    /**
     * A primitive int, so every request has a page number; no constructor here leaves it unset.
     */
    public int page;
    /**
     * Kept as a boolean, whereas GuiaConsultaRequestEntity stores the same flag as 1 or 0.
     */
    public boolean limitarPorAreaDeAcao;
    public String order;
    public String type;
    public List<Filters> filters;
    public Geo geo;

    public GuiaDentalRequestEntity(int page, List<Filters> filters, Geo geo, String type, boolean limitarPorAreaDeAcao,
                                   String order){
        this.page = page;
        this.filters = filters;
        this.geo = geo;
        this.type = type;
        this.limitarPorAreaDeAcao = limitarPorAreaDeAcao;
        this.order = order;
    }

    /**
     * Returns the value of the first filter whose field equals key exactly, or "" when the list is
     * null, empty or has no match; a filter with a null field throws.
     */
    public String getFilter(String key){
        if(filters != null && filters.size() > 0) {
            for (Filters filter : filters) {
                if (filter.field.equals(key)) {
                    return filter.value;
                }
            }
            return "";
        }else{
            return "";
        }
    }

    public static class Geo implements Serializable{

        public String latitude;
        public String longitude;

        public Geo(String latitude, String longitude){
            this.latitude = latitude;
            this.longitude = longitude;
        }

    }

    public static class Filters implements Serializable{

        public String field;
        public String value;

        public Filters(String key, String value){
            this.field = key;
            this.value = value;
        }

    }
}

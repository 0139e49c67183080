/*
 * Builds a provider search request: an optional page number, a list of field/value filters, a
 * coordinate pair, a search type, an area-limit flag and a sort order. The string constants give
 * filter field names and values for type and order, and getFilter reads a filter value back by its
 * field name.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class GuiaConsultaRequestEntity implements Serializable {

    public static final String KEY_BAIRRO = "BAIRRO";
    public static final String KEY_CIDADE = "CIDADE";
    public static final String KEY_ESTADO = "ESTADO";
    public static final String KEY_PLANO = "PLANO";
    public static final String KEY_REDE = "REDE";
    public static final String KEY_ESPECIALIDADE = "ESPECIALIDADE";
    public static final String KEY_NOME_PRESTADOR = "NOME_PRESTADOR";
    public static final String KEY_URGENCIA_EMERGENCIA = "URGENCIA_EMERGENCIA";
    public static final String KEY_SEARCH = "SEARCH";
    public static final String KEY_TIPO_RECURSO = "TIPO_RECURSO";

    public static final String TIPO_PESQUISA_SIMPLES = "SIMPLE";
    public static final String TIPO_PESQUISA_AVANCADA = "ADVANCED";

    public static final String TIPO_ORDENACAO_SCORE = "SCORE";
    public static final String TIPO_ORDENACAO_DISTANCIA_ASC = "DISTANCIA_ASC";

    /**
     * Integer rather than int so the constructor without a page can leave it null.
     */
    public Integer page;
    public List<Filters> filters;
    public Geo geo;
    public String type;
    public int limitarPorAreaDeAcao;
    public String order;

    public GuiaConsultaRequestEntity(int page, List<Filters> filters, Geo geo, String type, boolean limitarPorAreaDeAcao,
                                     String order){
        this.page = page;
        this.filters = filters;
        this.geo = geo;
        this.type = type;
        // The boolean is stored as 1 for true and 0 for false.
        this.limitarPorAreaDeAcao = limitarPorAreaDeAcao ? 1 : 0;
        this.order = order;
    }

    /**
     * Same as the paged constructor, but page stays null.
     */
    public GuiaConsultaRequestEntity(List<Filters> filters, Geo geo, String type, boolean limitarPorAreaDeAcao,
                                     String order){
        this.page = null;
        this.filters = filters;
        this.geo = geo;
        this.type = type;
        this.limitarPorAreaDeAcao = limitarPorAreaDeAcao ? 1 : 0;
        this.order = order;
    }

    /**
     * Returns the value of the first filter whose field equals key exactly, case-sensitively, or
     * "" when the list is null, empty or has no match; a filter with a null field throws before
     * later filters are checked.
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

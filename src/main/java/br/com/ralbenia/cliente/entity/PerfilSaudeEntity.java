/*
 * Holds a parsed response with a result code, a message and a list of forms. Each form has a
 * completion percentage, a last section id and sections whose attributes reuse the dynamic-form
 * attribute type. The instance method finds a section's position in the first form only. The
 * static helpers search an attribute's options by id or by checked flag and map a position back to
 * an option id, so an index from getIndexOptions can go straight to getIdOptions. The int
 * constants at the end are attribute type codes 1 to 18.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class PerfilSaudeEntity implements Serializable {

    private static final long serialVersionUID = 8820432880087076724L;

    /**
     * String keys kept beside the data; only their values are defined in this class.
     */
    public static final String EXTRA_FORMULARIO_DINAMICO = "ex_formulario";
    public static final String EXTRA_SECTION_ID = "ex_selection_id";

    public int Result;
    public String Message;
    public List<Data> Data;

    // Data
    public static class Data implements Serializable {

        private static final long serialVersionUID = 4441824662384656942L;

        public long id;
        public double completedPct;
        public String code;
        public String title;
        public long lastSectionId;

        public List<Sections> sections;
    }

    // Sections
    public static class Sections implements Serializable {

        private static final long serialVersionUID = -5186252447838170480L;

        public long sectionId;
        public String sectionName;

        public List<FormularioDinamicoEntity.Data.attrs> attrs;
    }

    /**
     * Returns the position of the section with the given id among the first form's sections. It
     * returns -1 when there are no forms, when the first form has no sections, or when no id
     * matches. Later forms are never searched.
     */
    public int getIndexCommunitiesRegisterFormModel(long sectionId) {
        if (Data != null && !Data.isEmpty() && Data.get(0).sections.size() > 0){
            for (int i = 0; i < Data.get(0).sections.size(); i++) {
                if (Data.get(0).sections.get(i).sectionId == sectionId) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Linear search that returns the first option whose optionId equals optionId. It returns -1
     * when attrs or its options list is null, or when nothing matches.
     */
    public static int getIndexOptions(FormularioDinamicoEntity.Data.attrs attrs, long optionId) {
        if (attrs != null && attrs.options != null){
            for (int i = 0; i < attrs.options.size(); i++) {
                if (attrs.options.get(i).optionId == optionId){
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the index of the first option with optionChecked set, so when several are checked
     * only the earliest counts. It returns -1 when none is checked or the list is null.
     */
    public static int getIndexOptions(FormularioDinamicoEntity.Data.attrs attrs) {
        if (attrs != null && attrs.options != null){
            for (int i = 0; i < attrs.options.size(); i++) {
                if (attrs.options.get(i).optionChecked){
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Turns an index back into an option id string. An index of -1 from the lookups above, or any
     * other out-of-range index, gives "-1" instead of throwing.
     */
    public static String getIdOptions(FormularioDinamicoEntity.Data.attrs attrs, int i) {
        if (attrs != null && attrs.options != null && i >= 0 && i < attrs.options.size()){
            return String.valueOf(attrs.options.get(i).optionId);
        }

        return String.valueOf(-1);
    }

    // Tipo

    public final static int LABEL = 1;
    /**
     * Type codes run in steps of one from LABEL = 1 up to LINHA = 18.
     */
    public final static int TEXTBOX = 2;
    public final static int DROPDOWN = 3;
    public final static int RADIOBUTTON = 4;
    public final static int DATE = 5;
    public final static int CEP = 6;
    public final static int CPF = 7;
    public final static int CNPJ =8;
    public final static int EMAIL = 9;
    public final static int CHECKBOX = 10;
    public final static int MULTIPLECHECKBOX = 11;
    public final static int SINGLE_SELECTION_ICONIZED_BUTTONS = 12;
    public final static int SINGLE_SELECTION_BUTTONS = 13;
    public final static int RATING = 14;
    public final static int MULTIPLE_SELECTION_BUTTONS_TEXT = 15;
    public final static int TEXTBOX_NUMERICO = 16;
    public final static int TITULO = 17;
    public final static int LINHA = 18;
}

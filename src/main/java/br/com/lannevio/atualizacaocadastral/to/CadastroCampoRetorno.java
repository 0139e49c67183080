/*
 * A mutable bean for one filled-in field: getters and setters for its metadata, the input views
 * that show it, and a toString that builds the JSON object with org.json from just id, name,
 * refBeneficiario and value. The flags, type, group, mandatory-field list and views are left out
 * of that object.
 */
package br.com.lannevio.atualizacaocadastral.to;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A field as the user fills it: what the form sends (toString gives its JSON object) and the
 * views that show it.
 */
public class CadastroCampoRetorno {

    private String id;
    private String name;
    private String refBeneficiario;
    private String label;
    private String value;
    private String classe;
    private String tipo;
    private String campoIdGrupo;
    private boolean editable;
    private boolean mandatory;
    /**
     * The fields whose change makes this one mandatory; kept as given and left out of toString.
     */
    private List<CampoObrigatorioTO> camposOrigatorios;
    /**
     * The views are held by reference for the form's use and are never put in the JSON.
     */
    private TextInputEditText input;
    private TextInputLayout inputLayout;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRefBeneficiario() {
        return refBeneficiario;
    }

    public void setRefBeneficiario(String refBeneficiario) {
        this.refBeneficiario = refBeneficiario;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getCampoIdGrupo() {
        return campoIdGrupo;
    }

    public void setCampoIdGrupo(String campoIdGrupo) {
        this.campoIdGrupo = campoIdGrupo;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public List<CampoObrigatorioTO> getCamposOrigatorios() {
        return camposOrigatorios;
    }

    public void setCamposOrigatorios(List<CampoObrigatorioTO> camposOrigatorios) {
        this.camposOrigatorios = camposOrigatorios;
    }

    public TextInputEditText getInput() {
        return input;
    }

    public void setInput(TextInputEditText input) {
        this.input = input;
    }

    public TextInputLayout getInputLayout() {
        return inputLayout;
    }

    public void setInputLayout(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    /**
     * The field as the form sends it, e.g. {"id":"12","nome":"email","ref_beneficiario":"EMAIL","valor":"a@b.com"}.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null id, name or
            // refBeneficiario is simply absent from the object.
            json.put("id", id);
            json.put("nome", name);
            json.put("ref_beneficiario", refBeneficiario);
            // A null value is put as JSONObject.NULL so the key stays: a field left empty gives
            // "valor":null instead of no valor key at all.
            json.put("valor", value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, neither possible with these
            // constant keys and string values, so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}

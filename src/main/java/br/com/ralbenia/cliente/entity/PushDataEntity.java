/*
 * Builds a push payload from a JSONObject through JsonHelper, starting from default values.
 */
package br.com.ralbenia.cliente.entity;

import br.com.ralbenia.cliente.helper.JsonHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class PushDataEntity implements Serializable {

    private static final long serialVersionUID = 1;

    public int id;
    public String name;
    public long navId;

    /**
     * initDefault runs first, so a null JSONObject leaves id at -1, name empty and navId at 0.
     * With data present, each field takes whatever JsonHelper returns for its key.
     */
    public PushDataEntity(JSONObject data) {

        initDefault();

        if (data != null) {
            JsonHelper json = new JsonHelper(data);
            id = json.getInt("id");
            name = json.getString("name");
            navId = json.getLong("navId");
        }
    }

    public PushDataEntity() {
        initDefault();
    }

    private void initDefault() {
        id = -1;
        name = "";
        navId = 0;
    }
}

package br.com.lannevio.persistencia.po;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.Date;

/**
 * A row of a DAO's table (DatabaseHelper): the object's key, its data as JSON and its search
 * columns. The table is named after the class.
 */
public abstract class PersistentObject {

    /** Dates as milliseconds, so that they read back the same whatever the locale. */
    protected static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (d, t, c) -> new JsonPrimitive(d.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (j, t, c) -> new Date(j.getAsLong()))
            .create();

    /** The key: one row a key; create replaces the row of the same key. */
    public abstract String getChave();

    /** The object's data, as stored. */
    public abstract String getDados();

    /** Fills the object from stored data. */
    public abstract void setDados(String dados);

    /** Puts the search columns of the table, if it has any. */
    public void putColunas(ContentValues valores) {
    }
}

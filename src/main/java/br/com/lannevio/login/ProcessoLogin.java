package br.com.lannevio.login;

import android.os.AsyncTask;

import br.com.lannevio.to.UsuarioTO;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The login task.
 */
public abstract class ProcessoLogin extends AsyncTask<UsuarioTO, String, Boolean> {

    /** The operator's agent (broker) of the user, kept as JSON in the preferences ("Agente"). */
    public static class Agente implements Serializable {

        private static final Gson GSON = new Gson();

        private String nome;
        private String email;
        private String telefone1;
        private String telefone2;

        /** Null for null or unreadable JSON. */
        public static Agente fromJson(String json) {
            try {
                return GSON.fromJson(json, Agente.class);
            } catch (RuntimeException e) {
                return null;
            }
        }

        public String toJson() {
            return GSON.toJson(this);
        }

        public String getTelefone1() {
            return telefone1;
        }
    }
}

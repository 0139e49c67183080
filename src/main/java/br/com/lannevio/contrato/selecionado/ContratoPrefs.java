/*
 * Stores the selected contract as one JSON string in the default shared preferences and reads it
 * back with Gson. Every method uses the same key, so setContrato replaces the earlier choice and
 * clear removes it. Writes use apply, which is asynchronous on disk but visible at once to later
 * reads in the same process.
 */
package br.com.lannevio.contrato.selecionado;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.to.GrupoFamiliaTO;

import com.google.gson.Gson;

/** The contract chosen to work in, kept in the preferences. */
public class ContratoPrefs {

    private static final String PREF_CONTRATO_SELECIONADO = "prefContratoSelecionado";
    /**
     * Gson is thread-safe, so this one static instance serves every call.
     */
    private static final Gson GSON = new Gson();

    /** Chooses the contract, with the user's own beneficiary in it (may be null). */
    public static void setContrato(Context context, ContratoTO contratoTO, GrupoFamiliaTO grupoFamiliaTO) {
        // Only the code, the description and the beneficiary's name and registration are copied.
        // The stored JSON therefore holds nothing else from ContratoTO.
        ContratoSelecionadoTO selecionado = new ContratoSelecionadoTO();
        selecionado.setCdContrato(contratoTO.getCdContrato());
        selecionado.setDescricao(contratoTO.getDescricao());
        // Without a beneficiary, the name and registration are simply left out and come back as
        // null.
        if (grupoFamiliaTO != null) {
            selecionado.setNome(grupoFamiliaTO.getNome());
            selecionado.setMatricula(grupoFamiliaTO.getMatricula());
        }
        prefs(context).edit().putString(PREF_CONTRATO_SELECIONADO, GSON.toJson(selecionado)).apply();
    }

    /** Null when none is chosen. */
    public static ContratoSelecionadoTO getSelecionado(Context context) {
        String json = prefs(context).getString(PREF_CONTRATO_SELECIONADO, null);
        // Gson skips any names it does not recognise and leaves absent fields null.
        return json == null ? null : GSON.fromJson(json, ContratoSelecionadoTO.class);
    }

    /** Null when none is chosen. */
    public static String getCdContratoSelecionado(Context context) {
        ContratoSelecionadoTO selecionado = getSelecionado(context);
        return selecionado == null ? null : selecionado.getCdContrato();
    }

    public static void clear(Context context) {
        prefs(context).edit().remove(PREF_CONTRATO_SELECIONADO).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}

/*
 * Serializes the data with the shared ProcessoConfiguracao mapper and stores it under
 * pref_emergencia, replacing any earlier value. apply saves asynchronously, and a value that can't
 * be serialized throws before anything is written.
 */
package br.com.lannevio.configuracao;

import android.content.Context;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Keeps the emergency data in the default preferences, as JSON.
 */
public class EmergenciaPrefs {

	private static final String PREF_EMERGENCIA = "pref_emergencia";

	/**
	 * Static methods only; never instantiated.
	 */
	private EmergenciaPrefs() {
	}

	public static void setEmergenciaTO(Context context, EmergenciaTO emergenciaTO) throws JsonProcessingException {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_EMERGENCIA, ProcessoConfiguracao.mapper.writeValueAsString(emergenciaTO))
				.apply();
	}
}

package br.com.lannevio.contrato.selecionado;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.to.GrupoFamiliaTO;

import com.google.gson.Gson;

/**
 * Keeps the selected contract in the default preferences, as JSON.
 */
public class ContratoPrefs {

	private static final String PREF_CONTRATO_SELECIONADO = "pref_contrato_selecionado";

	private ContratoPrefs() {
	}

	/**
	 * Selects the contract; grupoFamiliaTO, the logged beneficiary in it, gives the name shown
	 * (the contract's code when there is none).
	 */
	public static void setContrato(Context context, ContratoTO contratoTO, GrupoFamiliaTO grupoFamiliaTO) {
		String nome = grupoFamiliaTO != null && grupoFamiliaTO.getNome() != null ? grupoFamiliaTO.getNome() : contratoTO.getCdContrato();
		ContratoSelecionadoTO selecionado = new ContratoSelecionadoTO(contratoTO.getCdContrato(), nome, contratoTO.getDescricao());

		getPreferences(context).edit()
				.putString(PREF_CONTRATO_SELECIONADO, new Gson().toJson(selecionado))
				.apply();
	}

	/**
	 * Null when no contract is selected.
	 */
	public static ContratoSelecionadoTO getSelecionado(Context context) {
		String json = getPreferences(context).getString(PREF_CONTRATO_SELECIONADO, null);
		return json == null ? null : new Gson().fromJson(json, ContratoSelecionadoTO.class);
	}

	public static String getCdContratoSelecionado(Context context) {
		ContratoSelecionadoTO selecionado = getSelecionado(context);
		return selecionado == null ? null : selecionado.getCdContrato();
	}

	public static void clear(Context context) {
		getPreferences(context).edit().remove(PREF_CONTRATO_SELECIONADO).apply();
	}

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}

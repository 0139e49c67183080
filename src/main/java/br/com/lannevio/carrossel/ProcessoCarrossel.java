/*
 * Fetches the carousel pages in the background with a GET that sends the operator id and mshash
 * from CustomizacaoCliente. The answer is parsed with the shared mapper into a wrapper, and the
 * wrapper's lista replaces the task's list. The result tells the caller whether the fetch ran.
 */
package br.com.lannevio.carrossel;

import android.app.Activity;
import android.os.AsyncTask;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the dashboard's carousel pages (busca_carrossel.php) into lista; false when offline or
 * when the request fails. The caller shows them in onPostExecute.
 */
public class ProcessoCarrossel extends AsyncTask<Void, String, Boolean> {

	private static final String TAG = "ProcessoCarrossel";

	protected final Activity activity;
	protected List<CarrosselTO> lista = new ArrayList<>();

	public ProcessoCarrossel(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		if (!FragmentExtended.isOnline(activity)) {
			return false;
		}

		try {
			CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(activity);

			Map<String, String> params = new HashMap<>();
			params.put("id_operadora", customizacaoCliente.getIdOperadora());
			params.put("mshash", customizacaoCliente.getMsHash());

			String url = customizacaoCliente.getUrlBaseServicos() + "busca_carrossel.php";
			String json = new RequestHelper(activity).get(TAG, url, params);

			CarrosselWrapper wrapper = ProcessoConfiguracao.mapper.readValue(json, CarrosselWrapper.class);
			// A missing or null "lista" keeps the empty list and still returns true, so the caller
			// shows no pages rather than an error.
			if (wrapper.lista != null) {
				lista = wrapper.lista;
			}
			return true;
		} catch (Exception e) {
			LogHelper.log(e);
		}
		return false;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	static class CarrosselWrapper {

		public List<CarrosselTO> lista;
	}
}

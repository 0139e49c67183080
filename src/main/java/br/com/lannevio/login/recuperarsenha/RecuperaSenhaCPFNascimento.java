package br.com.lannevio.login.recuperarsenha;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.tcsistemas.common.cpfcnpj.CPFCNPJHelper;
import br.com.tcsistemas.common.date.DataHelper;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.saude.mobile.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Password recovery by CPF and birth date: the login service ("recuperaSenha") checks both and
 * sends the member the way to a new password.
 */
public class RecuperaSenhaCPFNascimento extends Fragment {

	private static final String TAG = "RecuperaSenha";

	protected CustomizacaoCliente customizacaoCliente;
	protected EditText campoCpf;
	protected EditText campoNascimento;
	protected Button button;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ly_recupera_senha_cpf_nascimento, container, false);

		customizacaoCliente = new CustomizacaoCliente(requireContext());
		campoCpf = view.findViewById(R.id.edittext_cpf);
		campoNascimento = view.findViewById(R.id.edittext_nascimento);
		button = view.findViewById(R.id.button_recuperar_senha);

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		button.setOnClickListener(v -> onClick());
	}

	public void onClick() {
		String cpf = FieldHelper.unmask(campoCpf.getText().toString());
		if (!CPFCNPJHelper.validaCPF(cpf)) {
			AlertAndroid.showCriticaDialog(requireContext(), getString(R.string.cpf_invalido));
			return;
		}

		Date nascimento = DataHelper.parse(campoNascimento.getText().toString(), DataHelper.FormatoData.DDbrMMbrYYYY);
		if (nascimento == null) {
			AlertAndroid.showCriticaDialog(requireContext(), getString(R.string.data_invalida));
			return;
		}

		new ProcessoRecuperaSenha(cpf, DataHelper.format(nascimento, DataHelper.FormatoData.YYYYtcMMtcDD))
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private class ProcessoRecuperaSenha extends AsyncTask<Void, Void, RetornoListaComCriticaGenericWS<JsonNode, AlertaTO>> {

		private final Map<String, String> params = new HashMap<>();

		ProcessoRecuperaSenha(String cpf, String nascimento) {
			params.put("LG_USR", cpf);
			params.put("DT_NASC", nascimento);
			params.put("MSHASH", customizacaoCliente.getMsHash());
			params.put("id_operadora", customizacaoCliente.getIdOperadora());
		}

		@Override
		protected void onPreExecute() {
			button.setEnabled(false);
		}

		@Override
		protected RetornoListaComCriticaGenericWS<JsonNode, AlertaTO> doInBackground(Void... voids) {
			try {
				String url = customizacaoCliente.getUrlBaseLogin() + "recuperaSenha";
				String json = new RequestHelper(requireContext()).post(TAG, url, params);
				JavaType javaType = ProcessoConfiguracao.mapper.getTypeFactory().constructParametricType(RetornoListaComCriticaGenericWS.class, JsonNode.class, AlertaTO.class);
				return ProcessoConfiguracao.mapper.readValue(json, javaType);
			} catch (Exception e) {
				LogHelper.log(e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(RetornoListaComCriticaGenericWS<JsonNode, AlertaTO> retorno) {
			if (!isAdded()) {
				return;
			}
			button.setEnabled(true);

			if (retorno != null && retorno.getStatus()) {
				AlertAndroid.showConfirmDialog(requireContext(), getString(R.string.senha_enviada));
			} else if (retorno != null && retorno.getCriticaList() != null && !retorno.getCriticaList().isEmpty()
					&& StringHelper.isNotBlank(retorno.getCriticaList().get(0).getMensagem())) {
				AlertAndroid.showCriticaDialog(requireContext(), retorno.getCriticaList().get(0).getMensagem());
			} else {
				AlertAndroid.showCriticaDialog(requireContext(), getString(R.string.erro_na_busca));
			}
		}
	}
}

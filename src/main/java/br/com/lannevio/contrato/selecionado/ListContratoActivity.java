/*
 * Loads every stored contract into a list whose order matches the labels shown on screen. On a tap
 * it saves the choice in ContratoPrefs, broadcasts the contract-selected action locally, and opens
 * any functionality named under "login.redirect" before finishing with RESULT_OK. If opening that
 * functionality is refused, an alert appears and the screen stays open. The new choice has already
 * been saved by then.
 */
package br.com.lannevio.contrato.selecionado;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OpenFuncionalidade;
import br.com.lannevio.common.SemPermissaoException;
import br.com.lannevio.persistencia.dao.ContratoDAO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.po.ContratoPO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.tcsistemas.common.string.StringHelper;

import com.solusappv2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored contracts; the one tapped becomes the selected contract. When a functionality
 * waits for the choice ("login.redirect"), it opens next.
 */
public class ListContratoActivity extends ActivityExtended {

	/**
	 * Filled in the same order as the label list, so a list position maps directly to its
	 * contract.
	 */
	private final List<ContratoTO> contratos = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_list_contrato);
		setTitle(R.string.selecione_o_contrato);

		List<String> descricoes = new ArrayList<>();
		for (ContratoPO contratoPO : new ContratoDAO(this).findAll()) {
			ContratoTO contratoTO = contratoPO.getContratoTO();
			contratos.add(contratoTO);
			// When the description is blank, the contract code is shown instead.
			descricoes.add(StringHelper.isNotBlank(contratoTO.getDescricao()) ? contratoTO.getDescricao() : contratoTO.getCdContrato());
		}

		ListView listView = findViewById(R.id.listview_contratos);
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, descricoes));
		listView.setOnItemClickListener((parent, view, position, id) -> seleciona(contratos.get(position)));
	}

	private void seleciona(ContratoTO contratoTO) {
		// The logged-in beneficiary for that contract may be null. setContrato then stores the
		// contract without a name or registration.
		ContratoPrefs.setContrato(this, contratoTO, new GrupoFamiliaDAO(this).findLogadoByContrato(contratoTO.getCdContrato()));
		// Sent after the save, so receivers that read ContratoPrefs find the new contract.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Actions.getContratoSelecionado()));

		FuncionalidadeTP funcionalidadeTP = (FuncionalidadeTP) getIntent().getSerializableExtra("login.redirect");
		if (funcionalidadeTP != null) {
			try {
				new OpenFuncionalidade(funcionalidadeTP).abre(this);
			} catch (SemPermissaoException e) {
				AlertAndroid.showCriticaDialog(this, StringHelper.isNotBlank(e.getMessage())
						? e.getMessage() : getString(R.string.acesso_negado));
				// Leaves without setResult or finish, keeping the list on screen for another
				// choice.
				return;
			}
		}

		setResult(RESULT_OK);
		finish();
	}
}

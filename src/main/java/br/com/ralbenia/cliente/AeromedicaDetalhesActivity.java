/*
 * Shows the sections of one removal service record, received under the "detalhes" extra, in a
 * vertical list that reuses the removal screen layout. Taps on sections do nothing, and back goes
 * through the parent's onBackPressed(true).
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.adapter.SecaoRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.RemocaoEntity;
import br.com.ralbenia.cliente.entity.Secao;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;

import java.util.ArrayList;

public class AeromedicaDetalhesActivity extends ProgressAppCompatActivity implements SecaoRecyclerViewAdapter.ISecaoRecyclerViewCaller {

	private RecyclerView mRvAtendimentos;
	private SecaoRecyclerViewAdapter mAdapter;
	private RemocaoEntity.Atendimento mAtendimento;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aeromedica, "");

		if (getIntent().hasExtra("detalhes"))
			mAtendimento = (RemocaoEntity.Atendimento) getIntent().getSerializableExtra("detalhes");

		init();
		KeyboardHelper.hideKeyboardNew(this);
	}

	private void init() {
		mRvAtendimentos = (RecyclerView) findViewById(R.id.rv_secoes);
		mRvAtendimentos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

		// Falls back to an empty list when no record was passed, so the screen opens with nothing
		// listed.
		mAdapter = new SecaoRecyclerViewAdapter(this, mAtendimento != null ? mAtendimento.Data : new ArrayList<>(), DrawerLayoutEntity.ID_AEROMEDICA, this);

		mRvAtendimentos.setAdapter(mAdapter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed(true);
	}

	@Override
	public void onClickSecao(Secao.Elemento dados) {

	}
}

/*
 * Loads the user's remote-removal registration from the sync service and lists its sections in a
 * vertical RecyclerView, with one extra "secao_buscar" section placed after the server's sections.
 * When the adapter reports a tracking request, the service record is fetched using the service
 * number and access code and then opened in the details screen. Both requests show a progress
 * wheel while running. On result 99 they refresh the login and repeat the same call; on any other
 * non-success result they show the server's message as a warning.
 */
package br.com.ralbenia.cliente;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.adapter.AeromedicaRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.RemocaoEntity;
import br.com.ralbenia.cliente.entity.Secao;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AeromedicaActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller, AeromedicaRecyclerViewAdapter.IAeromedicaRecyclerViewCaller {

	private RemocaoEntity.Cadastro mCadastro;

	private RecyclerView mRv;
	private AeromedicaRecyclerViewAdapter mAdapter;

	/**
	 * Server result code treated as an invalid token. It is also the warning tag that triggers
	 * sign-out in onShowWarningMessage.
	 */
	private static final int TAG_TOKEN_INVALIDO = 99;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aeromedica, getString(R.string.analytics_remocao));
		init();
		KeyboardHelper.hideKeyboardNew(this);
		Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.analytics_remocao), false, this);
	}

	private void init() {
		loadCadastroRemocao();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed(true);
	}

	@Override
	public Context getContext() {return this; }

	private void loadCadastroRemocao() {
		showProgressWheel();
		mGlobals.mSyncService.getRemocao(Globals.hashLogin, new Callback<RemocaoEntity.Cadastro>() {
			@Override
			public void success(RemocaoEntity.Cadastro cadastro, Response response) {
				hideProgressWheel();
				if (cadastro.Result == Globals.RESULT_SUCCESS) {
					// A success with null Data leaves the screen without a list.
					if (cadastro.Data != null) {
						mCadastro = cadastro;
						initCadastro();
					}
				}
				else if(cadastro.Result == TAG_TOKEN_INVALIDO)
				{
					// Each result of 99 refreshes the login and then reruns the whole load.
					atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
						@Override
						public void success() {
							loadCadastroRemocao();
						}
					});
				}
				else
					new ShowWarningMessage(AeromedicaActivity.this, cadastro.Message);
			}

			@Override
			public void failure(RetrofitError e) {
				hideProgressWheel();
				mGlobals.showMessageService(AeromedicaActivity.this, e);
			}
		});
	}

	private void initCadastro() {
		// The list is built only when there is at least one section. An empty section list leaves
		// the RecyclerView without an adapter.
		if (mCadastro != null && mCadastro.Data != null && mCadastro.Data.secoes != null && mCadastro.Data.secoes.size() > 0) {

			// Copies the server's sections so that appending the extra section does not change
			// mCadastro's own list.
			List<Secao> listSecoes = new ArrayList<>(mCadastro.Data.secoes);
			Secao secao = new Secao("secao_buscar");
			listSecoes.add(secao);

			mRv = findViewById(R.id.rv_secoes);
			mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

			mAdapter = new AeromedicaRecyclerViewAdapter(this, listSecoes, this);
			mRv.setAdapter(mAdapter);
		}
	}

	@Override
	public void onShowWarningCopy(int tag, Object object) {

	}

	@Override
	public void onShowWarningMessage(int tag, Object object) {
		// Only tag 99 reacts here, by signing the user out.
		if(tag == TAG_TOKEN_INVALIDO)
			NavigationDrawerFragment.onClickSair(mGlobals, this, true);
	}

	@Override
	public void onShowWarningShare(int tag, Object object) {

	}

	@Override
	public void onClickAcompanhar(String codigo, String acesso) {
		// Both fields are required. The warning names the first missing one, so if both are empty
		// the user is asked for the service number.
		if (!TextUtils.isEmpty(codigo) && !TextUtils.isEmpty(acesso)) {
			showProgressWheel();
			mGlobals.mSyncService.getRemocaoAtendimento(Globals.hashLogin, codigo, acesso, new Callback<RemocaoEntity.Atendimento>() {
				@Override
				public void success(RemocaoEntity.Atendimento dados, Response response) {
					hideProgressWheel();
					if (dados.Result == Globals.RESULT_SUCCESS) {
						Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.analytics_remocao_visualizou_acompanhamento), false, AeromedicaActivity.this);
						startAeromedicaDetalhes(dados);
					}
					else if(dados.Result == TAG_TOKEN_INVALIDO)
					{
						// After the login refresh, the lookup repeats with the same number and
						// code.
						atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
							@Override
							public void success() {
								onClickAcompanhar(codigo, acesso);
							}
						});
					}
					else
						new ShowWarningMessage(AeromedicaActivity.this, dados.Message);
				}

				@Override
				public void failure(RetrofitError e) {
					hideProgressWheel();
					mGlobals.showMessageService(AeromedicaActivity.this, e);
				}
			});
		}
		else
			new ShowWarningMessage(
					this,
					getString(TextUtils.isEmpty(codigo) ? R.string.digite_numero_atendimento : R.string.digite_codigo_acesso)
			);
	}

	private void startAeromedicaDetalhes(RemocaoEntity.Atendimento dados) {
		Intent intent = new Intent(this, AeromedicaDetalhesActivity.class);
		intent.putExtra("detalhes", dados);
		startActivity(intent);
	}
}

/*
 * Shows the user's plan attributes in a list. It first uses a cached copy keyed by the first login
 * entry's carteira, then asks the plan service, whose successful reply replaces the list and
 * refreshes the cache. The carências button passes the latest plan data to CarenciaActivity and is
 * hidden when the plan has no carências. A non-success reply swaps the list for the server's
 * message.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.PlanoAdapter;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.PlanoEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlanoActivity extends ProgressAppCompatActivity {
	private ListView mListView;
	private Button mBtnCarencia;
	private PlanoAdapter mAdapter;
	private PlanoEntity.Data mCarencias;
	private TextView mInformacao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_plano, getString(R.string.analytics_plano));

		((TitleCustom) findViewById(R.id.titleCustom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_MEU_PLANO));

		if (!mGlobals.validaLogin()) {
			NavigationDrawerFragment.onClickSair(mGlobals, this, true);
			return;
		}

		mInformacao = (TextView) findViewById(R.id.informacao);
		mBtnCarencia = (Button) findViewById(R.id.button_carencias);
		mBtnCarencia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent activity = new Intent(getContext(), CarenciaActivity.class);
				// Sends whatever plan data is current at the tap; mCarencias is still null if
				// neither the cache nor the service has supplied any.
				activity.putExtra("Carencia", mCarencias);

				startActivity(activity);
			}
		});

		mAdapter = new PlanoAdapter(this, new ArrayList<>());
		mListView = (ListView) findViewById(R.id.list_planos);
		mListView.setAdapter(mAdapter);

		Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.analytics_plano), false, this);

		// The cache is applied before the request so that loadPlano skips the spinner when cached
		// rows are already shown.
		loadPlanoCache();
		loadPlano();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadPlanoCache() {
		if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
			PlanoEntity.Data ret = mGlobals.getPlano(Globals.mLogin.Data.get(0).carteira);
			// A cached plan is used only when it has both attributes and carências.
			if (ret != null && ret.atributos != null && ret.carencias != null) {
				mCarencias = ret;
				mAdapter.setData(mCarencias.atributos);

				setVisibilityCarencia(mCarencias);
			}
		}
	}

	private void loadPlano() {
		if (mAdapter.getCount() == 0)
			showProgress();

		// Without login data no request is made, and a spinner shown above stays up.
		if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
			mGlobals.mSyncService.plano(Globals.hashLogin, new Callback<PlanoEntity>() {
				@Override
				public void success(PlanoEntity retorno, Response arg1) {
					if (retorno.Result != Globals.RESULT_SUCCESS) {
						mInformacao.setText(retorno.Message);
						mInformacao.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
					else {
						if (retorno.Data != null) {
							// Fresh data is saved under the same carteira key that loadPlanoCache
							// reads.
							mGlobals.savePlano(retorno.Data, Globals.mLogin.Data.get(0).carteira);

							mCarencias = retorno.Data;
							mAdapter.setData(mCarencias.atributos);

							setVisibilityCarencia(mCarencias);
						}
					}

					hideProgress();
				}

				@Override
				public void failure(RetrofitError arg0) {
					hideProgress();
					mGlobals.showMessageService(PlanoActivity.this, arg0);
				}
			});
		}
	}

	private void setVisibilityCarencia(PlanoEntity.Data carencias) {
		// The button is only ever hidden here and never shown again, so it stays hidden for this
		// screen once a plan without carências arrives.
		if (carencias == null || carencias.carencias == null || carencias.carencias.size() == 0) {
			mBtnCarencia.setVisibility(View.GONE);
		}
	}
}

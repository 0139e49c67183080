/*
 * Lists the exams of one guia and swaps the list for a result fragment when one of them is tapped.
 * The guia comes from the "Guia" extra and the carteira from the "Carteira" extra. Both are sent
 * to examesGuia, whose success fills ExameGuiaAdapter. onClick hides the list, shows the container
 * and pushes ExameResultadosFragment on the back stack. onBackPressed reverses that visibility
 * swap when it pops, so list and container visibility must stay in step with the back stack.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.ExameGuiaAdapter;
import br.com.ralbenia.cliente.entity.ExamesEntity;
import br.com.ralbenia.cliente.entity.ExamesGuiaEntity;
import br.com.ralbenia.cliente.fragment.ExameResultadosFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Exames de uma guia (extras "Guia" e "Carteira", de GuiasFragment): lista os exames da guia e,
 * ao tocar num deles, mostra o resultado (ExameResultadosFragment) no lugar da lista; voltar
 * retorna à lista.
 */
public class ResultadoExamesGuiaActivity extends ProgressAppCompatActivity implements ExameGuiaAdapter.IExameGuiaCaller {

    private ExamesEntity.Data.Guias mGuia;
    private ExameGuiaAdapter mAdapter;
    private ListView mListView;
    private View mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_exames_guia, "");

        // Must be present: the title and info lines below read its fields directly.
        mGuia = (ExamesEntity.Data.Guias) getIntent().getSerializableExtra("Guia");
        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(getString(R.string.exames_guia_titulo, mGuia.guia));
        ((TextView) findViewById(R.id.txt_info)).setText(getString(R.string.exames_guia_info, mGuia.dtAtendimento, mGuia.solicitante));

        mContainer = findViewById(R.id.container_resultado);
        mListView = (ListView) findViewById(R.id.list_exames_guia);
        // Starts empty so the list exists before the response arrives; setData fills it later.
        mAdapter = new ExameGuiaAdapter(this, new ArrayList<ExamesGuiaEntity.Data.Exames>(), this);
        mListView.setAdapter(mAdapter);

        loadExames();
    }

    private void loadExames() {
        showProgress();
        mGlobals.mSyncService.examesGuia(Globals.hashLogin, getIntent().getStringExtra("Carteira"), mGuia.guia, new Callback<ExamesGuiaEntity>() {
            @Override
            public void success(ExamesGuiaEntity entity, Response response) {
                hideProgress();
                if (entity == null) return;
                // A success with null Data leaves the list empty and shows no message.
                if (entity.Result == Globals.RESULT_SUCCESS && entity.Data != null) {
                    mAdapter.setData(entity.Data.exames);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadExames();
                        }
                    });
                } else {
                    // Any other Result code shows the server message, and the list keeps what it
                    // already had.
                    new ShowWarningMessage(ResultadoExamesGuiaActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(ResultadoExamesGuiaActivity.this, error);
            }
        });
    }

    @Override
    public void onClick(ExamesGuiaEntity.Data.Exames row) {
        // The list and the container swap places here; onBackPressed restores them when it pops
        // this transaction.
        mListView.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_resultado, ExameResultadosFragment.newInstance(row))
                .addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        // popBackStack is asynchronous, but the visibility swap below happens at once, so the list
        // reappears while the fragment is still being removed.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            mContainer.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed(true);
        }
    }
}

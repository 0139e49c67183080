/*
 * Shows the results of one of two provider searches, and onCreate picks which one by whether a
 * serialized "request" extra arrived. The paged guide search feeds GuiaConsultaResponseAdapter,
 * and the adapter asks for each further page through newPage. The filtered search feeds
 * GuiaConsultaAdapter with a single request. Each load shows progress and calls the sync service.
 * Its callback then does one of four things: fills the adapter, shows the server message instead
 * of the list, refreshes the login and repeats the call on an invalid token, or reports the
 * network error. A search that finds nothing raises a warning, and dismissing it closes the
 * screen.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.GuiaConsultaAdapter;
import br.com.ralbenia.cliente.adapter.GuiaConsultaResponseAdapter;
import br.com.ralbenia.cliente.adapter.IGuiaConsultaCaller;
import br.com.ralbenia.cliente.adapter.IGuiaConsultaResponseCaller;
import br.com.ralbenia.cliente.entity.GuiaConsultaEntity;
import br.com.ralbenia.cliente.entity.GuiaConsultaRequestEntity;
import br.com.ralbenia.cliente.entity.GuiaConsultaResponseEntity;
import br.com.ralbenia.cliente.fragment.GuiaDetalhesDialogFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Resultado da busca de prestadores. Com o extra "request" (GuiaMedicoActivity / GuiaMedicoFragment,
 * mais "guiaRapido") consulta o guia médico paginado; sem ele faz a busca por cidade, bairro,
 * especialidade, área de atuação, tipo de prestador e nome (PesquisaRapidaFragment,
 * RedeCredenciadaFragment), onde tipoConsulta 0 é o guia médico e 1 a rede credenciada.
 */
public class GuiaConsultaActivity extends ProgressAppCompatActivity implements IGuiaConsultaCaller, IGuiaConsultaResponseCaller, IShowWarningMessageCaller {

    /**
     * onShowWarningMessage matches this tag to close the screen; warnings with any other tag go to
     * the superclass handler.
     */
    private static final int TAG_RESULTADO_VAZIO = 1;

    /**
     * Non-null only in paged mode, and newPage checks it for that reason. The same object is sent
     * on every page load after its page field is changed, so a token retry resends the current
     * page.
     */
    private GuiaConsultaRequestEntity mGuiaRequest;
    /**
     * Only one of the two adapters is created, depending on the mode; the other stays null for the
     * life of the screen.
     */
    private GuiaConsultaResponseAdapter mResponseAdapter;
    private GuiaConsultaAdapter mAdapter;
    /**
     * Read only in filtered mode, where it is passed to the adapter, the service and the details
     * screen.
     */
    private int mTipoConsulta;
    /**
     * True from the start of a paged load until its callback runs, whether it succeeds or fails.
     * newPage reads it so that repeated page requests do not start overlapping loads.
     */
    private boolean mCarregando;
    private ListView mListView;
    private TextView mInformacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_consulta_resultado, getString(R.string.analytics_busca_rede));
        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(getString(R.string.resultado_busca));

        mInformacao = (TextView) findViewById(R.id.informacao);
        mListView = (ListView) findViewById(R.id.list_guia_consulta);

        // A missing extra gives null, which selects the filtered search below.
        mGuiaRequest = (GuiaConsultaRequestEntity) getIntent().getSerializableExtra("request");
        if (mGuiaRequest != null) {
            // Starts empty; each page's rows reach it through setData along with that page's
            // number.
            mResponseAdapter = new GuiaConsultaResponseAdapter(this, 0, new ArrayList<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador>(), false, this);
            mListView.setAdapter(mResponseAdapter);
            loadPrestadores();
        } else {
            // When the extra is absent, the default 0 selects the medical guide.
            mTipoConsulta = getIntent().getIntExtra("tipoConsulta", 0);
            mAdapter = new GuiaConsultaAdapter(this, mTipoConsulta, new ArrayList<GuiaConsultaEntity.Data>(), this);
            mListView.setAdapter(mAdapter);
            loadGuia();
        }
    }

    /* Busca do guia médico (request); cada página nova chega por newPage */
    private void loadPrestadores() {
        // Set before the call, so a newPage arriving while this request is pending is skipped.
        mCarregando = true;
        showProgress();
        mGlobals.mSyncService.getGuiaMedicoNacionalPrestadores(Globals.hashLogin, mGuiaRequest, new Callback<GuiaConsultaResponseEntity>() {
            @Override
            public void success(GuiaConsultaResponseEntity entity, Response response) {
                mCarregando = false;
                hideProgress();
                // With a null body only the progress is hidden; the list and the loading state
                // stay as they are.
                if (entity == null) return;
                if (entity.Result == Globals.RESULT_SUCCESS && entity.Data != null && entity.Data.guiaMedicoPrestador != null) {
                    int total = entity.Data.guiaMedicoPrestador.size();
                    // An empty page counts as "no results" only while nothing is listed yet. For
                    // example, an empty third page with 40 rows already shown goes to the else
                    // branch, and because 0 < 20 it marks the list final.
                    if (total == 0 && mResponseAdapter.getCount() == 0) {
                        new ShowWarningMessage(GuiaConsultaActivity.this, getString(R.string.busca_sem_resultado), TAG_RESULTADO_VAZIO, GuiaConsultaActivity.this);
                    } else {
                        mResponseAdapter.setData(entity.Data.page, entity.Data.guiaMedicoPrestador);
                        // Página incompleta (o adaptador pagina de 20 em 20): não pede outra
                        if (total < 20) mResponseAdapter.setFinal(true);
                        // Passing null as the message clears any text left in the information
                        // view.
                        mostraLista(true, null);
                    }
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    // After the login refresh, the same mGuiaRequest is sent again with the same
                    // page.
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadPrestadores();
                        }
                    });
                } else {
                    // Also reached when the result is success but Data or its list is null; the
                    // server message replaces the list.
                    mostraLista(false, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Cleared on failure too, so a later newPage can try the page again.
                mCarregando = false;
                hideProgress();
                mGlobals.showMessageService(GuiaConsultaActivity.this, error);
            }
        });
    }

    /* Busca por filtros: a ordem segue a da consulta no servidor (cidade, bairro, especialidade, área, tipo, nome) */
    private void loadGuia() {
        // The filters are read from the intent on each call, so a retry after a token refresh
        // sends exactly the same values.
        Intent it = getIntent();
        CharSequence nome = it.getCharSequenceExtra("nome");
        showProgress();
        mGlobals.mSyncService.consultaGuia(mTipoConsulta, Globals.hashLogin, it.getStringExtra("cidadeId"), it.getStringExtra("bairro"),
                it.getStringExtra("especialidadeId"), it.getStringExtra("areaAtuacaoId"), it.getStringExtra("tipoPrestador"),
                nome != null ? nome.toString() : "", new Callback<GuiaConsultaEntity>() {
            @Override
            public void success(GuiaConsultaEntity entity, Response response) {
                hideProgress();
                if (entity == null) return;
                if (entity.Result == Globals.RESULT_SUCCESS && entity.Data != null && entity.Data.size() > 0) {
                    mAdapter.setData(entity.Data);
                    mostraLista(true, null);
                } else if (entity.Result == Globals.RESULT_SUCCESS) {
                    new ShowWarningMessage(GuiaConsultaActivity.this, getString(R.string.busca_sem_resultado), TAG_RESULTADO_VAZIO, GuiaConsultaActivity.this);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadGuia();
                        }
                    });
                } else {
                    mostraLista(false, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(GuiaConsultaActivity.this, error);
            }
        });
    }

    /**
     * Shows either the list or the information text, never both. The text is set in both cases, so
     * null clears it.
     */
    private void mostraLista(boolean lista, String mensagem) {
        mListView.setVisibility(lista ? View.VISIBLE : View.GONE);
        mInformacao.setVisibility(lista ? View.GONE : View.VISIBLE);
        mInformacao.setText(mensagem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onClick(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador prestador) {
        // The detail screen receives the whole provider under "guia".
        Intent intent = new Intent(this, GuiaDetalhesActivity.class);
        intent.putExtra("guia", prestador);
        startActivity(intent);
    }

    /* Mesmos extras que os favoritos passam para os detalhes de um item da busca por filtros */
    @Override
    public void onClick(GuiaConsultaEntity.Data item) {
        Intent intent = new Intent(this, GuiaDetalhesActivity.class);
        intent.putExtra("tipoConsulta", mTipoConsulta);
        intent.putExtra("detalhes", item);
        startActivity(intent);
    }

    @Override
    public void onClickVerTodos(int id, GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador guia) {
        // The dialog gets both the id chosen in the row and the provider it belongs to.
        GuiaDetalhesDialogFragment.newInstance(id, guia).show(getSupportFragmentManager(), "guiaDetalhes");
    }

    @Override
    public void newPage(int page) {
        // A última linha pede a página de novo a cada desenho: uma carga por vez
        if (mGuiaRequest != null && !mCarregando) {
            // Changes the shared request before loading, so onCreate's first page is replaced by
            // the page the adapter asked for.
            mGuiaRequest.page = page;
            loadPrestadores();
        }
    }

    /* O guia médico não marca favoritos nesta lista (só o odontológico) */
    @Override
    public void onClickFavorito(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador prestador, IGuiaConsultaReturnCaller callback) {
    }

    @Override
    public void onClickFavorito(GuiaConsultaEntity.Data item) {
    }

    @Override
    public void onClickAgenda(GuiaConsultaEntity.Data item) {
    }

    @Override
    public void onShowWarningMessage(int tag, Object data) {
        // Dismissing the empty-result warning leaves the screen through the same path as the back
        // button.
        if (tag == TAG_RESULTADO_VAZIO) {
            onBackPressed();
        } else {
            super.onShowWarningMessage(tag, data);
        }
    }
}

/*
 * Shows the signed-in user's Ouvidoria request history and opens the detail screen for a chosen
 * request. onCreate checks the login: on failure it logs out, otherwise it wires the buttons and
 * an empty list adapter. onResume reloads the history every time the screen comes back to the
 * foreground. Tapping an item starts a chain of calls: fetch the detail by protocolo, fetch every
 * request type to fill in the type description, then open OuvidoriaDetalheActivity with both
 * objects. All calls go through mGlobals.mSyncService using Globals.hashLogin.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.adapter.OuvidoriaAdapter;
import br.com.ralbenia.cliente.entity.OuvidoriaEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OuvidoriaActivity extends ProgressAppCompatActivity implements OuvidoriaAdapter.IOuvidoriaCaller {
    private TextView mTvHistorico;

    private RecyclerView       mRvOuvidoria;
    private OuvidoriaAdapter mOuvidoriaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument is the analytics name for this screen.
        setContentView(R.layout.activity_ouvidoria, getString(R.string.analytics_ouvidoria));
        ((TitleCustom) findViewById(R.id.titleCustom)).setTitle(getString(R.string.ouvidoria));

        // With an invalid login the session is ended, and none of the views, listeners or the
        // adapter below are set up.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        } else {
            mTvHistorico = (TextView) findViewById(R.id.tv_histórico);

            findViewById(R.id.tv_saiba_mais_ouvidoria).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OuvidoriaActivity.this, OuvidoriaSaibaMaisActivity.class);
                    startActivity(intent);
                }
            });

            findViewById(R.id.btn_adicionar_solicitacao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OuvidoriaActivity.this, OuvidoriaSolicitacaoActivity.class);
                    startActivity(intent);
                }
            });

            mRvOuvidoria = (RecyclerView) findViewById(R.id.rv_ouvidoria);

            // The adapter starts with an empty list and receives this activity as its caller, so
            // item taps arrive in onClickOuvidoria.
            mOuvidoriaAdapter = new OuvidoriaAdapter(OuvidoriaActivity.this, new ArrayList<OuvidoriaEntity.Lista.Data>(), this);
            mRvOuvidoria.setAdapter(mOuvidoriaAdapter);
            mRvOuvidoria.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.analytics_ouvidoria), false, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list on return from another screen, such as after adding a
        // request in OuvidoriaSolicitacaoActivity.
        init();
    }

    private void init(){
        showProgressWheel();
        mGlobals.mSyncService.historicoOuvidoria(Globals.hashLogin,
                new Callback<OuvidoriaEntity.Lista>() {
                    @Override
                    public void success(OuvidoriaEntity.Lista data, Response response) {
                        hideProgressWheel();
                        if (data.Result == Globals.RESULT_SUCCESS) {
                            // An empty history changes nothing: the views keep their current
                            // visibility and no message is shown.
                            if (data.Data.size() > 0) {
                                mTvHistorico.setVisibility(View.VISIBLE);
                                mRvOuvidoria.setVisibility(View.VISIBLE);
                                mOuvidoriaAdapter.setData(data.Data);
                                mOuvidoriaAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Any non-success result shows the server's message.
                            new ShowWarningMessage(OuvidoriaActivity.this, data.Message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressWheel();
                        mGlobals.showMessageService(OuvidoriaActivity.this, error);
                    }
                });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onClickOuvidoria(final OuvidoriaEntity.Lista.Data pedido) {
        showProgressWheel();
        if(pedido.protocolo != null && pedido.protocolo.length() > 0){
            mGlobals.mSyncService.protocoloOuvidoria(Globals.hashLogin,
                    pedido.protocolo,
                    new Callback<OuvidoriaEntity.SolicitacaoDetalhe>() {
                        @Override
                        public void success(OuvidoriaEntity.SolicitacaoDetalhe data, Response response) {
                            if (data.Result == Globals.RESULT_SUCCESS && data.Data != null) {
                                loadTipoSolicitacao(pedido, data);
                            } else {
                               hideProgressWheel();
                                new ShowWarningMessage(OuvidoriaActivity.this, data.Message);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            hideProgressWheel();
                            mGlobals.showMessageService(OuvidoriaActivity.this, error);
                        }
                    });
            }
            // The request above is asynchronous, so this line runs before either of its callbacks.
            hideProgressWheel();
        }


    /**
     * Fetches the full list of request types and copies the description whose tipoSolicitacaoId
     * equals the detail's type id into tipoSolicitacaoDescicao. If nothing matches, the field is
     * left as it was; if several entries match, the last one wins. Only then does it open the
     * detail screen.
     */
    private void loadTipoSolicitacao(final OuvidoriaEntity.Lista.Data pedido, final OuvidoriaEntity.SolicitacaoDetalhe solicitacaoDetalhe){
        mGlobals.mSyncService.tipoSolicitacaoOuvidoria(Globals.hashLogin
                , new Callback<OuvidoriaEntity.TipoSolicitacao>() {
                    @Override
                    public void success(OuvidoriaEntity.TipoSolicitacao data, Response response) {
                        if (data.Result == Globals.RESULT_SUCCESS && data.Data != null) {
                            // Fill in the description of the request's type
                            for(OuvidoriaEntity.TipoSolicitacao.Data d : data.Data){
                               if(d.tipoSolicitacaoId.equals(solicitacaoDetalhe.Data.tipoSolicitacaoId))
                                   solicitacaoDetalhe.Data.tipoSolicitacaoDescicao  = d.descricao;
                            }

                            hideProgressWheel();
                                Intent intent = new Intent(OuvidoriaActivity.this, OuvidoriaDetalheActivity.class);
                                // The detail and the tapped list item are passed under the keys
                                // "SolicitacaoDetalhe" and "Solicitacao".
                                intent.putExtra("SolicitacaoDetalhe", solicitacaoDetalhe);
                                intent.putExtra("Solicitacao", pedido);
                                startActivity(intent);

                        } else {
                            // A non-success result or null type list means the detail screen is
                            // not opened.
                            hideProgressWheel();
                            new ShowWarningMessage(OuvidoriaActivity.this, data.Message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressWheel();
                        mGlobals.showMessageService(OuvidoriaActivity.this, error);
                    }
                });
    }
}

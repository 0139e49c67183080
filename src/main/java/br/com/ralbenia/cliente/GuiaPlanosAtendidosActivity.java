/*
 * Shows, page by page, the plans one provider serves within one operadora, and opens a plan's PDF
 * on request. The provider and operadora come from the unimedId and prestadorId intent extras.
 * loadPlanosAtendidos sends the current mPagina to the service and hands the page number, the
 * final-page flag and the items to the adapter. newPage, the IGuiaPlanosAtendidosCaller callback
 * given to the adapter, sets mPagina and reloads. A server message replaces the list with a text
 * view, an empty page raises a warning that leads back, and an invalid token refreshes the login
 * and retries the same page.
 */
package br.com.ralbenia.cliente;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.GuiaPlanosAtendidosAdapter;
import br.com.ralbenia.cliente.adapter.IGuiaPlanosAtendidosCaller;
import br.com.ralbenia.cliente.entity.GuiaPlanosAtendidosEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GuiaPlanosAtendidosActivity extends ProgressAppCompatActivity implements IGuiaPlanosAtendidosCaller, IShowWarningMessageCaller {
    /**
     * Identifies the empty-result warning when its callback arrives in onShowWarningMessage.
     */
    private static final int TAG_RESULTADO_VAZIO = 1;

    private TextView mInformacao;
    private GuiaPlanosAtendidosAdapter mAdapter;
    private ListView mListView;

    private String mUnimedId;
    private String mPrestadorId;

    /**
     * The page sent to the service; it starts at 0 and only newPage changes it.
     */
    private int mPagina;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guia_consulta, "");

        TitleCustom titulo = findViewById(R.id.titleCustom);
        titulo.setTitle(getString(R.string.planos_prestador));

        findViewById(R.id.txt_sub_titulo).setVisibility(View.GONE);

        //region EXTRAS
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Without extras, both ids stay null and are sent as null.
            mPagina = 0;
            mUnimedId = getIntent().getExtras().getString("unimedId");
            mPrestadorId = getIntent().getExtras().getString("prestadorId");
        }
        //endregion

        //region INFORMACAO
        mInformacao = findViewById(R.id.informacao);
        //endregion

        //region ADAPTER
        mAdapter = new GuiaPlanosAtendidosAdapter(this, new ArrayList<>(), this);
        //endregion

        //region LIST
        mListView = findViewById(R.id.list_guia_consulta);
        // The adapter starts empty; every item comes from loadPlanosAtendidos.
        mListView.setAdapter(mAdapter);
        //endregion

        //region LOAD
        loadPlanosAtendidos();
        //endregion

        //region HIDE
        KeyboardHelper.hideKeyboard(this);
        //endregion
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //region LOAD
    private void loadPlanosAtendidos() {
        //region INIT
        showProgressWheel();
        //endregion

        //region SERVICE
        mGlobals.mSyncService.getGuiaMedicoNacionalPlanosPrestador(Globals.hashLogin, mUnimedId, mPrestadorId, mPagina, new Callback<GuiaPlanosAtendidosEntity>() {
            @Override
            public void success(GuiaPlanosAtendidosEntity result, Response response) {
                // Three outcomes: success with or without items, an invalid token that triggers a
                // refresh and retry, and any other result, whose message is shown in place of the
                // list.
                if (result.Result == Globals.RESULT_SUCCESS) {
                    if (result.Data != null && result.Data.items != null) {
                        // An empty page raises a warning and leaves the list and information views
                        // as they were.
                        if (result.Data.items.size() > 0) {
                            //region ADAPTER
                            mAdapter.setData(mPagina, result.Data.pagFinal, result.Data.items);
                            //endregion

                            //region VISIBLE
                            mListView.setVisibility(View.VISIBLE);
                            mInformacao.setVisibility(View.GONE);
                            //endregion
                        } else {
                            //region WARNING
                            new ShowWarningMessage(GuiaPlanosAtendidosActivity.this, getString(R.string.busca_sem_resultado), TAG_RESULTADO_VAZIO, GuiaPlanosAtendidosActivity.this);
                            //endregion
                        }
                    } else {
                        //region ADICIONA
                        mInformacao.setText(result.Message);
                        //endregion

                        //region VISIBLE
                        mInformacao.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        //endregion
                    }
                } else if (result.Result == Globals.RESULT_TOKEN_INVALID) {
                    //region SESSAO EXPIROU
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        // After the login refresh, the same mPagina is requested again.
                        @Override
                        public void success() {
                            //region LOAD
                            loadPlanosAtendidos();
                            //endregion
                        }
                    });
                    //endregion
                } else {
                    //region ADICIONA
                    mInformacao.setText(result.Message);
                    //endregion

                    //region VISIBLE
                    mInformacao.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    //endregion
                }

                //region INIT
                hideProgressWheel();
                //endregion
            }

            // On failure the list and the information text stay as they were.
            @Override
            public void failure(RetrofitError error) {
                //region INIT
                hideProgressWheel();
                //endregion

                //region MESSAGE ERROR
                mGlobals.showMessageService(GuiaPlanosAtendidosActivity.this, error);
                //endregion
            }
        });
        //endregion
    }
    //endregion

    //region BACKPRESSED
    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
    //endregion

    @Override
    public void onClickLink(GuiaPlanosAtendidosEntity.Data.PlanosAtendidos planosAtendidos) {
        //region PERMISSION
        String[] permissao = null;

        // The storage permission is requested only below API 30; from API 30 on, the PDF screen
        // opens with no check.
        if (Build.VERSION.SDK_INT < 30) {
            permissao = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        //endregion

        if (permissao != null && !Globals.checkPermission(this, permissao)) {
            //region REQUEST
            Globals.requestPermissions(this, permissao, 98);
            //endregion
        } else {
            //region ACHOU
            Intent intent = new Intent(this, GuiaPlanosAtendidosPdfActivity.class);
            // Requesting the permission doesn't open the PDF; only a tap made while the permission
            // is held does. The ANS registration number is passed as the document name.
            intent.putExtra("link", planosAtendidos.linkPdf);
            intent.putExtra("nome", planosAtendidos.guiaMedicoPlano.numRegistroAns);

            startActivity(intent);
            //endregion
        }
    }

    //region CALLBACK
    @Override
    public void newPage(int pagina) {
        //region ADICIONA
        mPagina = pagina;
        //endregion

        //region LOAD
        loadPlanosAtendidos();
        //endregion
    }

    @Override
    public void onShowWarningMessage(int tag, Object extra) {
        //region INIT
        switch (tag) {
            // Dismissing the empty-result warning leaves the screen, since there is nothing to
            // list.
            case TAG_RESULTADO_VAZIO:
                //region BACK
                onBackPressed();
                //endregion
                break;
        }
        //endregion
    }

    /**
     * Copy and share actions from a warning do nothing here.
     */
    @Override
    public void onShowWarningCopy(int tag, Object extra) {

    }
    @Override
    public void onShowWarningShare(int tag, Object extra) {

    }
    //endregion
}

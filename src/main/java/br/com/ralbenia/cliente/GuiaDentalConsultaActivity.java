/*
 * Loads dental provider listings from the sync service and shows them in a ListView. It loads
 * either the user's favorites or a paged search built from the request passed in the intent, and
 * the adapter filters the loaded rows by the text typed in the search box. onCreate reads the
 * intent extras, wires the search box and clear button to the adapter's filter, then calls
 * loadGuiaConsulta. The activity passes itself to the adapter as its IGuiaConsultaResponseCaller,
 * so newPage, onClick, onClickVerTodos and onClickFavorito are the callbacks it supplies. The
 * search field's tag remembers the last filter text so it can be re-applied after each load.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.adapter.GuiaConsultaResponseAdapter;
import br.com.ralbenia.cliente.adapter.IGuiaConsultaResponseCaller;
import br.com.ralbenia.cliente.entity.GuiaConsultaRequestEntity;
import br.com.ralbenia.cliente.entity.GuiaConsultaResponseEntity;
import br.com.ralbenia.cliente.entity.PostOkEntity;
import br.com.ralbenia.cliente.fragment.GuiaDetalhesDialogFragment;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GuiaDentalConsultaActivity extends ProgressAppCompatActivity implements IGuiaConsultaResponseCaller, IShowWarningMessageCaller {

    /**
     * Tag handed to ShowWarningMessage so that onShowWarningMessage knows confirming that dialog
     * should leave this screen.
     */
    private static final int TAG_RESULTADO_VAZIO = 1;
    private GuiaConsultaResponseAdapter mAdapter;
    /**
     * Request read from the intent extra "request"; it stays null when the intent has no extras,
     * and newPage changes its page field and reuses it.
     */
    private GuiaConsultaRequestEntity mGuiaRequest;

    private ListView mListView;

    private TextView mInformacao;
    private EditTextCustom mSearch;

    private SimpleDateFormat mFormatDate;
    /**
     * Chooses which service call loadGuiaConsulta makes; it is false unless the intent carries
     * "favoritos" set to true.
     */
    private boolean favoritos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guia_dental_consulta, "");

        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy");

        if(getIntent() != null && getIntent().getExtras() != null) {
            mGuiaRequest  = (GuiaConsultaRequestEntity) getIntent().getSerializableExtra("request");
            // When the request already carries a PLANO filter, the subtitle view is hidden.
            if(mGuiaRequest != null && !TextUtils.isEmpty(mGuiaRequest.getFilter("PLANO"))){
                TextView sub = (TextView)findViewById(R.id.txt_sub_titulo);
                sub.setVisibility(View.GONE);
            }
            this.favoritos  = getIntent().getBooleanExtra("favoritos", false);
            // In favorites mode only the title text changes here; the data source changes in
            // loadGuiaConsulta.
            if(favoritos){
                TextViewCustom title = (TextViewCustom)findViewById(R.id.titleCustom);
                title.setText(R.string.favoritos);
            }

        }

        mInformacao = (TextView)findViewById(R.id.informacao);

        mAdapter = new GuiaConsultaResponseAdapter(this,1,new ArrayList<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador>(),true, this);
        mListView = (ListView)findViewById(R.id.list_guia_consulta);
        mListView.setAdapter(mAdapter);
        mSearch = (EditTextCustom)findViewById(R.id.edt_filtro);
        // The tag starts as an empty string, so the TextUtils.isEmpty checks in the load callbacks
        // skip re-applying text before the user has typed anything.
        mSearch.setTag("");
        mSearch.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String text = v.getText().toString();
                    // This sets the tag on the inner edit text v, while the load callbacks read
                    // mSearch's tag, which the text watcher below keeps up to date.
                    v.setTag(text);
                    mAdapter.getFilter().filter(text != null ? text : "");
                    return true;
                }
                return false;
            }
        });
        mSearch.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change records the text in mSearch's tag and re-filters the adapter
                // at once, with null treated as an empty string.
                mSearch.setTag(charSequence != null ? charSequence.toString() : "");
                mAdapter.getFilter().filter(charSequence != null ? charSequence : "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        findViewById(R.id.clear_filtro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the box and filtering with an empty string makes the adapter show every
                // loaded row again.
                mSearch.setText("");
                mAdapter.getFilter().filter("");
            }
        });

        KeyboardHelper.hideKeyboard(this);

        // carregamento da guia
        loadGuiaConsulta(mGuiaRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Shows the progress wheel and calls one of two service methods. The favorites call sends only
     * the login hash, so the request and its page number only reach the search call. Both success
     * callbacks and both failure callbacks hide the wheel.
     */
    private void loadGuiaConsulta(GuiaConsultaRequestEntity request) {

        showProgressWheel();

        if(favoritos){
            mGlobals.mSyncService.getDentalFavoritos(mGlobals.hashLogin, new Callback<GuiaConsultaResponseEntity>() {
                @Override public void success(GuiaConsultaResponseEntity dataResponse, Response response) {

                    if (dataResponse != null) {
                        if (dataResponse.Result == Globals.RESULT_SUCCESS) {

                            if (dataResponse.Data != null && dataResponse.Data.guiaMedicoPrestador != null) {

                                if(dataResponse.Data.guiaMedicoPrestador.size() > 0 ) {

                                    // The server's page total is overwritten with -1 before the
                                    // page object is handed to the adapter in favorites mode.
                                    dataResponse.Data.page.total = -1;
                                    mAdapter.setData(dataResponse.Data.page, dataResponse.Data.guiaMedicoPrestador);
                                    mListView.setVisibility(View.VISIBLE);

                                    mInformacao.setVisibility(View.GONE);

                                    // Re-applies the remembered filter text to the new data;
                                    // setting the text fires the text watcher, which runs the
                                    // adapter filter again.
                                    String tag = (String)mSearch.getTag();
                                    if(!TextUtils.isEmpty(tag)) {
                                        mSearch.setText(tag);
                                    }
                                } else {
                                    // An empty favorites list shows the no-results text in place
                                    // of the list and keeps the screen open.
                                    mInformacao.setText(getString(R.string.busca_sem_resultado));
                                    mInformacao.setVisibility(View.VISIBLE);

                                    mListView.setVisibility(View.GONE);
                                }
                            } else {

                                // Não retornou dados
                                mInformacao.setText(dataResponse.Message);
                                mInformacao.setVisibility(View.VISIBLE);

                                mListView.setVisibility(View.GONE);
                            }
                        } else {
                            // In favorites mode a non-success result opens a warning tagged
                            // TAG_RESULTADO_VAZIO, so confirming it goes back.
                            new ShowWarningMessage(GuiaDentalConsultaActivity.this, dataResponse.Message, TAG_RESULTADO_VAZIO, GuiaDentalConsultaActivity.this);
                        }
                    }
                    // This also runs when the body is null, which leaves the list unchanged and
                    // only hides the wheel.
                    hideProgressWheel();
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    // A transport or HTTP error goes to the shared Globals message handler with
                    // this activity as context.
                    mGlobals.showMessageService(GuiaDentalConsultaActivity.this,error);
                }
            });
        } else {
            mGlobals.mSyncService.getDentalPrestadores(mGlobals.hashLogin, request, new Callback<GuiaConsultaResponseEntity>() {
                @Override public void success(GuiaConsultaResponseEntity dataResponse, Response response) {

                    if (dataResponse != null) {
                        if (dataResponse.Result == Globals.RESULT_SUCCESS) {
                            if (dataResponse.Data != null && dataResponse.Data.guiaMedicoPrestador != null) {
                                if(dataResponse.Data.guiaMedicoPrestador.size() > 0 ) {

                                    mAdapter.setData(dataResponse.Data.page, dataResponse.Data.guiaMedicoPrestador);
                                    mListView.setVisibility(View.VISIBLE);

                                    mInformacao.setVisibility(View.GONE);

                                    String tag = (String)mSearch.getTag();
                                    if(!TextUtils.isEmpty(tag)) {
                                        mSearch.setText(tag);
                                    }
                                } else {
                                    // An empty search result, unlike an empty favorites list,
                                    // shows a warning tagged TAG_RESULTADO_VAZIO, and confirming
                                    // it closes the screen.
                                    new ShowWarningMessage(GuiaDentalConsultaActivity.this,getString(R.string.busca_sem_resultado), TAG_RESULTADO_VAZIO, GuiaDentalConsultaActivity.this);

                                }
                            } else {

                                // Não retornou dados
                                mInformacao.setText(dataResponse.Message);
                                mInformacao.setVisibility(View.VISIBLE);

                                mListView.setVisibility(View.GONE);
                            }
                        } else {
                            // In search mode a non-success result shows the server message inline
                            // and hides the list, where favorites mode shows a warning dialog.
                            mInformacao.setText(dataResponse.Message);
                            mInformacao.setVisibility(View.VISIBLE);

                            mListView.setVisibility(View.GONE);
                        }
                    }
                    hideProgressWheel();
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    mGlobals.showMessageService(GuiaDentalConsultaActivity.this,error);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation goes through the base class's one-argument onBackPressed with true.
        super.onBackPressed(true);
    }

    @Override
    public void onClick(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador guiaMedicoPrestador) {

        // Opens the details screen and passes the tapped provider as the "guia" extra.
        Intent intent = new Intent(this, GuiaDentalDetalhesActivity.class);
        intent.putExtra("guia", guiaMedicoPrestador);
        startActivity(intent);
    }

    @Override
    public void onClickVerTodos(int id, GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador guia) {
        // Shows the details dialog under the fragment tag "guiaDetalhes", built from the id and
        // provider the adapter passes in.
        GuiaDetalhesDialogFragment newFragment = GuiaDetalhesDialogFragment.newInstance(id, guia);
        newFragment.show(getSupportFragmentManager(), "guiaDetalhes");
    }

    @Override
    public void onShowWarningCopy(int tag, Object response) {
    }

    @Override
    public void onShowWarningShare(int tag, Object response) {
    }

    @Override
    public void onShowWarningMessage(int tag, Object response) {
        // Only TAG_RESULTADO_VAZIO has an action, which is going back; any other tag does nothing.
        switch (tag) {
            case TAG_RESULTADO_VAZIO:
                onBackPressed();
                break;
            default:break;
        }

    }

    @Override
    public void newPage(int page) {
        // Stores the requested page number on the shared request and reloads. The adapter then
        // gets the new page through setData in the search callback.
        mGuiaRequest.page = page;
        // carregamento da guia
        loadGuiaConsulta(mGuiaRequest);
    }

    @Override
    public void onClickFavorito(final GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador prestador, final IGuiaConsultaResponseCaller.IGuiaConsultaReturnCaller caller) {
        // FavoritoRequest is an inner class, so creating it needs an enclosing
        // GuiaConsultaResponseEntity, and temp exists only for that.
        GuiaConsultaResponseEntity temp = new GuiaConsultaResponseEntity();
        GuiaConsultaResponseEntity.FavoritoRequest favorito = temp.new FavoritoRequest();
        favorito.idPrestador = prestador.prestador.id;
        // A favorito flag of "S", in any letter case, sends the add call; any other value sends
        // the remove call. Either way the caller gets true only when Result equals RESULT_SUCCESS.
        if(prestador.prestador.favorito.equalsIgnoreCase("S")){
            mGlobals.mSyncService.postDentalAdicionarFavorito(mGlobals.hashLogin,favorito, new Callback<PostOkEntity>() {
                @Override public void success(PostOkEntity dataResponse, Response response) {
                    hideProgressWheel();
                    // A non-success result reports false to the row through the same caller as a
                    // failure does.
                    if (dataResponse.Result == Globals.RESULT_SUCCESS) {
                        caller.onReturnFavorito(true);
                    } else {
                        caller.onReturnFavorito(false);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    // A network failure shows the raw Retrofit message and reports false, so the
                    // row reverts its toggle.
                    new ShowWarningMessage(GuiaDentalConsultaActivity.this, error.getMessage());
                    caller.onReturnFavorito(false);
                }
            });
        } else {
            // The remove branch mirrors the add branch: same request object, same result handling
            // and the same failure path.
            mGlobals.mSyncService.postDentalRemoverFavorito(mGlobals.hashLogin,favorito, new Callback<PostOkEntity>() {
                @Override public void success(PostOkEntity dataResponse, Response response) {
                    hideProgressWheel();
                    if (dataResponse.Result == Globals.RESULT_SUCCESS) {
                        caller.onReturnFavorito(true);
                    } else {
                        caller.onReturnFavorito(false);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    // As in the add branch, the raw Retrofit message is shown and false is
                    // reported so the row can revert its toggle.
                    new ShowWarningMessage(GuiaDentalConsultaActivity.this, error.getMessage());
                    caller.onReturnFavorito(false);
                }
            });
        }

    }
}

/*
 * Runs a form that sends a message to a health operator chosen by city. Each choice field opens a
 * list dialog, and the chosen item is kept as a view tag on the field. Picking a city loads that
 * city's operators, and picking a manifestation type fills the subject list from the type's nested
 * data. On create, the screen looks up the city from the last known location and loads the types.
 * Every request that gets an invalid-token result refreshes the login and then repeats itself with
 * the same arguments.
 */
package br.com.ralbenia.cliente;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import br.com.ralbenia.cliente.adapter.AbstractFiltroAdapter;
import br.com.ralbenia.cliente.adapter.IAbstractFiltroCaller;
import br.com.ralbenia.cliente.dialog.CidadeIBGEDialogFragment;
import br.com.ralbenia.cliente.dialog.FiltrosDialogFragment;
import br.com.ralbenia.cliente.entity.CidadeIBGEEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.FaleConoscoTipoEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.PostFaleConoscoUnimedEntity;
import br.com.ralbenia.cliente.entity.PostResponseStringEntity;
import br.com.ralbenia.cliente.entity.UnimedMaisProximaEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.CopyHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShareHelper;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.FoneEditTextCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FaleComUnimedActivity extends ProgressAppCompatActivity implements IAbstractFiltroCaller, IShowWarningMessageCaller {

    /**
     * TAG_ENVIADO is the action tag of the success dialog, while the other four identify which
     * adapter raised a selection in onClick. TAG_ENVIADO and TAG_CIDADES share the value 1 but are
     * compared in different callbacks.
     */
    private static final int TAG_ENVIADO = 1;
    private static final int TAG_CIDADES = 1;
    private static final int TAG_UNIMED = 2;
    private static final int TAG_TIPO_MANIFESTACAO = 3;
    private static final int TAG_ASSUNTO = 4;

    /**
     * Four of these choice fields hold their selection in the tag_abs_filtro tag, not in their
     * text. Phone and message are read as plain text only when sending.
     */
    private EditTextCustom mCidade;
    private EditTextCustom mUnimed;
    private EditTextCustom mTipoManifestacao;
    private EditTextCustom mAssunto;
    private FoneEditTextCustom mTelefone;
    private EditTextCustom mMensagem;

    private FiltrosDialogFragment mFiltrosFragment;
    private CidadeIBGEDialogFragment mCidadeIBGEFragment;

    /**
     * Each adapter holds the options for one field and carries its TAG_* so onClick knows where a
     * selection belongs. The city adapter is handed to the city dialog, not stored on the city
     * field.
     */
    private AbstractFiltroAdapter mAdapterCidade;
    private AbstractFiltroAdapter mAdapterUnimed;
    private AbstractFiltroAdapter mAdapterTipoManifestacao;
    private AbstractFiltroAdapter mAdapterAssunto;

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_REQUEST = 98;

    /**
     * These keep a reference to the dialog on screen so that showWarning and
     * showWarningTokenInvalido don't stack a second one over it.
     */
    public ShowWarningMessage mWarningTokenInvalido = null;
    public ShowWarningMessage mWarningMessage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fale_com_unimed, "");


        // The city field gets a null adapter, so its click listeners open the city search dialog
        // instead of a plain list. mAdapterCidade must already exist here because that dialog is
        // given this adapter.
        mAdapterCidade = new AbstractFiltroAdapter(this, new ArrayList<GuiaMedicoEntity.Data>(), TAG_CIDADES, getString(R.string.selecione_cidade), this);
        mCidade = createEditFiltro(R.id.edt_cidade, null);
        mUnimed = createEditFiltro(R.id.edt_unimed, mAdapterUnimed = new AbstractFiltroAdapter(this, new ArrayList<GuiaMedicoEntity.Data>(), TAG_UNIMED, getString(R.string.selecione_operadora), this));
        mTipoManifestacao = createEditFiltro(R.id.edt_tipo_manifestacao, mAdapterTipoManifestacao = new AbstractFiltroAdapter(this, new ArrayList<GuiaMedicoEntity.Data>(), TAG_TIPO_MANIFESTACAO, getString(R.string.selecione_tipo_manifestacao), this));
        mAssunto = createEditFiltro(R.id.edt_assunto, mAdapterAssunto = new AbstractFiltroAdapter(this, new ArrayList<GuiaMedicoEntity.Data>(), TAG_ASSUNTO, getString(R.string.selecione_assunto), this));

        // The fields must be bound before the location lookup and loadTipos run, because their
        // callbacks and startProgressBar use these fields.
        mTelefone = (FoneEditTextCustom) findViewById(R.id.edt_telefone);
        mMensagem = (EditTextCustom) findViewById(R.id.edt_mensagem);

        Button button = (Button)findViewById(R.id.btn_enviar);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickEnvia();
            }
        });

        // With a known position, an empty city name plus latitude and longitude is sent so the
        // service can find the city. Without a position, the user must pick the city by hand.
        if(Globals.mLocation != null && Globals.mLocation.getLatLng() != null){
            loadCidadesIBGE("", String.valueOf(Globals.mLocation.getLatLng().latitude), String.valueOf(Globals.mLocation.getLatLng().longitude));
        }

        loadTipos();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so a denied permission is asked for again each time the screen
        // comes back.
        if (!Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Globals.requestPermissions(FaleComUnimedActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST: {
                // The permission is checked again here rather than by reading grantResults. The
                // city lookup reads Globals.mLocation only in onCreate, so a location loaded here
                // does not fill the city on this screen instance.
                if (Globals.checkPermission(FaleComUnimedActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    mGlobals.loadLocation();
                }
                break;
            }
            default: {
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }

    /**
     * Turns a layout field into a read-only picker: typing is disabled, and both the text view and
     * the arrow view open a dialog. The adapter is stored as a tag on both views, so one shared
     * listener body can route either click. A null adapter means the city dialog.
     */
    public EditTextCustom createEditFiltro(int resource, AbstractFiltroAdapter adapter){

        EditTextCustom edt = (EditTextCustom) findViewById(resource);
        edt.setDown();
        edt.setEnable(false);
        edt.setClickable(true);

        edt.getDown().setTag(R.id.tag_guia_adapter, adapter);

        edt.getEditText().setTag(R.id.tag_guia_adapter, adapter);
        edt.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text comes from tag_search_filtro, which setFiltro writes only on the
                // edit text. For that reason, a click on the arrow view passes a null filter.
                AbstractFiltroAdapter adapter = (AbstractFiltroAdapter) v.getTag(R.id.tag_guia_adapter);
                if(adapter == null) openCidadeIBGEDialogFragment();
                else openFiltrosDialogFragment(adapter, adapter.getTitulo(), (String) v.getTag(R.id.tag_search_filtro));
            }
        });
        edt.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractFiltroAdapter adapter = (AbstractFiltroAdapter) v.getTag(R.id.tag_guia_adapter);
                if(adapter == null) openCidadeIBGEDialogFragment();
                else openFiltrosDialogFragment(adapter, adapter.getTitulo(), (String) v.getTag(R.id.tag_search_filtro));
            }
        });

        return edt;
    }

    /**
     * Creates a new dialog each time and keeps it in mCidadeIBGEFragment, so onClick can dismiss
     * it after a city is chosen.
     */
    public void openCidadeIBGEDialogFragment(){
        mCidadeIBGEFragment = new CidadeIBGEDialogFragment();
        mCidadeIBGEFragment.mAdapter = mAdapterCidade;

        mCidadeIBGEFragment.show(getSupportFragmentManager(), "FiltrosFragment");
    }

    public void openFiltrosDialogFragment(AbstractFiltroAdapter adapter, String nome, String filtro){
        // An adapter with no items opens nothing. For example, the operator picker does nothing
        // until loadUnimeds has filled its list for a city.
        if(adapter != null && adapter.getCount() != 0) {
            mFiltrosFragment = new FiltrosDialogFragment();
            mFiltrosFragment.mAdapter = adapter;
            mFiltrosFragment.mFiltro = filtro;
            mFiltrosFragment.mTituloNome = nome;
            mFiltrosFragment.mAbsFiltroEntity = null;

            mFiltrosFragment.show(getSupportFragmentManager(), "FiltrosFragment");
        }
    }


    /**
     * Only one city in the result is taken as a match. Zero or several results leave the city
     * field as it was and load no operators.
     */
    public void loadCidadesIBGE(final String cidade, final String lat, final String lng) {
        mCidade.startProgressBar();
        mGlobals.mSyncService.getCidadesIBGE(Globals.hashLogin, cidade, lat, lng, new Callback<CidadeIBGEEntity>() {

            @Override
            public void success(CidadeIBGEEntity entity, Response response) {
                mCidade.stopProgressBar();

                if(entity.Result == Globals.RESULT_SUCCESS) {

                    if(entity.Data != null && entity.Data.size() == 1) {

                        // The shown name joins city and state, for example "nome - uf". The id is
                        // the IBGE code, which loadUnimeds then uses to fetch the operators.
                        setFiltro(mCidade, new GuiaMedicoEntity.Data(entity.Data.get(0).codigoIBGE, entity.Data.get(0).nome + " - " + entity.Data.get(0).uf), "");
                        loadUnimeds(entity.Data.get(0).codigoIBGE);
                    }

                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    // After the login refresh succeeds, the lookup is repeated with the same city
                    // and coordinates.
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadCidadesIBGE(cidade, lat, lng);
                        }
                    });
                } else {
                    showWarning(entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mCidade.stopProgressBar();
                mGlobals.showMessageService(FaleComUnimedActivity.this, error);
            }
        });
    }

    /**
     * A selection exists only as the tag_abs_filtro tag on the inner edit text, which onClickEnvia
     * reads. Passing null data clears the text and both tags, so the field counts as unselected.
     */
    public void setFiltro(EditTextCustom edt, GuiaMedicoEntity.Data data, String filtro) {

        if (data != null) {
            edt.setText(data.nome);
            edt.getEditText().setTag(R.id.tag_abs_filtro, data);
            edt.getEditText().setTag(R.id.tag_search_filtro, filtro);
        } else {
            edt.setText("");
            edt.getEditText().setTag(R.id.tag_abs_filtro, null);
            edt.getEditText().setTag(R.id.tag_search_filtro, null);
        }

    }

    @Override
    public void onClick(GuiaMedicoEntity.Data data, String filtro, int tag) {

        if(tag == TAG_CIDADES){
            setFiltro(mCidade, data, filtro);
            // Changing the city reloads the operator list for the new IBGE code. Clearing the city
            // empties that list, so no operator from the old city stays selectable. The operator
            // field's own text and tag are cleared as well.
            setFiltro(mUnimed, null, null);
            if(data != null) loadUnimeds(data.id);
            else mAdapterUnimed.setData(new ArrayList<GuiaMedicoEntity.Data>());
            // The city dialog is separate from mFiltrosFragment, so it is dismissed here in
            // addition to the list dialog below.
            if (mCidadeIBGEFragment != null) mCidadeIBGEFragment.dismiss();
        } else if(tag == TAG_UNIMED){
            setFiltro(mUnimed, data, filtro);
        } else if(tag == TAG_TIPO_MANIFESTACAO){
            setFiltro(mTipoManifestacao, data, filtro);
            // A new type carries its subjects in data.object. The subject list is rebuilt from it,
            // and any earlier subject is cleared because setFiltro gets null data.
            if(data != null) {
                mAdapterAssunto.setData(createAssunto(data.object));
                setFiltro(mAssunto, null, filtro);
            } else {
                mAdapterAssunto.setData(new ArrayList<GuiaMedicoEntity.Data>());
            }
        } else if(tag == TAG_ASSUNTO){
            setFiltro(mAssunto, data, filtro);
        }

        if (mFiltrosFragment != null) mFiltrosFragment.dismiss();
    }

    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> list, String filtro, int tag) {

    }

    /**
     * Converts the raw subject list inside a type into adapter items, turning each numeric id into
     * a string: an Assunto with id 7 and label L becomes Data("7", L). A null object gives an
     * empty list. Any non-list object fails at the cast.
     */
    private List<GuiaMedicoEntity.Data> createAssunto(Object obj){

        List<GuiaMedicoEntity.Data> result = new ArrayList<>();

        if(obj != null) {
            List<FaleConoscoTipoEntity.Assunto> ll = (List<FaleConoscoTipoEntity.Assunto>) obj;
            if(ll != null){
                for (FaleConoscoTipoEntity.Assunto l : ll){
                    result.add(new GuiaMedicoEntity.Data(String.valueOf(l.id), l.label));
                }
            }
        }

        return result;
    }

    /**
     * With a null or empty IBGE code, no request is made and the progress bar never starts.
     */
    public void loadUnimeds(final String codigoIBGE) {

        if(!TextUtils.isEmpty(codigoIBGE)) {

            mUnimed.startProgressBar();
            // A null login hash is sent as an empty string rather than null.
            mGlobals.mSyncService.getUnimeds(Globals.hashLogin != null ? Globals.hashLogin : "", 1, codigoIBGE, new Callback<UnimedMaisProximaEntity>() {

                @Override
                public void success(UnimedMaisProximaEntity entity, Response response) {
                    mUnimed.stopProgressBar();

                    if (entity.Result == Globals.RESULT_SUCCESS) {

                        if (entity.Data != null && entity.Data.size() > 0) {
                            mAdapterUnimed.setData(entity.createGuiaMedico());

                            // A city with exactly one operator selects it at once, so the user
                            // need not open the list.
                            if(entity.Data.size() == 1){
                                setFiltro(mUnimed, mAdapterUnimed.getTag(0), null);
                            }
                        }

                    } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                        atualizaLogin(true, new IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                loadUnimeds(codigoIBGE);
                            }
                        });
                    } else {
                        showWarning(entity.Message);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mUnimed.stopProgressBar();
                    mGlobals.showMessageService(FaleComUnimedActivity.this, error);
                }
            });
        }
    }

    /**
     * Loads the manifestation types, each carrying its subjects, into the type picker.
     */
    public void loadTipos() {

        mTipoManifestacao.startProgressBar();

        mGlobals.mSyncService.getFaleConoscoTipo(Globals.hashLogin != null ? Globals.hashLogin : "", new Callback<FaleConoscoTipoEntity>() {

            @Override
            public void success(final FaleConoscoTipoEntity entity, Response response) {
                mTipoManifestacao.stopProgressBar();

                if (entity.Result == Globals.RESULT_SUCCESS) {

                    if (entity.Data != null && entity.Data.size() > 0) {

                        mAdapterTipoManifestacao.setData(entity.createGuiaMedico());

                        // With a single type, the type is selected and the subject list filled
                        // from it, but no subject is picked, so the user still has to choose one.
                        if(entity.Data.size() == 1){
                            GuiaMedicoEntity.Data data = mAdapterTipoManifestacao.getTag(0);
                            setFiltro(mTipoManifestacao, data, null);

                            mAdapterAssunto.setData(createAssunto(data.object));

                        }
                    }

                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadTipos();
                        }
                    });
                } else {
                    showWarning(entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mTipoManifestacao.stopProgressBar();
                mGlobals.showMessageService(FaleComUnimedActivity.this, error);
            }
        });
    }

    @Override
    public void onShowWarningShare(int tag, Object object) {
        // Acts only for tag 1 and a non-empty string. The object must be a String or the cast
        // throws.
        String compartilhar = (String) object;
        if(tag == 1 && !TextUtils.isEmpty(compartilhar)){
            ShareHelper.share(this, compartilhar, getString(R.string.app_name));
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object object) {
        // Same rule as sharing: tag 1 and non-empty text copy it to the clipboard and show a
        // confirmation toast.
        String copy = (String) object;
        if(tag == 1 && !TextUtils.isEmpty(copy)){
            CopyHelper.copy(this, copy);
            Globals.toastError(this, getString(R.string.mensagem_copiada));
        }
    }

    /**
     * Reads the four selections from their tags and the two text fields, then checks them in form
     * order. Only the first missing item is reported, in its own warning dialog, and nothing is
     * sent until all six are present.
     */
    private void onClickEnvia(){

        GuiaMedicoEntity.Data cidade = (GuiaMedicoEntity.Data) mCidade.getEditText().getTag(R.id.tag_abs_filtro);
        GuiaMedicoEntity.Data unimed = (GuiaMedicoEntity.Data) mUnimed.getEditText().getTag(R.id.tag_abs_filtro);
        GuiaMedicoEntity.Data tipoManifestacao = (GuiaMedicoEntity.Data) mTipoManifestacao.getEditText().getTag(R.id.tag_abs_filtro);
        GuiaMedicoEntity.Data assunto = (GuiaMedicoEntity.Data) mAssunto.getEditText().getTag(R.id.tag_abs_filtro);
        final String telefone = mTelefone.getText();
        final String mensagem = mMensagem.getText();

        if(cidade == null) new ShowWarningMessage(this, getString(R.string.selecione_uma_cidade));
        else if(unimed == null) new ShowWarningMessage(this, getString(R.string.selecione_operadora));
        else if(tipoManifestacao == null) new ShowWarningMessage(this, getString(R.string.selecione_tipo_manifestacao));
        else if(assunto == null) new ShowWarningMessage(this, getString(R.string.selecione_assunto));
        else if(TextUtils.isEmpty(telefone)) new ShowWarningMessage(this, getString(R.string.informe_telefone));
        else if(TextUtils.isEmpty(mensagem)) new ShowWarningMessage(this, getString(R.string.informe_mensagem));
        else {

            // The operator, type and subject ids are parsed with Integer.valueOf, so a non-numeric
            // id throws NumberFormatException. The city id and the operator name are sent as
            // strings.
            PostFaleConoscoUnimedEntity post = new PostFaleConoscoUnimedEntity(
                    cidade.id, telefone, mensagem, String.valueOf(DrawerLayoutEntity.ID_FALE_COM_UNIMED),
                    Integer.valueOf(tipoManifestacao.id),
                    Integer.valueOf(assunto.id),
                    Integer.valueOf(unimed.id), unimed.nome);

            // The wheel is hidden in both the success and the failure callbacks. A token-refresh
            // retry calls onClickEnvia again, which shows the wheel anew.
            showProgressWheel();
            mGlobals.mSyncService.postFaleComUnimed(Globals.hashLogin, post, new Callback<PostResponseStringEntity>() {

                @Override
                public void success(PostResponseStringEntity entity, Response response) {
                    hideProgressWheel();

                    if (entity.Result == Globals.RESULT_SUCCESS) {
                        // The success dialog carries TAG_ENVIADO, the action value that
                        // onShowWarningMessage, onShowWarningShare and onShowWarningCopy respond
                        // to, and it passes the server message as that action's data.
                        new ShowWarningMessage(FaleComUnimedActivity.this, getString(R.string.fale_com_operadora), entity.Message, TAG_ENVIADO, FaleComUnimedActivity.this, entity.Message, true, true);

                        // Invoca o evento de mensagem enviada com sucesso (Unimed)
                        Globals.logEventAnalytics(
                                getResources().getString(R.string.action_sucess),
                                getResources().getString(R.string.action),
                                getResources().getString(R.string.fale_com_operadora_enviou_mensagem),
                                false,
                                FaleComUnimedActivity.this
                        );

                    } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                        atualizaLogin(true, new IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                // The retry reads the fields again, so whatever the form holds at
                                // that moment is what gets posted.
                                onClickEnvia();
                            }
                        });
                    } else {
                        showWarning(entity.Message);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    mGlobals.showMessageService(FaleComUnimedActivity.this, error);
                }
            });
        }
    }

    @Override
    public void onShowWarningMessage(int actionType, Object object) {
        // Action 99 logs the user out through the navigation drawer. Action 1 calls the parent's
        // onBackPressed(true) directly, bypassing this class's override.
        if(actionType == 99){
            NavigationDrawerFragment.onClickSair(mGlobals, FaleComUnimedActivity.this, true);
        } else if(actionType == 1){
            super.onBackPressed(true);
        }
    }

    /**
     * While the previous token dialog is still showing, the call returns and the new message is
     * dropped. A dismissed dialog is released and replaced by a new one.
     */
    private void showWarningTokenInvalido(final String message){

        if(mWarningTokenInvalido != null && mWarningTokenInvalido.mAlertDialog.isShowing()) return;

        if(mWarningTokenInvalido != null && !mWarningTokenInvalido.mAlertDialog.isShowing()) mWarningTokenInvalido = null;

        mWarningTokenInvalido = new ShowWarningMessage(this, message, 99, this);
    }

    private void showWarning(final String message){

        // Same guard as for the token dialog: at most one general warning is on screen, and later
        // messages arriving while it shows are discarded.
        if(mWarningMessage != null && mWarningMessage.mAlertDialog.isShowing()) return;

        if(mWarningMessage != null && !mWarningMessage.mAlertDialog.isShowing()) mWarningMessage = null;

        mWarningMessage = new ShowWarningMessage(this, message);
    }
}

/*
 * Collects search filters for the provider guide and opens GuiaConsultaActivity with the resulting
 * GuiaConsultaRequestEntity. Each filter (state, city, neighborhood, plan, network, specialty,
 * resource type) is an EditTextCustom whose options come from mSyncService.getGuiaMedico, called
 * with a TAG_* code and a parent id, and are picked in a DialogSearch. The chosen Data is kept in
 * the field's R.id.tag_search_filtro tag, and a previous choice in R.id.tag_old_search_filtro.
 * When a list arrives, the inicializa* methods fill the field from the previous choice, a
 * single-entry list or the device location, and then start the next dependent load. The dependency
 * chain runs plan, then state, then city, then neighborhood, so changing a parent clears its
 * children and reloads them.
 */
package br.com.ralbenia.cliente;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralbenia.cliente.dialog.DialogSearch;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.GuiaConsultaRequestEntity;
import br.com.ralbenia.cliente.entity.GuiaConsultaRequestEntity.Filters;
import br.com.ralbenia.cliente.entity.GuiaConsultaRequestEntity.Geo;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity.Data;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.TitleCustom;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * mGlobals, used throughout for the sync service, configuration and messages, comes from the
 * ProgressAppCompatActivity base class.
 */
public class GuiaMedicoActivity extends ProgressAppCompatActivity {

    /**
     * Request code for the speech recognizer; onActivityResult matches it to recognise the
     * spoken-name result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * The TAG_* codes serve three purposes: they are the filter type sent to getGuiaMedico, the
     * option id given to DialogSearch (compared through getOpcao when a list arrives), and the key
     * used by getList, loadView, clearView and getIDPorFuncionalidade.
     */
    public static final int TAG_ESTADOS = 1;
    public static final int TAG_CIDADES = 2;
    public static final int TAG_BAIRRO = 3;
    public static final int TAG_PLANOS = 4;
    public static final int TAG_REDE = 5;
    public static final int TAG_ESPECIALIDADES = 6;
    public static final int TAG_RECURSOS = 7;

    private EditTextCustom mEdtNomeMedico;
    private Switch mChkUrgencia;
    private EditTextCustom mEdtEstado;
    private EditTextCustom mEdtCidade;
    private EditTextCustom mEdtBairro;
    private EditTextCustom mEdtEspecialidade;
    private EditTextCustom mEdtRede;
    private EditTextCustom mEdtRecursos;
    private EditTextCustom mEdtPlano;
    private ButtonCustom mBtnBuscar;
    /**
     * Cached option lists, one per filter. Each is null until its first load, and getList turns
     * null into an empty list. clearView resets a list to empty so that the next opening of the
     * dialog triggers a reload.
     */
    private List<Data> mListEstados;
    private List<Data> mListCidades;
    private List<Data> mListBairros;
    private List<Data> mListEspecialidades;
    private List<Data> mListRedes;
    private List<Data> mListRecursos;
    private List<Data> mListPlanos;
    /**
     * Set only when the intent carried a "request" extra. mGuiaRapido then chooses "SIMPLE" over
     * "ADVANCED" in onClickBuscar, and init copies the first filter value into the name field.
     */
    public GuiaConsultaRequestEntity mGuiaRequest;
    public boolean mGuiaRapido;
    /**
     * The dialog now on screen, or null. Load callbacks push fresh data into it only when its
     * option equals their own tag, and a choice made in it sets this back to null.
     */
    private DialogSearch mDialogSearch;
    /**
     * Link read from the service configuration. When it is empty, mCarteiraGama is hidden and gets
     * no click handler.
     */
    private String linkGama;
    private TextView mCarteiraGama;
    /**
     * Specialty name from the extras, possibly null. inicializaCampoEspecialidade uses it to
     * preselect a specialty by name when no previous id exists.
     */
    private String mNomeEspecialidade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_medico, getString(R.string.analytics_busca_rede));
        TitleCustom title = (TitleCustom) findViewById(R.id.titleCustom);
        title.setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_GUIA_MEDICO));
        // Both fields are reset before the extras are read, so they keep these defaults when no
        // "request" extra arrives.
        mGuiaRapido = false;
        mGuiaRequest = null;
        // Verifica se existe extras (externo)
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Quick search: the received request is forwarded straight to the results screen on
            // top of this one. It is removed from getIntent() so that later reads in this instance
            // no longer see it, while mGuiaRequest keeps it for init.
            if (getIntent().hasExtra("request")) {
                mGuiaRequest = (GuiaConsultaRequestEntity) getIntent().getSerializableExtra("request");
                mGuiaRapido = true;
                getIntent().removeExtra("request");

                Intent i = new Intent(this, GuiaConsultaActivity.class);
                i.putExtra("request", mGuiaRequest);
                i.putExtra("guiaRapido", mGuiaRapido);
                startActivity(i);
            }
        }

        // Null when absent; inicializaCampoEspecialidade tests it with TextUtils.isEmpty.
        mNomeEspecialidade = getIntent().getStringExtra("nomeEspecialidade");

        // Request code 98 is matched in onRequestPermissionsResult. A granted permission leads to
        // a location load, and Globals.mLocation feeds the state and city auto-selection and the
        // geo in the search request.
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        if (!Globals.checkPermission(this, permission)) {
            Globals.requestPermissions(this, new String[]{permission}, 98);
        }
        // Inicializa
        init();
    }

    private void init() {
        mEdtNomeMedico = (EditTextCustom) findViewById(R.id.edt_nome_medico);
        // The field's down image becomes a microphone, and clicking it starts speech input instead
        // of opening a dialog.
        mEdtNomeMedico.setImageDown(R.mipmap.ic_microfone);
        // Makes the keyboard show a search key. The listener below routes that key to
        // onClickBuscar, which bypasses the enabled state of the search button.
        mEdtNomeMedico.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEdtNomeMedico.setHint(mGlobals.getPlaceholderGuiaMedico());
        mEdtNomeMedico.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptSpeechInput();
            }
        });
        mEdtNomeMedico.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Consumes only the search action; returning false for other actions leaves them
                // to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    onClickBuscar();
                    return true;
                }
                return false;
            }
        });

        // Dados para pesquisa rapida
        if (mGuiaRequest != null) {
            // Only the first filter's value is copied into the name field, whatever that filter's
            // type is.
            if (mGuiaRequest.filters != null && mGuiaRequest.filters.size() > 0) {
                mEdtNomeMedico.setText(mGuiaRequest.filters.get(0).value);
            }
        }

        // A logged-in user gets a read-only plan field that is filled by loadPlano. A user who is
        // not logged in gets a plan field that opens the dialog.
        boolean login = Globals.validaLogin(mGlobals);

        mChkUrgencia = (Switch) findViewById(R.id.urgencia_emergencia);
        mEdtEstado = createEditFiltro(TAG_ESTADOS, true, getString(R.string.selecione_estado));
        mEdtCidade = createEditFiltro(TAG_CIDADES, true, getString(R.string.selecione_cidade));
        mEdtBairro = createEditFiltro(TAG_BAIRRO, true, getString(R.string.selecione_bairro));
        mEdtPlano = createEditFiltro(TAG_PLANOS, !login, getString(R.string.selecione_plano));
        mEdtEspecialidade = createEditFiltro(TAG_ESPECIALIDADES, true, getString(R.string.selecione_especialidade));
        mEdtRecursos = createEditFiltro(TAG_RECURSOS, true, getString(R.string.selecione_tipo_recurso));
        mEdtRede = createEditFiltro(TAG_REDE, true, getString(R.string.selecione_rede_referenciada));
        // The network field is shown here whatever visibility the layout gives it.
        mEdtRede.setVisibility(View.VISIBLE);
        mBtnBuscar = (ButtonCustom) findViewById(R.id.button_buscar);
        // No selection tags are set yet at this point, so the button starts disabled until state,
        // city and specialty are all chosen.
        mBtnBuscar.setEnabled(getEnableButton());
        mBtnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBuscar();
            }
        });
        // Uses the service's configured link to decide whether the shortcut text to the web view
        // is offered at all.
        linkGama = Globals.getValorConfigServico(DrawerLayoutEntity.ID_GUIA_MEDICO, Globals.LINK_GUIA_GAMA);
        mCarteiraGama = (TextView) findViewById(R.id.txt_carteira_gama);
        if (!TextUtils.isEmpty(linkGama)) {
            mCarteiraGama.setVisibility(View.VISIBLE);
            mCarteiraGama.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(GuiaMedicoActivity.this, WebViewActivity.class);
                    i.putExtra("servico_id", DrawerLayoutEntity.ID_GUIA_MEDICO);
                    i.putExtra("extra_url", linkGama);
                    i.putExtra("extra_titulo", Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_GUIA_MEDICO));
                    startActivity(i);
                }
            });
        } else {
            mCarteiraGama.setVisibility(View.GONE);
        }

        // Evento de acesso a tela
        Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.analytics_busca_rede), false, this);
        // A choice sent by the national guide's filter screen is selected again when its list
        // arrives, as a previous choice is.
        anterior(mEdtEstado, "estadoId", "estadoNome");
        anterior(mEdtCidade, "cidadeId", "cidadeNome");
        anterior(mEdtPlano, "planoId", "planoNome");
        // The network list is loaded up front only when a network id was sent, so that
        // inicializaCampo can reselect it. Otherwise the list loads the first time its dialog
        // opens.
        if (anterior(mEdtRede, "redeId", "redeNome")) {
            loadRedeReferenciada();
        }
        // Plans load immediately when the user is logged in, since the field cannot be opened
        // then, or when a plan was sent. A plan auto-selected from that list then loads
        // specialties.
        if (login || getIntent().hasExtra("planoId")) {
            loadPlano();
        }
        // The state list always loads here. The plan load above is asynchronous, so usually no
        // plan is selected yet and an empty parent id is sent.
        loadEstado();
    }

    /** Keeps the choice sent in the extras as the field's previous one; true when one was sent. */
    private boolean anterior(EditTextCustom campo, String id, String nome) {
        boolean enviado = getIntent().hasExtra(id);
        if (enviado) {
            // Only the previous-choice tag is set, so the field stays empty until the matching
            // list arrives and an inicializa* method finds the id in it.
            campo.setTag(R.id.tag_old_search_filtro, new Data(getIntent().getStringExtra(id), getIntent().getStringExtra(nome)));
        }
        return enviado;
    }

    /**
     * Binds the field for a TAG_* code. For a modal field, the text cannot be edited, and clicks
     * on the text or the down image both open the search dialog. A non-modal field is disabled
     * with no listeners, and only setCampoSelecionado can fill it.
     */
    public EditTextCustom createEditFiltro(final int tag, boolean isModal, final String title) {
        final EditTextCustom edt = (EditTextCustom) findViewById(getIDPorFuncionalidade(tag));
        if (isModal) {
            edt.setDown();
            edt.setEnable(false);
            edt.setClickable(true);
            edt.getEditText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFiltrosDialogFragment(tag, edt, title);
                }
            });
            edt.getDown().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFiltrosDialogFragment(tag, edt, title);
                }
            });
        } else {
            edt.setEnable(false);
        }
        return edt;
    }

    /**
     * Enforces the location hierarchy before a dialog opens: cities need a selected state and
     * neighborhoods need a selected city. Otherwise a warning is shown and false is returned.
     * Every other tag passes.
     */
    private boolean validaSelecao(int tag) {
        if (tag == TAG_CIDADES) {
            Data data = (Data) mEdtEstado.getTag(R.id.tag_search_filtro);
            if (data == null) {
                new ShowWarningMessage(this, getString(R.string.atencao), getString(R.string.por_favor_selecione_um_estado));
                return false;
            }
        } else if (tag == TAG_BAIRRO) {
            Data data = (Data) mEdtCidade.getTag(R.id.tag_search_filtro);
            if (data == null) {
                new ShowWarningMessage(this, getString(R.string.atencao), getString(R.string.por_favor_selecione_uma_cidade));
                return false;
            }
        }
        return true;
    }

    public void openFiltrosDialogFragment(final int tag, final EditTextCustom edt, String title) {
        if (validaSelecao(tag)) {
            List<Data> list = getList(tag);
            // The current selection is handed to the dialog together with the cached list, which
            // may be empty.
            Data old = (Data) edt.getTag(R.id.tag_search_filtro);
            mDialogSearch = DialogSearch.newInstance(tag, title, getOpcoesFixa(tag), old, list, new DialogSearch.IDialogSearchCaller() {
                @Override
                public void onClick(Data data) {
                    // A null choice clears the text and the tag alike.
                    edt.setText(data != null ? data.nome : "");
                    edt.setTag(R.id.tag_search_filtro, data);
                    // Runs before the button refresh so that getEnableButton sees the dependent
                    // fields already cleared.
                    clearView(tag);
                    mBtnBuscar.setEnabled(getEnableButton());
                    mDialogSearch = null;
                }

                @Override
                public void onClickOpFixa(String s) {
                    edt.setText("");
                    edt.setTag(R.id.tag_search_filtro, null);
                    clearView(tag);
                    mBtnBuscar.setEnabled(getEnableButton());
                    mDialogSearch = null;
                }
            });
            mDialogSearch.showDialog(getSupportFragmentManager(), "DialogSearch");
            // The dialog opens at once. When the cache is empty a load starts, and its callback
            // fills this same dialog through setData, because mDialogSearch.getOpcao() equals the
            // tag.
            if (!(list != null && list.size() != 0)) {
                loadView(tag);
            }
        }
    }

    /**
     * Neighborhood, plan, network and resource type get a "none of the options below" entry. For
     * state, city and specialty an empty string is passed.
     */
    private String getOpcoesFixa(int tag) {
        if (tag == TAG_BAIRRO || tag == TAG_PLANOS || tag == TAG_REDE || tag == TAG_RECURSOS) {
            return getString(R.string.nenhuma_opcao_abaixo);
        }
        return "";
    }

    /**
     * Never returns null: a missing cache and an unknown tag both give a new empty list.
     */
    private List<Data> getList(int tag) {
        switch (tag) {
            case TAG_ESTADOS:
                return mListEstados == null ? new ArrayList<Data>() : mListEstados;
            case TAG_CIDADES:
                return mListCidades == null ? new ArrayList<Data>() : mListCidades;
            case TAG_BAIRRO:
                return mListBairros == null ? new ArrayList<Data>() : mListBairros;
            case TAG_PLANOS:
                return mListPlanos == null ? new ArrayList<Data>() : mListPlanos;
            case TAG_REDE:
                return mListRedes == null ? new ArrayList<Data>() : mListRedes;
            case TAG_ESPECIALIDADES:
                return mListEspecialidades == null ? new ArrayList<Data>() : mListEspecialidades;
            case TAG_RECURSOS:
                return mListRecursos == null ? new ArrayList<Data>() : mListRecursos;
            default:
                return new ArrayList<Data>();
        }
    }

    /**
     * Clears the fields that depend on the changed one and empties their caches. A resource-type
     * or network change clears nothing. Worked case for a plan change: the state is cleared, and
     * its old value is kept and reloaded with the new plan id. The city and neighborhood loads see
     * no selected state or city and do nothing. When inicializaEstado reselects the old state,
     * loadCidade runs, which then leads to loadBairro.
     */
    private void clearView(int tag) {
        switch (tag) {
            case TAG_ESTADOS:
                mListCidades = new ArrayList<>();
                mListBairros = new ArrayList<>();
                clearFiltro(TAG_CIDADES, mEdtCidade);
                clearFiltro(TAG_BAIRRO, mEdtBairro);
                break;
            case TAG_CIDADES:
                mListBairros = new ArrayList<>();
                clearFiltro(TAG_BAIRRO, mEdtBairro);
                break;
            case TAG_PLANOS:
                mListEstados = new ArrayList<>();
                mListCidades = new ArrayList<>();
                mListBairros = new ArrayList<>();
                mListEspecialidades = new ArrayList<>();
                mListRedes = new ArrayList<>();
                clearFiltro(TAG_ESTADOS, mEdtEstado);
                clearFiltro(TAG_CIDADES, mEdtCidade);
                clearFiltro(TAG_BAIRRO, mEdtBairro);
                clearFiltro(TAG_ESPECIALIDADES, mEdtEspecialidade);
                clearFiltro(TAG_REDE, mEdtRede);
                break;
            default:
                break;
        }
    }

    private void loadView(int tag) {
        switch (tag) {
            case TAG_ESTADOS:
                loadEstado();
                break;
            case TAG_CIDADES:
                loadCidade();
                break;
            case TAG_BAIRRO:
                loadBairro();
                break;
            case TAG_ESPECIALIDADES:
                loadEspecialidade();
                break;
            case TAG_PLANOS:
                loadPlano();
                break;
            case TAG_RECURSOS:
                loadRecursos();
                break;
            case TAG_REDE:
                loadRedeReferenciada();
                break;
            default:
                break;
        }
    }

    /**
     * A field that had a selection moves it to the previous-choice tag and reloads its list so the
     * inicializa* step can reselect it if it is still offered. A field with no selection keeps its
     * earlier previous-choice tag and is not reloaded.
     */
    private void clearFiltro(int tag, EditTextCustom edt) {
        if (edt != null) {
            Data old = (Data) edt.getTag(R.id.tag_search_filtro);
            edt.setText("");
            edt.setTag(R.id.tag_search_filtro, null);
            if (old != null) {
                edt.setTag(R.id.tag_old_search_filtro, old);
                loadView(tag);
            }
        }
    }

    /**
     * The button needs state, city and specialty, each with both a Data tag and non-empty text.
     * Plan, network, neighborhood and resource type are optional.
     */
    private boolean getEnableButton() {
        Data dataEstado = (Data) mEdtEstado.getTag(R.id.tag_search_filtro);
        Data dataCidade = (Data) mEdtCidade.getTag(R.id.tag_search_filtro);
        Data dataEspecialidade = (Data) mEdtEspecialidade.getTag(R.id.tag_search_filtro);
        return dataEstado != null && !TextUtils.isEmpty(mEdtEstado.getText()) &&
                dataCidade != null && !TextUtils.isEmpty(mEdtCidade.getText()) &&
                dataEspecialidade != null && !TextUtils.isEmpty(mEdtEspecialidade.getText());
    }

    /**
     * Plans are requested with an empty parent id, so the list does not depend on other fields.
     */
    private void loadPlano() {
        mEdtPlano.startProgressBar();
        mGlobals.mSyncService.getGuiaMedico(Globals.hashLogin, TAG_PLANOS, "", new Callback<GuiaMedicoEntity>() {
            @Override
            public void success(GuiaMedicoEntity obj, Response response) {
                // A non-success Result shows a generic error. A success with null Data only stops
                // the progress bar.
                if (obj.Result == Globals.RESULT_SUCCESS) {
                    mEdtPlano.stopProgressBar();
                    if (obj.Data != null) {
                        mListPlanos = obj.Data;
                        inicializaPlano(obj.Data);
                        if (mDialogSearch != null && mDialogSearch.getOpcao() == TAG_PLANOS) {
                            mDialogSearch.setData(obj.Data);
                        }
                    }
                } else {
                    mEdtPlano.stopProgressBar();
                    new ShowWarningMessage(GuiaMedicoActivity.this, getString(R.string.http_error));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mEdtPlano.stopProgressBar();
                mGlobals.showMessageService(GuiaMedicoActivity.this, error);
            }
        });
    }

    /**
     * States are filtered by the selected plan id, or by an empty id when none is selected.
     */
    private void loadEstado() {
        Data dataPlano = (Data) mEdtPlano.getTag(R.id.tag_search_filtro);
        mEdtEstado.startProgressBar();
        mGlobals.mSyncService.getGuiaMedico(Globals.hashLogin, TAG_ESTADOS, dataPlano != null ? dataPlano.id : "",
                new Callback<GuiaMedicoEntity>() {
                    @Override
                    public void success(GuiaMedicoEntity obj, Response response) {
                        if (obj.Result == Globals.RESULT_SUCCESS) {
                            mEdtEstado.stopProgressBar();
                            // No null check here: a null Data is cached as null (getList copes)
                            // and inicializaEstado ignores it.
                            mListEstados = obj.Data;
                            inicializaEstado(obj.Data);
                            if (mDialogSearch != null && mDialogSearch.getOpcao() == TAG_ESTADOS) {
                                mDialogSearch.setData(obj.Data);
                            }
                        } else {
                            mEdtEstado.stopProgressBar();
                            new ShowWarningMessage(GuiaMedicoActivity.this, getString(R.string.http_error));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mEdtEstado.stopProgressBar();
                        mGlobals.showMessageService(GuiaMedicoActivity.this, error);
                    }
                });
    }

    /**
     * Does nothing without a selected state, so callers such as clearFiltro need not check. The
     * state id is the parent id.
     */
    private void loadCidade() {
        if (mEdtEstado.getTag(R.id.tag_search_filtro) != null) {
            Data dataEstado = (Data) mEdtEstado.getTag(R.id.tag_search_filtro);
            if (dataEstado != null) {
                mEdtCidade.startProgressBar();
                mGlobals.mSyncService.getGuiaMedico(Globals.hashLogin, TAG_CIDADES, dataEstado.id, new Callback<GuiaMedicoEntity>() {
                    @Override
                    public void success(GuiaMedicoEntity obj, Response response) {
                        if (obj.Result == Globals.RESULT_SUCCESS) {
                            mEdtCidade.stopProgressBar();
                            if (obj.Data != null) {
                                mListCidades = obj.Data;
                                inicializaCidade(obj.Data);
                                if (mDialogSearch != null && mDialogSearch.getOpcao() == TAG_CIDADES) {
                                    mDialogSearch.setData(obj.Data);
                                }
                            }
                        } else {
                            mEdtCidade.stopProgressBar();
                            new ShowWarningMessage(GuiaMedicoActivity.this, getString(R.string.http_error));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mEdtCidade.stopProgressBar();
                        mGlobals.showMessageService(GuiaMedicoActivity.this, error);
                    }
                });
            }
        }
    }

    /**
     * Does nothing without a selected city. The city id is the parent id of the neighborhood
     * request.
     */
    private void loadBairro() {
        if (mEdtCidade.getTag(R.id.tag_search_filtro) != null) {
            Data dataCidade = (Data) mEdtCidade.getTag(R.id.tag_search_filtro);
            if (dataCidade != null) {
                mEdtBairro.startProgressBar();
                mGlobals.mSyncService.getGuiaMedico(Globals.hashLogin, TAG_BAIRRO, dataCidade.id, new Callback<GuiaMedicoEntity>() {
                    @Override
                    public void success(GuiaMedicoEntity obj, Response response) {
                        if (obj.Result == Globals.RESULT_SUCCESS) {
                            mEdtBairro.stopProgressBar();
                            if (obj.Data != null) {
                                mListBairros = obj.Data;
                                inicializaBairro(obj.Data);
                                if (mDialogSearch != null && mDialogSearch.getOpcao() == TAG_BAIRRO) {
                                    mDialogSearch.setData(obj.Data);
                                }
                            }
                        } else {
                            mEdtBairro.stopProgressBar();
                            new ShowWarningMessage(GuiaMedicoActivity.this, getString(R.string.http_error));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mEdtBairro.stopProgressBar();
                        mGlobals.showMessageService(GuiaMedicoActivity.this, error);
                    }
                });
            }
        }
    }

    /**
     * Specialties are filtered by the selected plan id, or by an empty id.
     */
    private void loadEspecialidade() {
        Data dataPlano = (Data) mEdtPlano.getTag(R.id.tag_search_filtro);
        mEdtEspecialidade.startProgressBar();
        mGlobals.mSyncService.getGuiaMedico(Globals.hashLogin, TAG_ESPECIALIDADES, dataPlano != null ? dataPlano.id : "", new Callback<GuiaMedicoEntity>() {
            @Override
            public void success(GuiaMedicoEntity obj, Response response) {
                if (obj.Result == Globals.RESULT_SUCCESS) {
                    mEdtEspecialidade.stopProgressBar();
                    if (obj.Data != null) {
                        mListEspecialidades = obj.Data;
                        inicializaCampoEspecialidade(mEdtEspecialidade, obj.Data);
                        if (mDialogSearch != null && mDialogSearch.getOpcao() == TAG_ESPECIALIDADES) {
                            mDialogSearch.setData(obj.Data);
                        }
                    }
                } else {
                    mEdtEspecialidade.stopProgressBar();
                    new ShowWarningMessage(GuiaMedicoActivity.this, getString(R.string.http_error));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mEdtEspecialidade.stopProgressBar();
                mGlobals.showMessageService(GuiaMedicoActivity.this, error);
            }
        });
    }

    /**
     * Networks are filtered by the selected plan id, or by an empty id, like specialties.
     */
    private void loadRedeReferenciada() {
        Data dataPlano = (Data) mEdtPlano.getTag(R.id.tag_search_filtro);
        mEdtRede.startProgressBar();
        mGlobals.mSyncService.getGuiaMedico(Globals.hashLogin, TAG_REDE, dataPlano != null ? dataPlano.id : "", new Callback<GuiaMedicoEntity>() {
            @Override
            public void success(GuiaMedicoEntity obj, Response response) {
                if (obj.Result == Globals.RESULT_SUCCESS) {
                    mEdtRede.stopProgressBar();
                    if (obj.Data != null) {
                        mListRedes = obj.Data;
                        inicializaCampo(mEdtRede, obj.Data);
                        if (mDialogSearch != null && mDialogSearch.getOpcao() == TAG_REDE) {
                            mDialogSearch.setData(obj.Data);
                        }
                    }
                } else {
                    mEdtRede.stopProgressBar();
                    new ShowWarningMessage(GuiaMedicoActivity.this, getString(R.string.http_error));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mEdtRede.stopProgressBar();
                mGlobals.showMessageService(GuiaMedicoActivity.this, error);
            }
        });
    }

    /**
     * Resource types take no parent id and depend on no other field.
     */
    private void loadRecursos() {
        mEdtRecursos.startProgressBar();
        mGlobals.mSyncService.getGuiaMedico(Globals.hashLogin, TAG_RECURSOS, "", new Callback<GuiaMedicoEntity>() {
            @Override
            public void success(GuiaMedicoEntity obj, Response response) {
                if (obj.Result == Globals.RESULT_SUCCESS) {
                    mEdtRecursos.stopProgressBar();
                    if (obj.Data != null) {
                        mListRecursos = obj.Data;
                        inicializaCampo(mEdtRecursos, obj.Data);
                        if (mDialogSearch != null && mDialogSearch.getOpcao() == TAG_RECURSOS) {
                            mDialogSearch.setData(obj.Data);
                        }
                    }
                } else {
                    mEdtRecursos.stopProgressBar();
                    new ShowWarningMessage(GuiaMedicoActivity.this, getString(R.string.http_error));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mEdtRecursos.stopProgressBar();
                mGlobals.showMessageService(GuiaMedicoActivity.this, error);
            }
        });
    }

    /**
     * True only when the device location yields a state abbreviation that equals, ignoring case,
     * the id of the selected state. No location, an empty abbreviation or no selection gives
     * false.
     */
    private boolean validaEstadoLocalizacao() {
        String uf = Globals.mLocation != null ? Globals.mLocation.getUfSigla(Globals.mLocation.getUf()) : "";
        if (!TextUtils.isEmpty(uf)) {
            Data data = (Data) mEdtEstado.getTag(R.id.tag_search_filtro);
            return data != null && Validacao.isEqualsIgnoreCase(uf, data.id);
        }
        return false;
    }

    /**
     * A single plan is selected regardless of any previous choice. Otherwise the previous plan id
     * is looked up case-insensitively. Either way a selection loads the specialties for that plan,
     * while the state list is not reloaded.
     */
    private void inicializaPlano(List<Data> list) {
        if (list != null && list.size() == 1) {
            setCampoSelecionado(mEdtPlano, list.get(0));
            loadEspecialidade();
        } else if (list != null) {// Verifica se contem objeto antigo campo Plano
            Data old = (Data) mEdtPlano.getTag(R.id.tag_old_search_filtro);
            String idOld = old != null ? old.id : "";
            for (Data d : list) {
                if (Validacao.isEqualsIgnoreCase(d.id, idOld)) {
                    setCampoSelecionado(mEdtPlano, d);
                    loadEspecialidade();
                    return;
                }
            }
        }
    }

    /**
     * An existing state selection is kept. A single-entry list is selected without loading cities.
     * Otherwise the previous id, or the location abbreviation when no previous choice exists, must
     * equal a state id exactly, including case, and a match then loads its cities.
     */
    private void inicializaEstado(ArrayList<Data> list) {
        if (list != null) {
            // Seta o estado da GPS se ja nao tiver algum setado
            Data data = (Data) mEdtEstado.getTag(R.id.tag_search_filtro);
            if (data == null) {
                if (list.size() == 1) {
                    setCampoSelecionado(mEdtEstado, list.get(0));
                } else {
                    String id;//verifica se existe antigo selecionado ou GPS

                    Data old = (Data) mEdtEstado.getTag(R.id.tag_old_search_filtro);
                    id = old != null ? old.id : (Globals.mLocation != null ? Globals.mLocation.getUfSigla(Globals.mLocation.getUf()) : "");

                    if (!TextUtils.isEmpty(id)) {
                        for (Data d : list) {
                            if (d.id.equals(id)) {
                                setCampoSelecionado(mEdtEstado, d);
                                loadCidade();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The order differs from states: the previous id is checked first, case-insensitively, then a
     * single entry, then the location's city name against each entry's nome. A match by previous
     * id or location loads neighborhoods; the single-entry branch does not.
     */
    private void inicializaCidade(List<Data> list) {
        Data old;
        if (list != null) {
            Data data = ((Data) mEdtCidade.getTag(R.id.tag_search_filtro));
            if (data == null) {
                old = ((Data) mEdtCidade.getTag(R.id.tag_old_search_filtro));
                String id = old != null ? old.id : "";
                if (!TextUtils.isEmpty(id)) {
                    for (Data d : list) {
                        if (d.id.equalsIgnoreCase(id)) {
                            setCampoSelecionado(mEdtCidade, d);
                            loadBairro();
                            break;
                        }
                    }
                } else if (list.size() == 1) {
                    setCampoSelecionado(mEdtCidade, list.get(0));
                } else {
                    String cidade = Globals.mLocation != null ? Globals.mLocation.getCidade() : "";
                    for (Data d : list) {
                        if (Validacao.isEqualsIgnoreCase(d.nome, cidade)) {
                            setCampoSelecionado(mEdtCidade, d);
                            loadBairro();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * No load follows a neighborhood choice, since no other field depends on it.
     */
    private void inicializaBairro(List<Data> list) {
        if (list != null) {
            Data data = (Data) mEdtBairro.getTag(R.id.tag_search_filtro);
            if (data == null) {
                Data old = (Data) mEdtBairro.getTag(R.id.tag_old_search_filtro);
                String id = old != null ? old.id : "";
                if (!TextUtils.isEmpty(id)) {
                    for (Data d : list) {
                        if (Validacao.isEqualsIgnoreCase(d.nome, id)) {
                            setCampoSelecionado(mEdtBairro, d);
                            break;
                        }
                    }
                } else if (list.size() == 1) {
                    setCampoSelecionado(mEdtBairro, list.get(0));
                }
            }
        }
    }

    /**
     * Shared by network and resource type. The current choice is kept, otherwise the previous id
     * is matched ignoring case, and only without a previous id is a single-entry list
     * auto-selected.
     */
    private void inicializaCampo(EditTextCustom campo, List<Data> list) {
        if (list != null) {
            Data data = (Data) campo.getTag(R.id.tag_search_filtro);
            if (data == null) {
                Data old = (Data) campo.getTag(R.id.tag_old_search_filtro);
                String id = old != null ? old.id : "";
                if (!TextUtils.isEmpty(id)) {
                    for (Data d : list) {
                        if (Validacao.isEqualsIgnoreCase(d.id, id)) {
                            setCampoSelecionado(campo, d);
                            break;
                        }
                    }
                } else if (list.size() == 1) {
                    setCampoSelecionado(campo, list.get(0));
                }
            }
        }
    }

    /**
     * Like inicializaCampo, with a specialty name from the extras checked between the previous id
     * and the single-entry rule. With a name set but not found, nothing is selected, even in a
     * one-entry list, because the single-entry branch is not reached.
     */
    private void inicializaCampoEspecialidade(EditTextCustom campo, List<Data> list) {
        if (list != null) {
            Data data = (Data) campo.getTag(R.id.tag_search_filtro);
            if (data == null) {
                Data old = (Data) campo.getTag(R.id.tag_old_search_filtro);
                String id = old != null ? old.id : "";
                if (!TextUtils.isEmpty(id)) {
                    for (Data d : list) {
                        if (Validacao.isEqualsIgnoreCase(d.id, id)) {
                            setCampoSelecionado(campo, d);
                            break;
                        }
                    }
                } else if (!TextUtils.isEmpty(mNomeEspecialidade)) {
                    for (Data d : list) {
                        if (Validacao.isEqualsIgnoreCase(d.nome, mNomeEspecialidade)) {
                            setCampoSelecionado(campo, d);
                            break;
                        }
                    }
                } else if (list.size() == 1) {
                    setCampoSelecionado(campo, list.get(0));
                }
            }
        }
    }

    /**
     * Keeps the field disabled after filling it. It runs no clearView, so callers start any
     * dependent load themselves.
     */
    private void setCampoSelecionado(EditTextCustom campo, Data d) {
        if (campo != null && d != null) {
            campo.setText(d.nome);
            campo.setTag(R.id.tag_search_filtro, d);
            campo.setEnable(false);
        }
    }

    /**
     * Shows the speech input dialog
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));

        // A device with no speech recognizer makes startActivityForResult throw
        // ActivityNotFoundException, and a toast is shown instead.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // The first entry is taken as the recognised text. It only fills the name field
                // and does not start a search.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    mEdtNomeMedico.setText(result.get(0));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 98: {
                // Re-checks the permission instead of reading grantResults. Globals.mLocation is
                // later read by the state and city auto-selection and by the geo of the request.
                if (Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    mGlobals.loadLocation();
                }
            }
        }
    }

    private void onClickBuscar() {
        List<Filters> filtros = new ArrayList<>();
        // The trimmed name is sent as a SEARCH filter only when non-empty.
        String nome = mEdtNomeMedico.getText().trim();
        if (!TextUtils.isEmpty(nome)) {
            filtros.add(new Filters("SEARCH", nome));
        }

        // A state is the one mandatory filter on this path. Every other filter is added only when
        // its field has a Data tag, in the fixed order shown.
        Data dataEstado = (Data) mEdtEstado.getTag(R.id.tag_search_filtro);
        if (dataEstado != null) {
            filtros.add(new Filters("ESTADO", dataEstado.id));
            Data dataCidade = (Data) mEdtCidade.getTag(R.id.tag_search_filtro);
            String strMunicipio = "";
            if (dataCidade != null) {
                strMunicipio = dataCidade.id;
                filtros.add(new Filters("CIDADE", dataCidade.id));
            }
            Data dataBairro = (Data) mEdtBairro.getTag(R.id.tag_search_filtro);
            if (dataBairro != null) {
                filtros.add(new Filters("BAIRRO", dataBairro.id));
            }
            Data dataPlano = (Data) mEdtPlano.getTag(R.id.tag_search_filtro);
            if (dataPlano != null) {
                filtros.add(new Filters("PLANO", dataPlano.id));
            }
            Data dataRede = (Data) mEdtRede.getTag(R.id.tag_search_filtro);
            if (dataRede != null) {
                filtros.add(new Filters("REDE", dataRede.id));
            }
            Data dataEspec = (Data) mEdtEspecialidade.getTag(R.id.tag_search_filtro);
            if (dataEspec != null) {
                filtros.add(new Filters("ESPECIALIDADE", dataEspec.id));
            }
            Data dataRecurso = (Data) mEdtRecursos.getTag(R.id.tag_search_filtro);
            if (dataRecurso != null) {
                filtros.add(new Filters("TIPO_RECURSO", dataRecurso.id));
            }

            // The emergency switch adds its filter with the value "S" only when checked.
            if (mChkUrgencia.isChecked()) {
                Filters fs = new Filters("URGENCIA_EMERGENCIA", "S");
                filtros.add(fs);
            }

            Intent i = new Intent(this, GuiaConsultaActivity.class);
            Geo geo = null;
            // Geo is sent only when a location with coordinates exists. It also chooses the sort:
            // "DISTANCIA_ASC" with geo and "SCORE" without. Example: name typed, state, city and
            // specialty chosen, no location, not a quick search. The filters are SEARCH, ESTADO,
            // CIDADE, ESPECIALIDADE, with "ADVANCED" and "SCORE".
            if (Globals.mLocation != null && Globals.mLocation.getLatLng() != null) {
                LatLng latLng = Globals.mLocation.getLatLng();
                geo = new Geo(String.valueOf(latLng.latitude), String.valueOf(latLng.longitude));
            }
            GuiaConsultaRequestEntity guiaRequest = new GuiaConsultaRequestEntity(0,
                    filtros, geo, mGuiaRapido ? "SIMPLE" : "ADVANCED", false,
                    geo != null ? "DISTANCIA_ASC" : "SCORE");
            i.putExtra("request", guiaRequest);
            startActivity(i);

        } else {
            // Without a state nothing is started and only a warning appears.
            new ShowWarningMessage(this, getString(R.string.selecione_um_estado));
        }
    }

    /**
     * The default label sits with TAG_ESTADOS, so an unknown tag resolves to the state field.
     */
    private int getIDPorFuncionalidade(int tag) {
        switch (tag) {
            default:
            case TAG_ESTADOS:
                return R.id.edt_estado;
            case TAG_CIDADES:
                return R.id.edt_cidade;
            case TAG_BAIRRO:
                return R.id.edt_bairro;
            case TAG_PLANOS:
                return R.id.edt_plano;
            case TAG_REDE:
                return R.id.edt_rede_referenciada;
            case TAG_ESPECIALIDADES:
                return R.id.edt_especialidade;
            case TAG_RECURSOS:
                return R.id.edt_recursos;
        }
    }
}

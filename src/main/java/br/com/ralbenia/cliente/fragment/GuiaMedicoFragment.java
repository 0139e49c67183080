/*
 * Builds a doctor-guide search form with a free-text name field that accepts voice input, an
 * urgency switch, and seven picker fields whose options come from
 * mGlobals.mSyncService.getGuiaMedico, keyed by a TAG_ constant and, for dependent lists, by the
 * id of the parent choice. Each picker keeps its chosen GuiaMedicoEntity.Data in the view tag
 * R.id.tag_search_filtro and, after being cleared, its previous choice in
 * R.id.tag_old_search_filtro. Changing a parent clears and reloads its children, and each load
 * callback tries to reselect the old value, a sole option, or one matching the device location.
 * Tapping a picker opens a DialogSearch with an empty list and starts the matching load, whose
 * callback pushes the data into the dialog if it is still open for that tag. The search button or
 * the keyboard search action turns the tags into a GuiaConsultaRequestEntity and opens
 * GuiaConsultaActivity, and an optional caller is told when the view is created and about every
 * picker choice.
 */
package br.com.ralbenia.cliente.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralbenia.cliente.GuiaConsultaActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.dialog.DialogSearch;
import br.com.ralbenia.cliente.dialog.FiltrosDialogFragment;
import br.com.ralbenia.cliente.entity.GuiaConsultaRequestEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.EditTextCustom;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GuiaMedicoFragment extends FragmentGuiaMedico implements Serializable {

    /**
     * Request code passed to startActivityForResult for speech recognition; onActivityResult only
     * accepts results carrying this code.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * Filled from the "guiaRequest" argument, which neither factory writes. Only the value of its
     * first filter is used, as the initial text of the name field.
     */
    public GuiaConsultaRequestEntity mGuiaRequest;
    /**
     * Picks the search type sent with the request: true gives "SIMPLE", false gives "ADVANCED".
     */
    private boolean mGuiaRapido;
    /**
     * When true, init hides everything except the state, city and specialty pickers, including the
     * search button.
     */
    private boolean mSolicitacaoAutorizacao;
    /**
     * Optional listener read from the "caller" argument. It is null when the one-argument factory
     * is used, so every use is null-checked.
     */
    private IGuiaMedicoFragment mCaller;
    /**
     * Dialog currently open, or null. Load callbacks compare its getOpcao() with their own tag so
     * a late answer never fills a dialog opened for another field. It is reset to null after a
     * choice.
     */
    private DialogSearch mDialogSearch;
    /**
     * Host activity, cast in onCreateView and used as the context for warning messages; a host of
     * any other type makes the cast throw.
     */
    private ProgressAppCompatActivity mActivity;
    private FiltrosDialogFragment mFiltrosFragment;

    /**
     * The TAG_ values serve three roles: the list kind sent to getGuiaMedico, the option given to
     * DialogSearch, and the key that getIDPorFuncionalidade maps to a layout id.
     */
    public static final int TAG_ESTADOS = 1;
    public static final int TAG_CIDADES = 2;
    public static final int TAG_BAIRRO = 3;
    public static final int TAG_PLANOS = 4;
    public static final int TAG_REDE = 5;
    public static final int TAG_ESPECIALIDADES = 6;
    public static final int TAG_RECURSOS = 7;

    /**
     * onClick receives the chosen item (null when the dialog returns none), always an empty name,
     * and the tag of the picker. onCreatedView runs at the end of onCreateView. Extending
     * Parcelable lets the listener travel inside the argument Bundle.
     */
    public interface IGuiaMedicoFragment extends Parcelable {
        void onClick(GuiaMedicoEntity.Data data, String name, int opcao);
        void onCreatedView();
    }

    public GuiaMedicoFragment() {
    }

    /**
     * Builds the full form with no caller: solicitacaoAutorizacao is false, so nothing is hidden
     * and no callbacks are made.
     */
    public static GuiaMedicoFragment newInstance(boolean guia_rapido) {
        GuiaMedicoFragment fragment = new GuiaMedicoFragment();
        Bundle args = new Bundle();
        args.putBoolean("guiaRapido", guia_rapido);
        args.putBoolean("solicitacaoAutorizacao", false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores both flags and the caller in the arguments, so they are read back in onCreateView and
     * survive fragment recreation only if the caller parcels correctly.
     */
    public static GuiaMedicoFragment newInstance(boolean guia_rapido, boolean solicitacaoAutorizacao, IGuiaMedicoFragment caller) {
        GuiaMedicoFragment fragment = new GuiaMedicoFragment();
        Bundle args = new Bundle();
        args.putBoolean("guiaRapido", guia_rapido);
        args.putBoolean("solicitacaoAutorizacao", solicitacaoAutorizacao);
        args.putParcelable("caller", caller);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Globals and the activity are resolved, and the arguments read, before init, because init
     * needs mGlobals for the hint and login check and needs the flags to decide visibility. The
     * caller is notified only after init, so the setters at the end of the class find their
     * fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guia_medico, container, false);

        // Assumes the application object is a Globals; otherwise the cast throws.
        mGlobals = (Globals) this.getActivity().getApplicationContext();
        mActivity = (ProgressAppCompatActivity) this.getActivity();

        Bundle args = getArguments();
        if (args != null) {
            mGuiaRequest = (GuiaConsultaRequestEntity) args.getSerializable("guiaRequest");
            mGuiaRapido = args.getBoolean("guiaRapido");
            mSolicitacaoAutorizacao = args.getBoolean("solicitacaoAutorizacao");
            mCaller = args.getParcelable("caller");
        }

        init(view);

        if (mCaller != null) {
            mCaller.onCreatedView();
        }

        return view;
    }

    /**
     * Wires the name field, builds the pickers, applies the authorization-mode hiding, then starts
     * the initial loads. The order matters: the pickers must exist before getEnableButton and the
     * loads touch them.
     */
    private void init(View view) {
        this.mEdtNomeMedico = (EditTextCustom) view.findViewById(R.id.edt_nome_medico);
        this.mEdtNomeMedico.setImageDown(R.mipmap.ic_microfone);
        this.mEdtNomeMedico.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.mEdtNomeMedico.setHint(mGlobals.getPlaceholderGuiaMedico());
        // The microphone icon at the right of the name field starts speech recognition.
        this.mEdtNomeMedico.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });
        // The keyboard search action runs the same search as the button. Returning true consumes
        // it; other actions return false and keep their default handling.
        this.mEdtNomeMedico.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClickBuscar();

                    return true;
                }
                return false;
            }
        });
        // Restores the first saved filter value into the name field; a missing request, null
        // filters or an empty list leave it blank.
        if (mGuiaRequest != null) {
            if (mGuiaRequest.filters != null) {
                if (mGuiaRequest.filters.size() > 0) {
                    this.mEdtNomeMedico.setText(mGuiaRequest.filters.get(0).value);
                }
            }
        }

        // This result drives the plan picker. When true, the plan field is not tappable and
        // loadPlano fills it at startup. When false, the user picks the plan through the dialog.
        boolean showAddPlanoClienteMessage = Globals.validaLogin(mGlobals);

        this.mChkUrgencia = (Switch) view.findViewById(R.id.urgencia_emergencia);

        this.mEdtEstado = createEditFiltro(TAG_ESTADOS, true, getString(R.string.selecione_estado), view);
        this.mEdtCidade = createEditFiltro(TAG_CIDADES, true, getString(R.string.selecione_cidade), view);
        this.mEdtBairro = createEditFiltro(TAG_BAIRRO, true, getString(R.string.selecione_bairro), view);
        this.mEdtPlano = createEditFiltro(TAG_PLANOS, !showAddPlanoClienteMessage, getString(R.string.selecione_plano), view);
        this.mEdtEspecialidade = createEditFiltro(TAG_ESPECIALIDADES, true, getString(R.string.selecione_especialidade), view);
        this.mEdtRecursos = createEditFiltro(TAG_RECURSOS, true, getString(R.string.selecione_tipo_recurso), view);

        // The network picker is forced visible here and hidden again below in authorization mode.
        this.mEdtRede = createEditFiltro(TAG_REDE, true, getString(R.string.selecione_rede_referenciada), view);
        this.mEdtRede.setVisibility(View.VISIBLE);

        this.mBtnBuscar = (ButtonCustom) view.findViewById(R.id.button_buscar);
        // The button starts enabled only if state, plan and specialty already show text. It is
        // rechecked after each dialog choice; for example, with state and plan chosen but no
        // specialty, it stays disabled.
        this.mBtnBuscar.setEnabled(getEnableButton());
        this.mBtnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBuscar();
            }
        });

        // Authorization mode leaves only the state, city and specialty pickers visible, so no
        // search can be started from this fragment.
        if (mSolicitacaoAutorizacao) {
            this.mEdtNomeMedico.setVisibility(View.GONE);
            this.mChkUrgencia.setVisibility(View.GONE);
            this.mEdtBairro.setVisibility(View.GONE);
            this.mEdtPlano.setVisibility(View.GONE);
            this.mEdtRede.setVisibility(View.GONE);
            this.mEdtRecursos.setVisibility(View.GONE);
            this.mBtnBuscar.setVisibility(View.GONE);
        }

        // loadEstado reads the plan tag at once, before loadPlano's callback can have set it. So
        // on first display the state list is requested with whatever plan is already tagged, or an
        // empty id.
        if (showAddPlanoClienteMessage) {
            this.loadPlano();
        }
        this.loadEstado();

    }

    /**
     * Maps a TAG_ value to its picker's layout id; any unknown tag falls back to the state field.
     */
    private int getIDPorFuncionalidade(int tag) {
        switch (tag) {
            case TAG_ESTADOS: {
                return R.id.edt_estado;
            }
            case TAG_CIDADES: {
                return R.id.edt_cidade;
            }
            case TAG_BAIRRO: {
                return R.id.edt_bairro;
            }
            case TAG_PLANOS: {
                return R.id.edt_plano;
            }

            case TAG_REDE: {
                return R.id.edt_rede_referenciada;
            }

            case TAG_ESPECIALIDADES: {
                return R.id.edt_especialidade;
            }

            case TAG_RECURSOS: {
                return R.id.edt_recursos;
            }
            default: {
                return R.id.edt_estado;
            }
        }
    }

    /**
     * With enable true, the inner text is made non-editable but clickable, a dropdown icon is
     * shown, and both the text and the icon open the dialog. With enable false, the field is only
     * made non-editable and gets no listeners, so only code such as setCampoSelecionado can fill
     * it. The listeners look the field up again by id through the captured root view.
     */
    public EditTextCustom createEditFiltro(final int tag, boolean enable, final String titulo, final View view) {
        final EditTextCustom edt = (EditTextCustom) view.findViewById(getIDPorFuncionalidade(tag));
        if (enable) {
            edt.setDown();
            edt.setEnable(false);
            edt.setClickable(true);
            edt.getEditText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFiltrosDialogFragment(tag, (EditTextCustom) view.findViewById(getIDPorFuncionalidade(tag)), titulo);
                }
            });
            edt.getDown().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFiltrosDialogFragment(tag, (EditTextCustom) view.findViewById(getIDPorFuncionalidade(tag)), titulo);
                }
            });
        } else {
            edt.setEnable(false);
        }
        return edt;
    }

    /**
     * Opens the picker dialog with getList's empty list. The callback writes the item's nome (or
     * "" for null) and stores the item in the tag. It then clears dependent fields, rechecks the
     * search button, drops the dialog reference and notifies the caller. onClickOpFixa is left
     * empty, so those options have no effect here.
     */
    public void openFiltrosDialogFragment(final int tag, final EditTextCustom edt, String titulo) {
        mDialogSearch = DialogSearch.newInstance(tag, titulo, getList(tag), new DialogSearch.IDialogSearchCaller() {
            @Override
            public void onClick(GuiaMedicoEntity.Data data) {
                edt.setText(data != null? data.nome: "");
                edt.setTag(R.id.tag_search_filtro, data);

                clearView(tag);
                mBtnBuscar.setEnabled(getEnableButton());

                mDialogSearch = null;

                if (mCaller != null) {
                    mCaller.onClick(data, "", tag);
                }
            }

            @Override
            public void onClickOpFixa(String opcao) {
            }
        });
        mDialogSearch.showDialog(getFragmentManager(), "DialogSearch");
        // The load starts after mDialogSearch is assigned and shown, so its callback can find the
        // dialog and push the fetched list into it.
        this.loadView(tag);
    }


    /**
     * Every branch returns a new empty list, so the dialog always opens empty and gets its options
     * later through setData in the load callbacks.
     */
    private List<GuiaMedicoEntity.Data> getList(int opcao) {
        switch (opcao) {
            case TAG_CIDADES: {
                return new ArrayList<>();
            }
            case TAG_BAIRRO: {
                return new ArrayList<>();
            }
            case TAG_PLANOS: {
                return new ArrayList<>();

            }
            case TAG_ESTADOS: {
                return new ArrayList<>();
            }
            default: {
                return new ArrayList<>();
            }
        }
    }

    // Clears the filters that depend on the one just changed
    private void clearView(int opcao) {
        // Dependency order: a plan change clears state, city, neighbourhood, specialty and
        // network; a state change clears city and neighbourhood; a city change clears
        // neighbourhood; other tags clear nothing. The new choice is tagged before this runs. For
        // example, after a new state is picked, clearing the city reloads cities for that new
        // state, and clearing the neighbourhood then finds no city and requests nothing.
        switch (opcao) {
            case TAG_CIDADES: {
                this.clearFiltro(TAG_BAIRRO, mEdtBairro);
            }
            break;
            case TAG_ESTADOS: {
                this.clearFiltro(TAG_CIDADES, mEdtCidade);
                this.clearFiltro(TAG_BAIRRO, mEdtBairro);
            }
            break;
            case TAG_PLANOS: {
                this.clearFiltro(TAG_ESTADOS, mEdtEstado);
                this.clearFiltro(TAG_CIDADES, mEdtCidade);
                this.clearFiltro(TAG_BAIRRO, mEdtBairro);
                this.clearFiltro(TAG_ESPECIALIDADES, mEdtEspecialidade);
                this.clearFiltro(TAG_REDE, mEdtRede);

            }
            break;
        }
    }

    /**
     * Dispatches to the loader for a tag; an unknown tag starts no request.
     */
    private void loadView(int opcao) {
        switch (opcao) {
            case TAG_CIDADES: {
                this.loadCidade();
            }
            break;
            case TAG_ESTADOS: {
                this.loadEstado();
            }
            break;
            case TAG_PLANOS: {
                this.loadPlano();
            }
            break;
            case TAG_RECURSOS: {
                this.loadRecursos();
            }
            break;
            case TAG_BAIRRO: {
                this.loadBairro();
            }
            break;
            case TAG_REDE: {
                this.loadRedeReferenciada();
            }
            break;
            case TAG_ESPECIALIDADES: {
                this.loadEspecialidade();
            }
            break;
        }
    }

    /**
     * Moves the current choice into the old-value tag and reloads the list only if something was
     * chosen, so the callback can reselect it when it is still offered. For example, with state
     * "SP" chosen and the plan changed, the state is emptied, SP is kept as old, and loadEstado
     * runs with the new plan id. If nothing was chosen, an earlier old value stays in place.
     */
    private void clearFiltro(int opcao, EditTextCustom edt) {
        if (edt != null) {
            GuiaMedicoEntity.Data oldData = (GuiaMedicoEntity.Data) edt.getTag(R.id.tag_search_filtro);
            edt.setText("");
            edt.setTag(R.id.tag_search_filtro, null);
            if (oldData != null) {
                edt.setTag(R.id.tag_old_search_filtro, oldData);
                this.loadView(opcao);
            }
        }
    }

    /**
     * Checks the displayed texts, not the tags; any non-empty text in all three fields enables the
     * button.
     */
    private boolean getEnableButton() {
        return (!TextUtils.isEmpty(mEdtEstado.getText()) && !TextUtils.isEmpty(mEdtPlano.getText()) && !TextUtils.isEmpty(mEdtEspecialidade.getText()));
    }

    /**
     * Requests plans with an empty parent id. The progress bar is stopped on every path: success,
     * a non-success Result with a generic warning, and a transport failure passed to
     * showMessageService.
     */
    private void loadPlano() {

        this.mEdtPlano.startProgressBar();
        mGlobals.mSyncService.getGuiaMedico(mGlobals.hashLogin, TAG_PLANOS, "", new Callback<GuiaMedicoEntity>() {
            @Override
            public void success(GuiaMedicoEntity entity, Response response) {
                if (entity.Result == Globals.RESULT_SUCCESS) {
                    mEdtPlano.stopProgressBar();

                    // A success with null Data leaves the field and any open dialog as they are.
                    if (entity.Data != null) {
                        inicializaPlano(entity.Data);
                        if (mDialogSearch != null) {
                            if (mDialogSearch.getOpcao() == TAG_PLANOS) {
                                mDialogSearch.setData(entity.Data);
                            }
                        }
                    }
                } else {
                    mEdtPlano.stopProgressBar();
                    new ShowWarningMessage(mActivity, getString(R.string.http_error));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mEdtPlano.stopProgressBar();
                mGlobals.showMessageService(mActivity, error);
            }

        });
    }

    /**
     * The state list is filtered by the chosen plan's id, or requested with "" when no plan is
     * tagged. Data goes to inicializaEstado without a null check here because that method checks
     * it itself.
     */
    private void loadEstado() {
        GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) mEdtPlano.getTag(R.id.tag_search_filtro);
        this.mEdtEstado.startProgressBar();
        mGlobals.mSyncService.getGuiaMedico(mGlobals.hashLogin, TAG_ESTADOS, data != null ? data.id : "", new Callback<GuiaMedicoEntity>() {
            @Override
            public void success(GuiaMedicoEntity entity, Response response) {
                if (entity.Result == Globals.RESULT_SUCCESS) {
                    mEdtEstado.stopProgressBar();

                    inicializaEstado(entity.Data);
                    if (mDialogSearch != null) {
                        if (mDialogSearch.getOpcao() == TAG_ESTADOS) {
                            mDialogSearch.setData(entity.Data);
                        }
                    }
                } else {
                    mEdtEstado.stopProgressBar();
                    new ShowWarningMessage(mActivity, getString(R.string.http_error));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mEdtEstado.stopProgressBar();
                mGlobals.showMessageService(mActivity, error);
            }

        });
    }

    /**
     * Cities need a chosen state; without one, no request is made and the progress bar is never
     * started. The outer getTag check and the inner null check test the same value.
     */
    private void loadCidade() {
        if (mEdtEstado.getTag(R.id.tag_search_filtro) != null) {
            GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) mEdtEstado.getTag(R.id.tag_search_filtro);
            if (data != null) {
                this.mEdtCidade.startProgressBar();
                mGlobals.mSyncService.getGuiaMedico(mGlobals.hashLogin, TAG_CIDADES, data.id, new Callback<GuiaMedicoEntity>() {
                    @Override
                    public void success(GuiaMedicoEntity entity, Response response) {
                        if (entity.Result == Globals.RESULT_SUCCESS) {
                            mEdtCidade.stopProgressBar();
                            if (entity.Data != null) {
                                inicializaCidade(entity.Data);

                                if (mDialogSearch != null) {
                                    if (mDialogSearch.getOpcao() == TAG_CIDADES) {
                                        mDialogSearch.setData(entity.Data);
                                    }
                                }
                            }
                        } else {
                            mEdtCidade.stopProgressBar();
                            new ShowWarningMessage(mActivity, getString(R.string.http_error));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mEdtCidade.stopProgressBar();

                        mGlobals.showMessageService(mActivity, error);
                    }
                });
            }
        }
    }

    /**
     * Neighbourhoods need a chosen city and are requested by its id; without one, nothing happens.
     */
    private void loadBairro() {
        if (mEdtCidade.getTag(R.id.tag_search_filtro) != null) {
            GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) mEdtCidade.getTag(R.id.tag_search_filtro);
            if (data != null) {
                this.mEdtBairro.startProgressBar();
                mGlobals.mSyncService.getGuiaMedico(mGlobals.hashLogin, TAG_BAIRRO, data.id, new Callback<GuiaMedicoEntity>() {
                    @Override
                    public void success(GuiaMedicoEntity entity, Response response) {
                        if (entity.Result == Globals.RESULT_SUCCESS) {
                            mEdtBairro.stopProgressBar();
                            if (entity.Data != null) {
                                inicializaBairro(entity.Data);
                                if (mDialogSearch != null) {
                                    if (mDialogSearch.getOpcao() == TAG_BAIRRO) {
                                        mDialogSearch.setData(entity.Data);
                                    }
                                }
                            }
                        } else {
                            mEdtBairro.stopProgressBar();
                            new ShowWarningMessage(mActivity, getString(R.string.http_error));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mEdtBairro.stopProgressBar();
                        mGlobals.showMessageService(mActivity, error);
                    }
                });
            }
        }
    }

    /**
     * Specialties depend only on the plan id, sent as "" when no plan is chosen, and are applied
     * through the generic inicializaCampo.
     */
    private void loadEspecialidade() {
        GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) mEdtPlano.getTag(R.id.tag_search_filtro);
        this.mEdtEspecialidade.startProgressBar();
        mGlobals.mSyncService.getGuiaMedico(mGlobals.hashLogin, TAG_ESPECIALIDADES, data != null ? data.id : "", new Callback<GuiaMedicoEntity>() {
            @Override
            public void success(GuiaMedicoEntity entity, Response response) {
                if (entity.Result == Globals.RESULT_SUCCESS) {
                    mEdtEspecialidade.stopProgressBar();

                    if (entity.Data != null) {
                        inicializaCampo(mEdtEspecialidade, entity.Data);
                        if (mDialogSearch != null) {
                            if (mDialogSearch.getOpcao() == TAG_ESPECIALIDADES) {
                                mDialogSearch.setData(entity.Data);
                            }
                        }
                    }
                } else {
                    mEdtEspecialidade.stopProgressBar();
                    new ShowWarningMessage(mActivity, getString(R.string.http_error));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mEdtEspecialidade.stopProgressBar();
                mGlobals.showMessageService(mActivity, error);
            }

        });
    }

    /**
     * The network list is requested by plan id, like specialties, and follows the same success,
     * error and dialog-update paths.
     */
    private void loadRedeReferenciada() {
        GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) mEdtPlano.getTag(R.id.tag_search_filtro);
        this.mEdtRede.startProgressBar();
        mGlobals.mSyncService.getGuiaMedico(mGlobals.hashLogin, TAG_REDE, data != null ? data.id : "", new Callback<GuiaMedicoEntity>() {
            @Override
            public void success(GuiaMedicoEntity entity, Response response) {
                if (entity.Result == Globals.RESULT_SUCCESS) {
                    mEdtRede.stopProgressBar();
                    if (entity.Data != null) {
                        inicializaCampo(mEdtRede, entity.Data);
                        if (mDialogSearch != null) {
                            if (mDialogSearch.getOpcao() == TAG_REDE) {
                                mDialogSearch.setData(entity.Data);
                            }
                        }
                    }
                } else {
                    mEdtRede.stopProgressBar();
                    new ShowWarningMessage(mActivity, getString(R.string.http_error));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mEdtRede.stopProgressBar();
                mGlobals.showMessageService(mActivity, error);
            }

        });
    }

    /**
     * Resource types have no parent, so the id is always empty and no other selection changes this
     * list.
     */
    private void loadRecursos() {
        this.mEdtRecursos.startProgressBar();
        mGlobals.mSyncService.getGuiaMedico(mGlobals.hashLogin, TAG_RECURSOS, "", new Callback<GuiaMedicoEntity>() {
            @Override
            public void success(GuiaMedicoEntity entity, Response response) {
                if (entity.Result == Globals.RESULT_SUCCESS) {
                    mEdtRecursos.stopProgressBar();

                    if (entity.Data != null) {
                        inicializaCampo(mEdtRecursos, entity.Data);
                        if (mDialogSearch != null) {
                            if (mDialogSearch.getOpcao() == TAG_RECURSOS) {
                                mDialogSearch.setData(entity.Data);
                            }
                        }
                    }
                } else {
                    mEdtRecursos.stopProgressBar();
                    new ShowWarningMessage(mActivity, getString(R.string.http_error));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mEdtRecursos.stopProgressBar();
                mGlobals.showMessageService(mActivity, error);
            }

        });
    }

    /**
     * Returns true only when a location exists, its state abbreviation from getUfSigla is
     * non-empty, a state is chosen, and Validacao.isEqualsIgnoreCase finds that abbreviation equal
     * to the chosen state's id.
     */
    private boolean validaEstadoLocalizacao() {
        String localizacao = "";
        if (Globals.mLocation != null) {
            localizacao = Globals.mLocation.getUfSigla(Globals.mLocation.getUf());
        }
        if (!TextUtils.isEmpty(localizacao)) {
            GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) mEdtEstado.getTag(R.id.tag_search_filtro);
            if (data != null) {
                if (Validacao.isEqualsIgnoreCase(localizacao, data.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A one-item list is selected into the plan field at once. With more items, it looks for the
     * item whose id matches the plan saved in the old-value tag, with "" when none was saved, and
     * stops at the first match.
     */
    private void inicializaPlano(List<GuiaMedicoEntity.Data> list) {
        if ((list != null)) {
            if (list.size() == 1) {
                this.setCampoSelecionado(mEdtPlano, list.get(0));
            } else {
                GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) mEdtPlano.getTag(R.id.tag_old_search_filtro);
                String oldId = data != null ? data.id : "";
                for (GuiaMedicoEntity.Data item : list) {
                    if (Validacao.isEqualsIgnoreCase(item.id, oldId)) {
                        setCampoSelecionado(mEdtCidade, item);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Does nothing when a state is already chosen. A single state is selected without loading
     * cities. Otherwise it prefers the old choice's id, then the device location's state
     * abbreviation, compared with case-sensitive equals; a match is selected and its cities are
     * loaded. For example, with list [SP, RJ], no old value and location abbreviation "RJ", RJ is
     * selected and loadCidade runs.
     */
    private void inicializaEstado(ArrayList<GuiaMedicoEntity.Data> list) {
        if (list != null) {
            GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) mEdtEstado.getTag(R.id.tag_search_filtro);
            if (data != null) {

            } else {
                if (list.size() == 1) {
                    this.setCampoSelecionado(mEdtEstado, list.get(0));
                } else {
                    data = (GuiaMedicoEntity.Data) mEdtEstado.getTag(R.id.tag_old_search_filtro);
                    String localizacao = "";
                    if (data != null) {
                        localizacao = data.id;
                    } else {
                        if (Globals.mLocation != null) {
                            localizacao = Globals.mLocation.getUfSigla(Globals.mLocation.getUf());
                        }
                    }
                    if (!TextUtils.isEmpty(localizacao)) {
                        for (GuiaMedicoEntity.Data item : list) {
                            if (item.id.equals(localizacao)) {
                                setCampoSelecionado(mEdtEstado, item);
                                loadCidade();
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps an existing choice. When an old id exists, only an id match (ignoring case) is
     * selected; if none matches, nothing is selected and the single-item rule is not tried.
     * Without an old id, a sole city is selected; otherwise the city whose nome equals the
     * location's city name, ignoring case, is selected and its neighbourhoods are loaded.
     */
    private void inicializaCidade(List<GuiaMedicoEntity.Data> list) {
        if (list != null) {
            GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) mEdtCidade.getTag(R.id.tag_search_filtro);
            if (data != null) {

            } else {
                String id = "";
                data = (GuiaMedicoEntity.Data) mEdtCidade.getTag(R.id.tag_old_search_filtro);
                if (data != null) {
                    id = data.id;
                }
                if (!TextUtils.isEmpty(id)) {
                    for (GuiaMedicoEntity.Data item : list) {
                        if (item.id.equalsIgnoreCase(id)) {
                            setCampoSelecionado(mEdtCidade, item);
                            loadBairro();
                            return;
                        }
                    }

                } else if (list.size() == 1) {
                    this.setCampoSelecionado(mEdtCidade, list.get(0));
                } else {
                    String localizacao = "";
                    if (Globals.mLocation != null) {
                        localizacao = Globals.mLocation.getCidade();
                    }
                    for (GuiaMedicoEntity.Data item : list) {
                        if (Validacao.isEqualsIgnoreCase(item.nome, localizacao)) {
                            this.setCampoSelecionado(mEdtCidade, item);
                            loadBairro();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps an existing choice. Otherwise a remembered neighbourhood is reselected when the loop
     * finds a match, and without an old value a sole neighbourhood is selected. No further loads
     * follow, since nothing depends on the neighbourhood.
     */
    private void inicializaBairro(List<GuiaMedicoEntity.Data> list) {
        if (list != null) {
            GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) mEdtBairro.getTag(R.id.tag_search_filtro);
            if (data != null) {

            } else {
                String id = "";
                data = (GuiaMedicoEntity.Data) mEdtBairro.getTag(R.id.tag_old_search_filtro);
                if (data != null) {
                    id = data.id;
                }
                if (!TextUtils.isEmpty(id)) {
                    for (GuiaMedicoEntity.Data item : list) {
                        if (Validacao.isEqualsIgnoreCase(item.nome, id)) {
                            setCampoSelecionado(mEdtBairro, item);
                            return;
                        }
                    }
                } else if (list.size() == 1) {
                    this.setCampoSelecionado(mEdtBairro, list.get(0));
                }
            }
        }
    }

    /**
     * Shared by specialty, network and resource type. It keeps an existing choice, else reselects
     * the old item by id ignoring case, else selects a lone item. An old id with no match leaves
     * the field empty.
     */
    private void inicializaCampo(EditTextCustom campo, List<GuiaMedicoEntity.Data> list) {
        if (list != null) {
            GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) campo.getTag(R.id.tag_search_filtro);
            if (data != null) {

            } else {
                String id = "";
                data = (GuiaMedicoEntity.Data) campo.getTag(R.id.tag_old_search_filtro);
                if (data != null) {
                    id = data.id;
                }
                if (!TextUtils.isEmpty(id)) {
                    for (GuiaMedicoEntity.Data item : list) {
                        if (Validacao.isEqualsIgnoreCase(item.id, id)) {
                            setCampoSelecionado(campo, item);
                            return;
                        }
                    }
                } else if (list.size() == 1) {
                    this.setCampoSelecionado(campo, list.get(0));
                }
            }
        }
    }

    /**
     * Shows the item's nome and stores the item as the current choice; setEnable(false) keeps the
     * text non-editable. A null field or item is ignored.
     */
    private void setCampoSelecionado(EditTextCustom campo, GuiaMedicoEntity.Data item) {
        if (campo != null && item != null) {
            campo.setText(item.nome);
            campo.setTag(R.id.tag_search_filtro, item);
            campo.setEnable(false);
        }
    }

    /**
     * Asks a speech recognizer for free-form text in the device's default locale. Devices with no
     * activity for this intent get a short toast instead of a crash.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this.getActivity(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the name text with the first recognition result; it does not start a search.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            this.mEdtNomeMedico.setText(result.get(0));
        }
    }

    /**
     * Builds the filter list in a fixed order: SEARCH (trimmed name, omitted when empty), then
     * ESTADO, CIDADE, BAIRRO, PLANO, REDE, ESPECIALIDADE and TIPO_RECURSO for each tagged choice,
     * then URGENCIA_EMERGENCIA "S" when the switch is on. A state is required; without one only a
     * warning appears. The keyboard path reaches here even when the button is disabled.
     */
    private void onClickBuscar() {
        List<GuiaConsultaRequestEntity.Filters> list = new ArrayList<>();
        String search = this.mEdtNomeMedico.getText().trim();
        if (!(TextUtils.isEmpty(search))) {
            list.add(new GuiaConsultaRequestEntity.Filters("SEARCH", search));
        }

        GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) this.mEdtEstado.getTag(R.id.tag_search_filtro);
        if (data != null) {
            list.add(new GuiaConsultaRequestEntity.Filters("ESTADO", data.id));
            data = (GuiaMedicoEntity.Data) this.mEdtCidade.getTag(R.id.tag_search_filtro);
            if (data != null) {
                list.add(new GuiaConsultaRequestEntity.Filters("CIDADE", data.id));
                search = data.id;
            }
            data = (GuiaMedicoEntity.Data) this.mEdtBairro.getTag(R.id.tag_search_filtro);
            if (data != null) {
                list.add(new GuiaConsultaRequestEntity.Filters("BAIRRO", data.id));
                search = data.id;
            }
            data = (GuiaMedicoEntity.Data) this.mEdtPlano.getTag(R.id.tag_search_filtro);
            if (data != null) {
                list.add(new GuiaConsultaRequestEntity.Filters("PLANO", data.id));

            }
            data = (GuiaMedicoEntity.Data) this.mEdtRede.getTag(R.id.tag_search_filtro);
            if (data != null) {
                list.add(new GuiaConsultaRequestEntity.Filters("REDE", data.id));
            }

            data = (GuiaMedicoEntity.Data) this.mEdtEspecialidade.getTag(R.id.tag_search_filtro);
            if (data != null) {
                list.add(new GuiaConsultaRequestEntity.Filters("ESPECIALIDADE", data.id));
            }

            data = (GuiaMedicoEntity.Data) this.mEdtRecursos.getTag(R.id.tag_search_filtro);
            if (data != null) {
                list.add(new GuiaConsultaRequestEntity.Filters("TIPO_RECURSO", data.id));
            }

            if (this.mChkUrgencia.isChecked()) {
                list.add(new GuiaConsultaRequestEntity.Filters("URGENCIA_EMERGENCIA", "S"));
            }
            Intent it = new Intent(getActivity(), GuiaConsultaActivity.class);
            GuiaConsultaRequestEntity.Geo geo = null;
            // With a known location, latitude and longitude go as strings and results are sorted
            // "DISTANCIA_ASC". Without one, geo stays null and the sort is "SCORE".
            if (Globals.mLocation != null && Globals.mLocation.getLatLng() != null) {

                LatLng mLatLong = Globals.mLocation.getLatLng();

                geo = new GuiaConsultaRequestEntity.Geo(String.valueOf(mLatLong.latitude), String.valueOf(mLatLong.longitude));
            }

            // For example, name "silva", state tagged and no location with mGuiaRapido false give
            // filters SEARCH and ESTADO, type "ADVANCED", geo null and sort "SCORE".
            GuiaConsultaRequestEntity request = new GuiaConsultaRequestEntity((short) 0, list, geo, (mGuiaRapido) ? "SIMPLE" : "ADVANCED", false, (geo != null) ? "DISTANCIA_ASC" : "SCORE");
            it.putExtra("request", request);
            startActivity(it);
        } else {
            new ShowWarningMessage(mActivity, getString(R.string.selecione_um_estado));
        }
    }

    /**
     * The accessors below are null-checked so a caller can use them before onCreateView has run;
     * the getters then return "".
     */
    public void setEspecialidadeLabel(String label) {
        if (mEdtEspecialidade != null) {
            mEdtEspecialidade.setLabel(label);
        }
    }

    public void setEspecialidadeHint(String hint) {
        if (this.mEdtEspecialidade != null) {
            this.mEdtEspecialidade.setHint(hint);
        }
    }

    public String getEspecialidadeText() {
        if (this.mEdtEspecialidade != null) {
            return this.mEdtEspecialidade.getText();
        }
        return "";
    }

    public void setEspecialidadeError(String message) {
        if (mEdtEspecialidade != null) {
            this.mEdtEspecialidade.setError(message);
        }
    }

    /**
     * Returns the displayed state text, which is "" after clearFiltro even when an old choice is
     * remembered.
     */
    public String getEstadoText() {
        if (this.mEdtEstado != null) {
            return this.mEdtEstado.getText();
        }
        return "";
    }

    /**
     * Returns the displayed city text; empty until a city is chosen or auto-selected by
     * inicializaCidade.
     */
    public String getCidadeText() {
        if (this.mEdtCidade != null) {
            return this.mEdtCidade.getText();
        }
        return "";
    }
}

/*
 * Collects the criteria for a medical-guide search and opens GuiaMedicoActivity with them as
 * extras. A search works either from a CPF/carteira lookup or from a chain of estado, cidade and
 * operadora choices. Each choice field is an EditTextCustom tied to an AbstractFiltroAdapter: the
 * adapter sits in the field's tag_guia_adapter tag, and the chosen GuiaMedicoEntity.Data and its
 * filter string sit in tag_abs_filtro and tag_search_filtro on the inner edit view, which
 * onClickBuscar and initEditFiltro read back. Choices reach onClick(entity, filtro, tag), the
 * IAbstractFiltroCaller passed to every adapter, which stores the choice, clears the fields that
 * depend on it and starts the next asynchronous load. When Globals.mLocation is set, estado and
 * cidade are preselected from it and the chain goes on without user input.
 */
package br.com.ralbenia.cliente;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.com.ralbenia.cliente.adapter.AbstractFiltroAdapter;
import br.com.ralbenia.cliente.adapter.IAbstractFiltroCaller;
import br.com.ralbenia.cliente.dialog.FiltrosDialogFragment;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.PlanoBeneficiarioEntity;
import br.com.ralbenia.cliente.entity.UnimedEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.EditTextCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The suppression covers onOptionsItemSelected, which calls item.getItemId() and throws the result
 * away.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class GuiaMedicoFiltroActivity extends ProgressAppCompatActivity implements IAbstractFiltroCaller {
    //region Variables
    private EditTextCustom mCpfCarteira;
    /**
     * Estado, cidade, operadora and carteira are picker fields built by createEditFiltro; none of
     * them takes typed text, and each holds its selection in view tags rather than in a field of
     * this class.
     */
    private EditTextCustom mEstado;
    private EditTextCustom mCidade;
    /**
     * Its list comes from loadUnimed, not from loadGuiaMedico, even though its adapter is created
     * with tag 3.
     */
    private EditTextCustom mUnimed;
    /**
     * Stays hidden until a CPF/carteira lookup returns more than one plan; once it is visible,
     * onClickBuscar switches to carteira mode.
     */
    private EditTextCustom mCarteira;

    /**
     * Each adapter is created with a tag from 1 to 4 and the caller this; onClick uses that tag to
     * decide which field a choice belongs to.
     */
    private AbstractFiltroAdapter mAdapterEstado;
    private AbstractFiltroAdapter mAdapterCidade;
    private AbstractFiltroAdapter mAdapterUnimed;
    private AbstractFiltroAdapter mAdapterCarteira;

    /**
     * Holds the most recently shown picker dialog so onClick can dismiss it after a choice.
     */
    private FiltrosDialogFragment mFiltrosFragment;
    //endregion

    //region Activity Overrides
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guia_medico_filtro, "");

        // Starting GuiaMedicoActivity here doesn't end onCreate: the rest of the setup still runs,
        // so this screen stays fully built behind the new one.
        if (mGlobals.validaLogin()) {
            //region ACHOU
            Intent intent = new Intent(this, GuiaMedicoActivity.class);
            startActivity(intent);
            //endregion
        }

        //region ADAPTER
        // Filter tags: 1 = estado, 2 = cidade, 3 = operadora, 4 = carteira
        mAdapterEstado = new AbstractFiltroAdapter(this, new ArrayList<>(), 1, getString(R.string.selecione_estado), this);
        mAdapterCidade = new AbstractFiltroAdapter(this, new ArrayList<>(), 2, getString(R.string.selecione_cidade), this);
        mAdapterUnimed = new AbstractFiltroAdapter(this, new ArrayList<>(), 3, getString(R.string.selecione_operadora), this);
        mAdapterCarteira = new AbstractFiltroAdapter(this, new ArrayList<>(), 4, getString(R.string.selecione_carteira), this);
        //endregion

        //region EDIT
        mCpfCarteira = (EditTextCustom) findViewById(R.id.edt_cpf_carteira);
        // This runs after the adapters are created because createEditFiltro stores the adapter
        // references in view tags; a null adapter would make taps on the field do nothing.
        mEstado = createEditFiltro(R.id.edt_estado, mAdapterEstado);
        mCidade = createEditFiltro(R.id.edt_cidade, mAdapterCidade);
        mUnimed = createEditFiltro(R.id.edt_unimed, mAdapterUnimed);
        mCarteira = createEditFiltro(R.id.edt_carteira, mAdapterCarteira);
        //endregion

        //region LOAD
        loadGuiaMedico(1, mGlobals, mEstado, "", mAdapterEstado);
        //endregion

        //region FINDIDBYRESOURCE
        ((ButtonCustom) findViewById(R.id.btn_avancar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the next screen depends entirely on the validations inside
                // onClickBuscar.
                onClickBuscar();
            }
        });
        //endregion

        if (!Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Request code 98 is matched in onRequestPermissionsResult, which reloads the states
            // once the location permission is granted.
            Globals.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 98);
        }
    }
    //endregion

    //region CLICK
    private void onClickBuscar() {
        // Search modes are tried in priority order: a visible carteira picker first, then a typed
        // CPF/carteira, then the three cascading filters. For example, a CPF that returns two
        // plans reveals mCarteira, and the next press uses the chosen plan entry instead of the
        // typed text.
        if (mCarteira.getVisibility() == View.VISIBLE) {
            //region ACHOU
            if (mCarteira.getEditText().getTag(R.id.tag_abs_filtro) != null) {
                //region ACHOU
                GuiaMedicoEntity.Data entity = (GuiaMedicoEntity.Data) mCarteira.getEditText().getTag(R.id.tag_abs_filtro);
                // The chosen carteira entry's id is sent as the CPF/carteira value, so the lookup
                // runs again with one specific plan key.
                if (entity != null) {
                    //region LOAD
                    loadPlanoBeneficiario(entity.id);
                    //endregion
                }
                //endregion
            } else {
                //region WARNING
                new ShowWarningMessage(this, getString(R.string.selecione_carteira));
                //endregion
            }
            //endregion
        } else if (!TextUtils.isEmpty(mCpfCarteira.getText())) {
            //region LOAD
            loadPlanoBeneficiario(mCpfCarteira.getText());
            //endregion
        } else {
            // Estado, cidade and operadora are checked in that order, and the first one missing
            // shows its own prompt; only when all three are tagged does the search screen open,
            // with the id and nome of each.
            if (mEstado.getEditText().getTag(R.id.tag_abs_filtro) != null) {
                //region ACHOU
                if (mCidade.getEditText().getTag(R.id.tag_abs_filtro) != null) {
                    //region ACHOU
                    if (mUnimed.getEditText().getTag(R.id.tag_abs_filtro) != null) {
                        //region ACHOU
                        Intent intent = new Intent(this, GuiaMedicoActivity.class);

                        //region ESTADO
                        GuiaMedicoEntity.Data estado = (GuiaMedicoEntity.Data) mEstado.getEditText().getTag(R.id.tag_abs_filtro);
                        if (estado != null) {
                            //region ADICIONA
                            intent.putExtra("estadoId", estado.id);
                            intent.putExtra("estadoNome", estado.nome);
                            //endregion
                        }
                        //endregion
                        //region CIDADE
                        GuiaMedicoEntity.Data cidade = (GuiaMedicoEntity.Data) mCidade.getEditText().getTag(R.id.tag_abs_filtro);
                        if (cidade != null) {
                            //region ADICIONA
                            intent.putExtra("cidadeId", cidade.id);
                            intent.putExtra("cidadeNome", cidade.nome);
                            //endregion
                        }
                        //endregion
                        //region UNIMED
                        GuiaMedicoEntity.Data unimed = (GuiaMedicoEntity.Data) mUnimed.getEditText().getTag(R.id.tag_abs_filtro);
                        if (unimed != null) {
                            //region ADICIONA
                            intent.putExtra("unimedId", unimed.id);
                            intent.putExtra("unimedNome", unimed.nome);
                            //endregion
                        }
                        //endregion

                        startActivity(intent);
                        //endregion
                    } else {
                        //region WARNING
                        new ShowWarningMessage(this, getString(R.string.selecione_operadora));
                        //endregion
                    }
                    //endregion
                } else {
                    //region WARNING
                    new ShowWarningMessage(this, getString(R.string.selecione_cidade));
                    //endregion
                }
                //endregion
            } else {
                //region WARNING
                new ShowWarningMessage(this, getString(R.string.selecione_estado));
                //endregion
            }
        }
    }
    //endregion

    //region LIFECIICLE
    @Override
    protected void onResume() {
        super.onResume();
    }
    //endregion

    //region MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; every selection goes to the superclass.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region BACKPRESSED
    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }
    //endregion

    //region EDITTEXTFILTRO
    public EditTextCustom createEditFiltro(int resourceId, AbstractFiltroAdapter adapterItem) {
        // Makes a layout field a read-only picker. Both the edit view and the dropdown arrow get
        // the adapter as a tag because each click listener reads the adapter from the view it
        // receives, so a tap on either opens the same dialog.
        EditTextCustom editTextCustom = (EditTextCustom) findViewById(resourceId);
        editTextCustom.setDown();
        editTextCustom.setEnable(false);
        editTextCustom.setClickable(true);
        editTextCustom.getDown().setTag(R.id.tag_guia_adapter, adapterItem);
        editTextCustom.getEditText().setTag(R.id.tag_guia_adapter, adapterItem);

        // setFiltro writes tag_abs_filtro and tag_search_filtro on this edit view, so a tap here
        // opens the dialog with the current choice and filter.
        editTextCustom.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AbstractFiltroAdapter adapterItem = (AbstractFiltroAdapter) view.getTag(R.id.tag_guia_adapter);
                if (adapterItem != null) {
                    //region ADICIONA
                    openFiltrosDialogFragment(adapterItem, adapterItem.getTitulo(), (GuiaMedicoEntity.Data) view.getTag(R.id.tag_abs_filtro)
                            , (String) view.getTag(R.id.tag_search_filtro));
                    //endregion
                }
            }
        });

        // setFiltro never tags the arrow view, so a tap on the arrow passes a null entity and a
        // null filter to the dialog.
        editTextCustom.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //region ADAPTER
                AbstractFiltroAdapter adapterItem = (AbstractFiltroAdapter) view.getTag(R.id.tag_guia_adapter);
                if (adapterItem != null) {
                    //region ADICIONA
                    openFiltrosDialogFragment(adapterItem, adapterItem.getTitulo(), (GuiaMedicoEntity.Data) view.getTag(R.id.tag_abs_filtro)
                            , (String) view.getTag(R.id.tag_search_filtro));
                    //endregion
                }
                //endregion
            }
        });

        return editTextCustom;
    }

    /**
     * The previous choice counts only if it has a name: an entity whose nome is empty is passed as
     * null. No dialog opens when the adapter is null or empty, for example a cidade field before
     * any estado has loaded its cities.
     */
    public void openFiltrosDialogFragment(AbstractFiltroAdapter adapter, String tituloNome, GuiaMedicoEntity.Data absFiltroEntity, String filtro) {
        if (absFiltroEntity != null && TextUtils.isEmpty(absFiltroEntity.nome)) {
            absFiltroEntity = null;
        }

        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        //region INIT
        mFiltrosFragment = new FiltrosDialogFragment();
        // The dialog gets its state through direct field assignment before show; only the latest
        // instance is kept in mFiltrosFragment.
        mFiltrosFragment.mAdapter = adapter;
        mFiltrosFragment.mFiltro = filtro;
        mFiltrosFragment.mTituloNome = tituloNome;
        mFiltrosFragment.mAbsFiltroEntity = absFiltroEntity;
        //endregion

        mFiltrosFragment.show(getSupportFragmentManager(), "FiltrosFragment");
    }
    //endregion

    //region LOAD
    public void loadGuiaMedico(final int tag, final Globals globals, final EditTextCustom load, final String filtro, final AbstractFiltroAdapter adapter) {
        //region INIT
        load.startProgressBar();
        //endregion

        //region SERVICE
        globals.mSyncService.getGuiaMedico(Globals.hashLogin, tag, filtro, new Callback<GuiaMedicoEntity>() {
            // The progress bar is stopped and initEditFiltro is run on success and on a
            // non-success result alike; a non-success result leaves the adapter as it was and
            // shows the server message.
            @Override
            public void success(GuiaMedicoEntity result, Response response) {
                if (result.Result == Globals.RESULT_SUCCESS) {
                    //region ADAPTER
                    adapter.setData(result.Data);
                    //endregion

                    //region LOCATION
                    if (Globals.mLocation != null) {
                        // When a location is known, a state load picks the UF abbreviation and
                        // uses it to preselect the state. The city load is then sent with that
                        // abbreviation as its filter, whereas a user's state choice sends the
                        // state's id.
                        if (tag == 1) {
                            //region ESTADO
                            String uf = Globals.mLocation.getUfSigla(Globals.mLocation.getUf());
                            // Without a UF abbreviation, or without any location, the user picks
                            // the state from the list.
                            if (!TextUtils.isEmpty(uf)) {
                                //region ACHOU
                                setFiltro(load, adapter.getItemId(uf), null);

                                //region LOAD
                                loadGuiaMedico(2, globals, mCidade, uf, mAdapterCidade);
                                //endregion
                                //endregion
                            }
                            //endregion
                        } else if (tag == 2) {
                            //region CIDADE
                            String cidade = Globals.mLocation.getCidade();
                            // The city is matched by name through getItemNome; if there's no
                            // match, setFiltro clears the field and no operadora load follows.
                            if (!TextUtils.isEmpty(cidade)) {
                                //region ACHOU
                                GuiaMedicoEntity.Data entity = adapter.getItemNome(tag, cidade);

                                //region ADICIONA
                                setFiltro(load, entity, null);
                                //endregion

                                //region LOAD
                                if (entity != null) {
                                    // The operadora load uses the city id alone, with empty
                                    // servico and subServico.
                                    loadUnimed(entity.id, "", "");
                                }
                                //endregion
                                //endregion
                            }
                            //endregion
                        }
                    }
                    //endregion

                    //region INIT ITEMPOSITION
                    if (result.Data.size() == 1) {
                        // With exactly one item, onClick selects it as if the user had, and that
                        // continues the cascade: a single state, for instance, starts
                        // loadGuiaMedico(2). This can happen after the location preselection, so a
                        // second city load may be started.
                        onClick(adapter.getItemPosition(0), "", tag);
                    }
                    //endregion
                } else {
                    //region MESSAGE ERROR
                    new ShowWarningMessage(GuiaMedicoFiltroActivity.this, result.Message);
                    //endregion
                }

                //region INIT
                load.stopProgressBar();
                //endregion

                //region EDIT FILTROS
                initEditFiltro(load);
                //endregion
            }

            // On failure the adapter and the field keep whatever they held before.
            @Override
            public void failure(RetrofitError error) {
                //region INIT
                load.stopProgressBar();
                //endregion

                //region MESSAGE ERROR
                mGlobals.showMessageService(GuiaMedicoFiltroActivity.this, error);
                //endregion
            }
        });
        //endregion
    }

    /**
     * The guard needs either a city, or both servico and subServico; otherwise nothing happens,
     * not even the progress bar. For example, ("", "x", "") loads nothing. Here a null hashLogin
     * is sent as an empty string.
     */
    public void loadUnimed(String cidade, String servico, String subServico) {
        if (!TextUtils.isEmpty(cidade) || (!TextUtils.isEmpty(servico) && !TextUtils.isEmpty(subServico))) {
            //region INIT
            mUnimed.startProgressBar();
            //endregion

            //region SERVICE
            mGlobals.mSyncService.getGuiaMedicoNacionalUnimeds(Globals.hashLogin != null ? Globals.hashLogin : "", cidade, servico, subServico, new Callback<UnimedEntity>() {
                // A failed or empty result leaves the previous operadora list in place and shows
                // no message.
                @Override
                public void success(UnimedEntity result, Response response) {
                    //region INIT
                    mUnimed.stopProgressBar();
                    //endregion

                    if (result.Result == Globals.RESULT_SUCCESS && result.Data != null && result.Data.size() > 0) {
                        //region ADAPTER
                        mAdapterUnimed.setData(UnimedEntity.createGuiaMedico(result.Data));
                        //endregion

                        //region ADICIONA
                        if (result.Data.size() == 1){
                            // A single operadora is selected directly through setFiltro with an
                            // empty filter; this path doesn't go through onClick, so no dialog is
                            // dismissed.
                            setFiltro(mUnimed, mAdapterUnimed.getItemPosition(0), "");
                        }
                        //endregion
                    }
                }

                // Only the operadora field's progress bar is stopped, since only that field
                // started one.
                @Override
                public void failure(RetrofitError error) {
                    //region INIT
                    mUnimed.stopProgressBar();
                    //endregion

                    //region MESSAGE ERROR
                    mGlobals.showMessageService(GuiaMedicoFiltroActivity.this, error);
                    //endregion
                }
            });
            //endregion
        }
    }
    //endregion

    //region EDITFILTRO
    public void initEditFiltro(EditTextCustom editFiltro) {
        // Only the visible text is updated, from the tagged entity's name; a field with no tag
        // keeps its text.
        if (editFiltro != null) {
            GuiaMedicoEntity.Data absFiltroEntity = (GuiaMedicoEntity.Data) editFiltro.getEditText().getTag(R.id.tag_abs_filtro);
            if (absFiltroEntity != null) {
                //region ADICIONA
                editFiltro.setText(absFiltroEntity.nome);
                //endregion
            }
        }
    }
    //endregion

    //region FILTRO
    public void setFiltro(EditTextCustom editTextCustom, GuiaMedicoEntity.Data result, String filtro) {
        // A null result clears the text and both tags, and onClickBuscar then treats the field as
        // unselected; otherwise the entity and the filter string are stored for later reads.
        if (result == null) {
            //region ADICIONA
            editTextCustom.setText("");
            editTextCustom.getEditText().setTag(R.id.tag_abs_filtro, null);
            editTextCustom.getEditText().setTag(R.id.tag_search_filtro, null);
            //endregion
        } else {
            //region ADICIONA
            editTextCustom.setText(result.nome);
            editTextCustom.getEditText().setTag(R.id.tag_abs_filtro, result);
            editTextCustom.getEditText().setTag(R.id.tag_search_filtro, filtro);
            //endregion
        }
    }
    //endregion

    //region CALLER
    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> list, String filtro, int tag) {

    }

    /**
     * Routes a choice by adapter tag. The code clears what depends on the choice and starts the
     * next load before it dismisses the dialog.
     */
    @Override
    public void onClick(GuiaMedicoEntity.Data entity, String filtro, int tag) {
        switch (tag) {
            // A new state always clears the city. It loads cities by the state's id, or empties
            // the city list when the state was cleared.
            case 1:
                //region ESTADO
                setFiltro(mEstado, entity, filtro);
                //endregion

                //region CLEAR
                setFiltro(mCidade, null, "");
                //endregion

                //region LOAD
                if (entity != null) {
                    loadGuiaMedico(2, mGlobals, mCidade, entity.id, mAdapterCidade);
                } else {
                    //region CLEAR
                    mAdapterCidade.setData(new ArrayList<GuiaMedicoEntity.Data>());
                    //endregion
                }
                //endregion

                //region CLEAR
                if (!Globals.validaLogin(mGlobals)) {
                    //region ADICIONA
                    setFiltro(mUnimed, null, "");
                    //endregion

                    //region CLEAR
                    mAdapterUnimed.setData(new ArrayList<GuiaMedicoEntity.Data>());
                    //endregion
                }
                //endregion
                break;
            // The operadora is reset and reloaded for the new city only when
            // Globals.validaLogin(mGlobals) returns false; the same condition guards the operadora
            // reset in case 1.
            case 2:
                //region CIDADE
                setFiltro(mCidade, entity, filtro);
                //endregion

                //region CLEAR
                if (!Globals.validaLogin(mGlobals)) {
                    //region ADICIONA
                    setFiltro(mUnimed, null, "");
                    //endregion

                    //region LOAD
                    if (entity != null) {
                        loadUnimed(entity.id, "", "");
                    } else {
                        //region CLEAR
                        mAdapterUnimed.setData(new ArrayList<GuiaMedicoEntity.Data>());
                        //endregion
                    }
                    //endregion
                }
                //endregion
                break;
            // The operadora is the last filter, so nothing depends on it.
            case 3:
                setFiltro(mUnimed, entity, filtro);
                break;
            // The chosen carteira is only stored; onClickBuscar reads it on the next press.
            case 4:
                //region CARTEIRA
                setFiltro(mCarteira, entity, filtro);
                //endregion
                break;
        }

        //region DIMISS
        if(mFiltrosFragment != null){
            // Dismissal follows every tag, including any tag not listed in the switch.
            mFiltrosFragment.dismiss();
        }
        //endregion
    }

    /**
     * Uses the activity-wide progress wheel rather than a field's progress bar, because the result
     * can navigate away from this screen or reveal mCarteira.
     */
    private void loadPlanoBeneficiario(final String cpfCarteira) {
        //region PROGRESS
        showProgressWheel();
        //endregion

        //region SERVICE
        mGlobals.mSyncService.getGuiaMedicoNacionalPlanosBeneficiario(Globals.hashLogin, cpfCarteira, new Callback<PlanoBeneficiarioEntity>() {
            // A success result with a null Data list hides the progress wheel and shows nothing
            // else.
            @Override
            public void success(PlanoBeneficiarioEntity result, Response response) {
                //region PROGRESS
                hideProgressWheel();
                //endregion

                if (result.Result == Globals.RESULT_SUCCESS) {
                    if (result.Data != null) {
                        if (result.Data.size() > 0) {
                            // A single plan opens the search directly with that plan's operadora,
                            // rede and plano; the estado and cidade filters are skipped.
                            if (result.Data.size() == 1) {
                                //region ADICIONA
                                Intent intent = new Intent(GuiaMedicoFiltroActivity.this, GuiaMedicoActivity.class);

                                intent.putExtra("cpfCarteira", cpfCarteira);
                                intent.putExtra("unimedId", result.Data.get(0).cdUnimed);
                                intent.putExtra("redeId", result.Data.get(0).redeId);
                                intent.putExtra("redeNome", result.Data.get(0).rede);
                                intent.putExtra("planoId", result.Data.get(0).planoId);
                                intent.putExtra("planoNome", result.Data.get(0).nomePlano);

                                // When more than one plan is returned, they fill the carteira
                                // picker and mCarteira is shown, so the next Buscar press goes
                                // through the carteira branch.
                                startActivity(intent);
                                //endregion
                            } else {
                                //region ADAPTER
                                mAdapterCarteira.setData(PlanoBeneficiarioEntity.createGuiaMedicoCarteira(result.Data));
                                //endregion

                                //region ADICIONA
                                mCarteira.setVisibility(View.VISIBLE);
                                //endregion
                            }
                        } else {
                            //region MESSAGE ERROR
                            new ShowWarningMessage(GuiaMedicoFiltroActivity.this, getString(R.string.beneficiario_nao_encotrado));
                            //endregion
                        }
                    }
                } else {
                    //region MESSAGE ERROR
                    new ShowWarningMessage(GuiaMedicoFiltroActivity.this, result.Message);
                    //endregion
                }
            }

            // A failure leaves mCarteira's visibility and the carteira list unchanged.
            @Override
            public void failure(RetrofitError error) {
                //region PROGRESS
                hideProgressWheel();
                //endregion

                //region MESSAGE ERROR
                mGlobals.showMessageService(GuiaMedicoFiltroActivity.this, error);
                //endregion
            }
        });
        //endregion
    }
    //endregion

    //region PERMISSION
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 98 is the location request made in onCreate; the result is judged by checking the
        // permission again, not by grantResults.
        if (requestCode == 98) {
            if (Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                //region RESTART LOCATION
                mGlobals.loadLocation();
                //endregion

                //region AGENDA
                new Handler().postDelayed(new Runnable() {
                    // The states reload one second after the location reload starts;
                    // Globals.mLocation is read only when the state response arrives, so a
                    // location that is ready by then drives the preselection.
                    @Override
                    public void run() {
                        //region LOAD
                        loadGuiaMedico(1, mGlobals, mEstado, "", mAdapterEstado);
                        //endregion
                    }
                }, 1000L);
                //endregion
            }
        }

    }
    //endregion
}

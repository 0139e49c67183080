/*
 * Base for dental-guide filter screens that pick a state, city and neighborhood from server lists.
 * createEditFiltro turns an EditTextCustom into a picker that hands its adapter, current selection
 * and search text to the subclass's openFiltrosDialogFragment. loadGuiaDental fetches one level's
 * list into an adapter. When Globals.mLocation is known and nothing is chosen yet, it preselects
 * the device's state or city through setFiltro and chains the next level's load. Subclasses must
 * set mCidade, mAdapterCidade, mBairro, mAdapterBairro and mGlobals before those chained loads and
 * failures reach them.
 */
package br.com.ralbenia.cliente.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.AbstractFiltroAdapter;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.EditTextCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class FragmentGuiaDental extends Fragment {
    protected Globals mGlobals;
    public EditTextCustom mCidade;
    public AbstractFiltroAdapter mAdapterCidade;
    public EditTextCustom mBairro;
    public AbstractFiltroAdapter mAdapterBairro;

    public abstract void openFiltrosDialogFragment(AbstractFiltroAdapter adapter, String titulo, GuiaMedicoEntity.Data data, String search);

    public abstract void setFiltro(EditTextCustom edtFiltro, GuiaMedicoEntity.Data data, String search);

    public abstract void initEditFiltro(EditTextCustom edtEspecialida);

    /**
     * The adapter is stored as a tag on both the text field and the down view, so the listeners
     * below find it from the clicked view alone. The field is made clickable after
     * setEnable(false), so taps still reach those listeners.
     */
    public EditTextCustom createEditFiltro(View view, int idEdit, AbstractFiltroAdapter adapter) {
        EditTextCustom edtCustom = (EditTextCustom) view.findViewById(idEdit);
        edtCustom.setDown();
        edtCustom.setEnable(false);
        edtCustom.setClickable(true);
        edtCustom.getDown().setTag(R.id.tag_guia_adapter, adapter);
        edtCustom.getEditText().setTag(R.id.tag_guia_adapter, adapter);

        edtCustom.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection and search text come from the clicked view's tag_abs_filtro and
                // tag_search_filtro tags, and either may be null when nothing was stored there.
                AbstractFiltroAdapter adapter = (AbstractFiltroAdapter) v.getTag(R.id.tag_guia_adapter);
                if (adapter != null) {
                    openFiltrosDialogFragment(adapter, adapter.getTitulo(),
                            (GuiaMedicoEntity.Data) v.getTag(R.id.tag_abs_filtro), (String) v.getTag(R.id.tag_search_filtro));
                }
            }
        });

        edtCustom.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the text field's listener, but every tag is read from the down
                // view itself.
                AbstractFiltroAdapter adapter = (AbstractFiltroAdapter) v.getTag(R.id.tag_guia_adapter);
                if (adapter != null) {
                    openFiltrosDialogFragment(adapter, adapter.getTitulo(),
                            (GuiaMedicoEntity.Data) v.getTag(R.id.tag_abs_filtro), (String) v.getTag(R.id.tag_search_filtro));
                }
            }
        });

        return edtCustom;
    }

    /**
     * The four wrappers only fill in uf and cidade, and the caller's nivel picks which list the
     * server returns. The estado and especialidades wrappers pass neither value.
     */
    public void loadGuiaDentalEstado(int nivel, Globals globals, EditTextCustom edt, AbstractFiltroAdapter adapter) {
        loadGuiaDental(nivel, globals, edt, null, null, adapter);
    }

    public void loadGuiaDentalCidades(int nivel, Globals globals, EditTextCustom edt, String uf, AbstractFiltroAdapter adapter) {
        loadGuiaDental(nivel, globals, edt, uf, null, adapter);
    }

    public void loadGuiaDentalBairros(int nivel, Globals globals, EditTextCustom edt, String uf, String cidade, AbstractFiltroAdapter adapter) {
        loadGuiaDental(nivel, globals, edt, uf, cidade, adapter);
    }

    public void loadGuiaDentalEspecialidades(int nivel, Globals globals, EditTextCustom edt, AbstractFiltroAdapter adapter) {
        loadGuiaDental(nivel, globals, edt, null, null, adapter);
    }

    public void loadGuiaDental(final int nivel, final Globals globals, final EditTextCustom edt,
                               String uf, String cidade, final AbstractFiltroAdapter adpter) {
        globals.mSyncService.getGuiaDental(Globals.hashLogin, uf, cidade, nivel, new Callback<GuiaMedicoEntity>() {
            @Override
            public void success(GuiaMedicoEntity guiaMedicoEntity, Response response) {
                if (guiaMedicoEntity.Result == Globals.RESULT_SUCCESS) {
                    // The adapter is refilled first so the getItem lookups below search the new
                    // list.
                    adpter.setData(guiaMedicoEntity.Data);
                    if (null != Globals.mLocation) {
                        // Level 1: with no state chosen, the location's state name is turned into
                        // its sigla and matched in the adapter, and a chosen state supplies its id
                        // instead. Either way, a non-empty value triggers the level 2 city load
                        // into mCidade.
                        if (nivel == 1) {
                            String ufNome = null;
                            GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) edt.getEditText().getTag(R.id.tag_abs_filtro);
                            if (edt.getEditText().getTag(R.id.tag_abs_filtro) == null) {
                                ufNome = Globals.mLocation.getUf();
                                ufNome = Globals.mLocation.getUfSigla(ufNome);
                                setFiltro(edt, adpter.getItemId(ufNome), null);
                            } else if (data != null) {
                                ufNome = data.id;
                            }
                            if (!TextUtils.isEmpty(ufNome))
                                loadGuiaDentalCidades(2, globals, mCidade, ufNome, mAdapterCidade);
                        } else if (nivel == 2) {
                            // Level 2: only when no city is chosen, the location's city is matched
                            // by name and set. The neighborhood load then gets this call's uf and
                            // the matched item's id, or a null cidade when no item matched.
                            if (edt.getEditText().getTag(R.id.tag_abs_filtro) == null) {
                                String v = Globals.mLocation.getCidade();
                                setFiltro(edt, adpter.getItemNome(nivel, v), null);
                                if (!TextUtils.isEmpty(uf) && !TextUtils.isEmpty(v))
                                    loadGuiaDentalBairros(3, mGlobals, mBairro, uf,
                                            adpter.getItemNome(nivel, v) != null ? adpter.getItemNome(nivel, v).id : null,
                                            mAdapterBairro);
                            }
                        } else if (nivel == 3) {
                            edt.getEditText().getTag(R.id.tag_abs_filtro);
                        }
                    }
                    // A list with exactly one entry is selected automatically with an empty search
                    // string, even if the location step already set a value.
                    if (guiaMedicoEntity.Data.size() == 1) {
                        setFiltro(edt, adpter.getItemPosition(0), "");
                    }
                }
                // Runs after every response that reaches success, including a non-success Result,
                // so the field is reinitialized even when no data was loaded.
                initEditFiltro(edt);
            }

            @Override
            public void failure(RetrofitError error) {
                // Relies on the mGlobals field being set and on the host being a
                // ProgressAppCompatActivity.
                mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
            }
        });
    }
}

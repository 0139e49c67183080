/*
 * Runs a quick provider search screen. On view creation it fetches the city list for a fixed state
 * and fills a city picker. A city chosen from the dialog, picked automatically as the only result,
 * or matched to the device location's city clears the specialty and fetches the specialties for
 * that city. Both pickers are read-only fields that open a FiltrosDialogFragment over their
 * adapter, and the chosen item and its search text live in view tags written by setFiltro. The
 * search icon reads those tags and the typed doctor name and starts GuiaConsultaActivity, while
 * onStart refreshes the date label and re-applies the location city.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.GuiaConsultaActivity;
import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.AbstractFiltroAdapter;
import br.com.ralbenia.cliente.adapter.IAbstractFiltroCaller;
import br.com.ralbenia.cliente.dialog.FiltrosDialogFragment;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PesquisaRapidaFragment extends Fragment implements IAbstractFiltroCaller {

    /**
     * Routing keys for onClick: each adapter is built with one of these tags, so a selection
     * reported through IAbstractFiltroCaller tells which field to update.
     */
    public static final int TAG_ESPECIALIDADE = 0;
    public static final int TAG_CIDADE = 2;
    /**
     * Set to "SP" in onCreateView; loadCidade fetches nothing and onClickPesquisar refuses to
     * search when this is empty.
     */
    private String mUF;
    private TextViewCustom mDataAtual;
    private EditText mEspecialidade;
    private EditText mCidade;
    private EditText mNomeMedico;
    /**
     * Holds the dialog most recently opened by openFiltrosDialogFragment, so onClick can dismiss
     * it once a selection arrives.
     */
    private FiltrosDialogFragment mFiltrosFragment;

    private AbstractFiltroAdapter mAdapterEspecialidade;
    private AbstractFiltroAdapter mAdapterCidade;

    private MainActivity mActivity;
    private Globals mGlobals;

    /**
     * The int is stored in the arguments under the key "view".
     */
    public static PesquisaRapidaFragment newInstance(int view) {
        PesquisaRapidaFragment fragment = new PesquisaRapidaFragment();
        Bundle args = new Bundle();
        args.putInt("view", view);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pesquisa_rapida, container, false);
        // Both casts require the host to be MainActivity and the application object to be Globals,
        // otherwise a ClassCastException is thrown here.
        mActivity = (MainActivity) getActivity();
        mGlobals = (Globals) mActivity.getApplicationContext();

        getArguments().getInt("view");
        mUF = "SP";

        // Both adapters start empty and are filled later by the service callbacks in loadCidade
        // and loadEspecialidade.
        mAdapterEspecialidade = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_ESPECIALIDADE,
                getString(R.string.selecione_especialidade_ou_area_atuacao), this);
        mAdapterCidade = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_CIDADE,
                getString(R.string.selecione_cidade), this);

        mDataAtual = (TextViewCustom) view.findViewById(R.id.txt_data_atual);

        mEspecialidade = (EditText) view.findViewById(R.id.edt_especialidade);
        // The field takes no focus, cursor or keyboard, so a tap only fires the click listener and
        // the dialog is the only way to choose a specialty.
        mEspecialidade.setCursorVisible(false);
        mEspecialidade.setFocusable(false);
        mEspecialidade.setFocusableInTouchMode(false);
        mEspecialidade.setClickable(true);

        mEspecialidade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection and its search text are read back from the view tags, so
                // the dialog reopens showing what was chosen before.
                openFiltrosDialogFragment(
                        mAdapterEspecialidade, getString(R.string.selecione_especialidade),
                        (GuiaMedicoEntity.Data) v.getTag(R.id.tag_abs_filtro),
                        (String) v.getTag(R.id.tag_search_filtro));
            }
        });

        // Same read-only setup as the specialty field: tapping opens the city dialog instead of
        // the keyboard.
        mCidade = (EditText) view.findViewById(R.id.edt_cidade);
        mCidade.setCursorVisible(false);
        mCidade.setFocusable(false);
        mCidade.setFocusableInTouchMode(false);
        mCidade.setClickable(true);

        mCidade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFiltrosDialogFragment(
                        mAdapterCidade,
                        getString(R.string.selecione_cidade),
                        (GuiaMedicoEntity.Data) v.getTag(R.id.tag_abs_filtro),
                        (String) v.getTag(R.id.tag_search_filtro));
            }
        });

        mNomeMedico = (EditText) view.findViewById(R.id.edt_nome_medico);

        ImageView imgPesquisar = (ImageView) view.findViewById(R.id.img_pesquisar);
        int color = ContextCompat.getColor(getActivity(), R.color.text_color_white);
        imgPesquisar.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        imgPesquisar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPesquisar();
            }
        });

        // Starts the asynchronous city fetch once per view creation, using the fixed state set
        // above.
        loadCidade(mUF);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setDataAtual();
        // Runs on every start, after onCreateView, so the location city is applied again each
        // time, and through onClick this also resets the specialty and reloads its list.
        setCidade();
    }

    /**
     * Fetches cities for the given state and fills mAdapterCidade, choosing a default city through
     * onClick; an empty state clears the list and the selection instead.
     */
    private void loadCidade(String uf) {

        if (!TextUtils.isEmpty(uf)) {
            mGlobals.mSyncService.guiaMedicoCidade(Globals.hashLogin, "", uf, new Callback<GuiaMedicoEntity>() {
                @Override
                public void success(GuiaMedicoEntity responseEntity, Response response) {

                    if (responseEntity.Result == Globals.RESULT_SUCCESS) {
                        mAdapterCidade.setData(responseEntity.Data);
                        // Single-result case: one city is selected at once, which also triggers
                        // loadEspecialidade for it.
                        if (responseEntity.Data.size() == 1) {
                            onClick(mAdapterCidade.getItemPosition(0), "", TAG_CIDADE);
                        } else {
                            // With several cities, the location city is matched only when no city
                            // has been chosen yet, so an earlier user choice is kept.
                            Object obj = mCidade.getTag(R.id.tag_abs_filtro);
                            if (obj == null) {
                                if (Globals.mLocation != null) {
                                    if (!TextUtils.isEmpty(Globals.mLocation.getCidade())) {
                                        GuiaMedicoEntity.Data item = mAdapterCidade.getItemNome(TAG_CIDADE, Globals.mLocation.getCidade());
                                        // If no item matches, getItemNome's result goes to onClick
                                        // as is; a null clears the city field and its tags, and
                                        // loadEspecialidade then fetches nothing.
                                        onClick(item, "", TAG_CIDADE);
                                    }
                                }
                            }
                        }
                    } else {
                        new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), responseEntity.Message);
                    }

                    // Runs after both success and warning branches and writes the chosen city's
                    // name back into the field from its tag.
                    initCidade();
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network failure the adapter keeps its previous contents and initCidade
                    // is not called.
                    mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
                }
            });
        } else {
            // An empty state leaves no cities, so the list and the current city selection are
            // cleared together.
            mAdapterCidade.clearData();
            onClick(null, "", TAG_CIDADE);
        }
    }

    /**
     * Only writes text when a city is tagged; a missing tag leaves the field text unchanged.
     */
    private void initCidade() {
        GuiaMedicoEntity.Data objFiltro = (GuiaMedicoEntity.Data) mCidade.getTag(R.id.tag_abs_filtro);
        if (objFiltro != null) {
            mCidade.setText(objFiltro.nome);
        }
    }

    /**
     * Fetches specialties for the chosen city using its id; a null city fetches nothing and leaves
     * the adapter's previous specialties in place.
     */
    private void loadEspecialidade(GuiaMedicoEntity.Data pos) {
        if (pos != null) {
            mGlobals.mSyncService.guiaMedicoEspecialidade(Globals.hashLogin, "", pos.id,
                    new Callback<GuiaMedicoEntity>() {
                        @Override
                        public void success(GuiaMedicoEntity responseEntity, Response response) {
                            if (responseEntity.Result == Globals.RESULT_SUCCESS) {
                                mAdapterEspecialidade.setData(responseEntity.Data);
                                // A single returned specialty is selected automatically; with
                                // several, the field stays cleared until the user picks one.
                                if (responseEntity.Data.size() == 1) {
                                    onClick(mAdapterEspecialidade.getItemPosition(0),"", TAG_ESPECIALIDADE);
                                }
                            } else {
                                new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), responseEntity.Message);
                            }

                            initEspecialidade();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
                        }
                    });
        }
    }

    private void initEspecialidade() {
        GuiaMedicoEntity.Data objFiltro = (GuiaMedicoEntity.Data) mEspecialidade.getTag(R.id.tag_abs_filtro);
        if (objFiltro != null) {
            mEspecialidade.setText(objFiltro.nome);
        }
    }

    /**
     * A selection whose name is empty is passed to the dialog as no selection. The dialog opens
     * only when the adapter has items, so taps do nothing before the list has loaded or when it is
     * empty.
     */
    private void openFiltrosDialogFragment(AbstractFiltroAdapter mAdapter,
                                           String mTituloNome,
                                           GuiaMedicoEntity.Data mAbsFiltroEntity,
                                           String mFiltro) {
        if (mAbsFiltroEntity != null) {
            if (TextUtils.isEmpty(mAbsFiltroEntity.nome)) {
                mAbsFiltroEntity = null;
            }
        }

        if (mAdapter != null && mAdapter.getCount() != 0) {
            mFiltrosFragment = new FiltrosDialogFragment();
            mFiltrosFragment.mAdapter = mAdapter;
            mFiltrosFragment.mFiltro = mFiltro;
            mFiltrosFragment.mTituloNome = mTituloNome;
            mFiltrosFragment.mAbsFiltroEntity = mAbsFiltroEntity;
            mFiltrosFragment.show(getFragmentManager(), "FiltrosFragment");
        }
    }

    /**
     * Text and both tags always change together, and a null item clears all three, so the tag
     * under tag_abs_filtro being non-null means a selection exists.
     */
    private void setFiltro(EditText view, GuiaMedicoEntity.Data absFiltro, String filtro) {
        if (absFiltro != null) {
            view.setText(absFiltro.nome);
            view.setTag(R.id.tag_abs_filtro, absFiltro);
            view.setTag(R.id.tag_search_filtro, filtro);
        } else {
            view.setText("");
            view.setTag(R.id.tag_abs_filtro, null);
            view.setTag(R.id.tag_search_filtro, null);
        }
    }

    /**
     * Selects the city matching the device location's name, and does nothing when no location is
     * known.
     */
    public void setCidade() {
        if (Globals.mLocation != null) {
            GuiaMedicoEntity.Data item = mAdapterCidade.getItemNome(TAG_CIDADE, Globals.mLocation.getCidade());
            onClick(item, "", TAG_CIDADE);
        }
    }

    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> selecionados, String filtroSearch, int tag) {
    }

    @Override
    public void onClick(GuiaMedicoEntity.Data pos, String filtroSearch, int tag) {
        switch (tag) {
            case TAG_ESPECIALIDADE:
                setFiltro(mEspecialidade, pos, filtroSearch);
                break;
            case TAG_CIDADE:
                setFiltro(mCidade, pos, filtroSearch);
                setFiltro(mEspecialidade, null, "");
                loadEspecialidade(pos);
                break;
        }

        if (mFiltrosFragment != null) {
            mFiltrosFragment.dismiss();
        }
    }

    /**
     * Requires a state and a city; the specialty is optional and is sent as an empty id when none
     * is chosen.
     */
    private void onClickPesquisar() {

        if (!TextUtils.isEmpty(mUF)) {

            Object obj = mCidade.getTag(R.id.tag_abs_filtro);
            if (obj != null) {
                // An empty name is sent as an empty string; the other unused filters are also sent
                // as empty strings.
                String nomeMedico = mNomeMedico.getText().toString();

                GuiaMedicoEntity.Data item = (GuiaMedicoEntity.Data) mCidade.getTag(R.id.tag_abs_filtro);
                String cidadeId = item != null ? item.id : "";

                item = (GuiaMedicoEntity.Data) mEspecialidade.getTag(R.id.tag_abs_filtro);
                String especialidadeId = item != null ? item.id : "";

                Intent it = new Intent(getActivity(), GuiaConsultaActivity.class);
                it.putExtra("tipoConsulta", 0);//1 - favoritos ; 0 - busca;
                it.putExtra("cidadeId", cidadeId);
                it.putExtra("bairro", "");
                it.putExtra("especialidadeId", especialidadeId);
                it.putExtra("areaAtuacaoId", "");
                it.putExtra("tipoPrestador", "");
                it.putExtra("nome", TextUtils.isEmpty(nomeMedico) ? "" : nomeMedico);
                startActivity(it);

            } else {
                // Reached when no city is tagged, for example while the city list is still
                // loading.
                new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.selecione_uma_cidade));
            }

        } else {
            new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.selecione_um_estado));
        }
    }

    /**
     * Builds the label as "<weekday> <day> de <month> de <year>", using the short weekday and the
     * long month name in the device locale, with the weekday's first letter upper-cased.
     */
    private void setDataAtual() {
        Calendar ca = Calendar.getInstance();

        String dia = ca.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        //Capitalize
        dia = dia.substring(0, 1).toUpperCase() + dia.substring(1);
        int diaMes = ca.get(Calendar.DAY_OF_MONTH);
        String mes = ca.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        int ano = ca.get(Calendar.YEAR);

        StringBuilder sb = new StringBuilder();
        sb.append(dia);
        sb.append(" ");
        sb.append(diaMes);
        sb.append(" de ");
        sb.append(mes);
        sb.append(" de ");
        sb.append(ano);

        mDataAtual.setText(sb.toString());
    }

}

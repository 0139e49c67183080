/*
 * Builds the dental guide search form: a name field with voice input, a "near me" switch, and
 * picker fields for state, city, neighborhood and specialty. Each picker is fed by an
 * AbstractFiltroAdapter, and choices come back through the IAbstractFiltroCaller callbacks. A
 * picked item is stored as a view tag on the field's inner edit text. Picking a state clears city
 * and neighborhood and reloads cities, and picking a city reloads neighborhoods using the
 * remembered state id. onClickBuscar reads the tags and text back into a GuiaConsultaRequestEntity
 * and starts GuiaDentalConsultaActivity with it.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralbenia.cliente.GuiaDentalActivity;
import br.com.ralbenia.cliente.GuiaDentalConsultaActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.AbstractFiltroAdapter;
import br.com.ralbenia.cliente.adapter.IAbstractFiltroCaller;
import br.com.ralbenia.cliente.dialog.FiltrosDialogFragment;
import br.com.ralbenia.cliente.entity.GuiaConsultaRequestEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.EditTextCustom;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GuiaDentalFragment extends FragmentGuiaDental implements IAbstractFiltroCaller {
    private Switch mChkPertoDeMim;
    private EditTextCustom mEstado, mEspecialidade;
    private FiltrosDialogFragment mFiltrosFragment;
    private EditTextCustom mNomeMedico;
    private GuiaDentalActivity mActivity;
    private AbstractFiltroAdapter mAdapterEspecialidade,mAdapterEstado;
    /**
     * Tags tell onClick which picker a choice belongs to, and they are passed to each adapter when
     * it is created.
     */
    public static final int TAG_ESTADOS = 1;
    public static final int TAG_CIDADES = 2;
    public static final int TAG_BAIRROS = 3;
    public static final int TAG_ESPECIALIDADES = 4;
    /**
     * Request code that onActivityResult matches to recognize the speech recognizer's reply.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Id of the chosen state, set in onClick; the city branch passes it to loadGuiaDentalBairros,
     * and it is reset to "" when the state is cleared.
     */
    private String estado = null;

    public static GuiaDentalFragment newInstance() {
        GuiaDentalFragment fragment = new GuiaDentalFragment();
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guia_dental, container, false);
        // Both casts require the application class to be Globals and the host to be
        // GuiaDentalActivity; any other host throws ClassCastException here.
        mGlobals = (Globals) getActivity().getApplicationContext();
        mActivity = (GuiaDentalActivity) getActivity();
        // Adapters start with empty lists and are filled by the load calls in loadCampos and
        // onClick.
        mAdapterEspecialidade = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_ESPECIALIDADES, getString(R.string.selecione_especialidade_ou_area_atuacao), this);
        mAdapterEstado = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_ESTADOS, getString(R.string.selecione_estado), this);
        mAdapterCidade =  new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_CIDADES,getString(R.string.selecione_cidade), this);
        mAdapterBairro = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_BAIRROS,getString(R.string.selecione_bairro), this);

        mNomeMedico = (EditTextCustom) view.findViewById(R.id.edt_nome_medico);
        mNomeMedico.setImageDown(R.mipmap.ic_microfone);
        // Shows a search key on the keyboard, which the editor listener below turns into a search.
        mNomeMedico.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mChkPertoDeMim = (Switch) view.findViewById(R.id.urgencia_emergencia);

        mEstado = createEditFiltro(view,R.id.edt_estado, mAdapterEstado);
        mCidade = createEditFiltro(view,R.id.edt_cidade, mAdapterCidade);
        mBairro = createEditFiltro(view,R.id.edt_bairro, mAdapterBairro);
        mEspecialidade = createEditFiltro(view,R.id.edt_especialidade, mAdapterEspecialidade);

        // The field's lower icon, set to a microphone just above, starts voice input.
        mNomeMedico.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });

        mNomeMedico.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action returns false and
                // gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClickBuscar();
                    return true;
                }
                return false;
            }
        });

        ButtonCustom btnBuscar = (ButtonCustom) view.findViewById(R.id.button_buscar);
        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBuscar();
            }
        });

        // Turning "near me" on hides the location pickers and clears their tags so earlier picks
        // are not sent; turning it off only shows them again, now empty.
        mChkPertoDeMim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEstado.setVisibility(View.GONE);
                    mCidade.setVisibility(View.GONE);
                    mBairro.setVisibility(View.GONE);
                    setFiltro(mEstado, null, "");
                    setFiltro(mCidade, null, "");
                    setFiltro(mBairro, null, "");
                } else {
                    mEstado.setVisibility(View.VISIBLE);
                    mCidade.setVisibility(View.VISIBLE);
                    mBairro.setVisibility(View.VISIBLE);
                }
            }
        });

        // Must run after the fields and adapters above exist, since loadCampos fills and hides
        // them.
        loadCampos();
        KeyboardHelper.hideKeyboard(getActivity());
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    private void loadCampos() {
        // Quick-guide mode loads states and specialties, refills the name from the SEARCH filter
        // of the previous request when there is one, and always hides neighborhood and specialty.
        if(mActivity.mGuiaRapido){
            loadGuiaDentalEstado(TAG_ESTADOS, mGlobals, mEstado, mAdapterEstado);
            loadGuiaDentalEspecialidades(TAG_ESPECIALIDADES, mGlobals, mEspecialidade, mAdapterEspecialidade);
            if(mActivity.mGuiaRequest != null){
                mNomeMedico.setText(mActivity.mGuiaRequest.getFilter("SEARCH"));
            }

            if(mGlobals.validaLogin()){
                mEstado.setVisibility(View.GONE);
                mCidade.setVisibility(View.GONE);
                mBairro.setVisibility(View.GONE);
                // Falls back to the first four characters of the first card number when the
                // cooperative id is 0; that card string must hold at least four digits or
                // substring or Long.valueOf throws.
                Long ans = Globals.getCooperativaID();
                if (ans == 0) {
                    ans = Long.valueOf(Globals.mLogin.Data.get(0).carteira.substring(0, 4));
                }
            }else{
                if(Globals.mLocation != null){
                    LatLng loc = Globals.mLocation.getLatLng();
                }
            }
            mBairro.setVisibility(View.GONE);
            mEspecialidade.setVisibility(View.GONE);

        } else if (Globals.validaLogin(mGlobals)){
            Long ans = Globals.getCooperativaID();
            if (ans == 0) {
                ans = Long.valueOf(Globals.mLogin.Data.get(0).carteira.substring(0, 4));
            }
            loadGuiaDentalEstado(TAG_ESTADOS, mGlobals, mEstado, mAdapterEstado);
            loadGuiaDentalEspecialidades(TAG_ESPECIALIDADES, mGlobals, mEspecialidade, mAdapterEspecialidade);
        }else if (getActivity().getIntent().hasExtra("cpfCarteira")) {
            String unimedId = getActivity().getIntent().getStringExtra("unimedId");
            String planoId  = getActivity().getIntent().getStringExtra("planoId");
            String planoNome  = getActivity().getIntent().getStringExtra("planoNome");
            String redeId = getActivity().getIntent().getStringExtra("redeId");
            String redeNome  = getActivity().getIntent().getStringExtra("redeNome");
            loadGuiaDentalEstado(TAG_ESTADOS, mGlobals, mEstado, mAdapterEstado);
            loadGuiaDentalEspecialidades(TAG_ESPECIALIDADES, mGlobals, mEspecialidade, mAdapterEspecialidade);
        } else if (getActivity().getIntent().hasExtra("unimedId")) {
            loadGuiaDentalEstado(TAG_ESTADOS, mGlobals, mEstado, mAdapterEstado);
            loadGuiaDentalEspecialidades(TAG_ESPECIALIDADES, mGlobals, mEspecialidade, mAdapterEspecialidade);
        }
    }

    @Override
    public void setFiltro(EditTextCustom editText, GuiaMedicoEntity.Data filtro, String mFiltro) {
        if(filtro != null){
            editText.setText(filtro.nome);
            editText.getEditText().setTag(R.id.tag_abs_filtro,filtro);
            editText.getEditText().setTag(R.id.tag_search_filtro,mFiltro);
        } else {
            editText.setText("");
            editText.getEditText().setTag(R.id.tag_abs_filtro,null);
            editText.getEditText().setTag(R.id.tag_search_filtro,null);
        }
    }

    @Override
    public void onClick(GuiaMedicoEntity.Data filtro, String mFiltro, int tag) {
        switch (tag) {
            case TAG_ESPECIALIDADES: {
                setFiltro(mEspecialidade, filtro, mFiltro);
                break;
            }
            case TAG_ESTADOS: {
                setFiltro(mEstado, filtro, mFiltro);
                // Dependents are cleared before reloading, so picking a new state while a city
                // from the old state was set leaves city and neighborhood empty and reloads cities
                // for the new state id.
                setFiltro(mCidade, null, "");
                setFiltro(mBairro, null, "");
                if (filtro != null) {
                    loadGuiaDentalCidades(TAG_CIDADES, mGlobals, mCidade, filtro.id,mAdapterCidade);
                    estado = filtro.id;
                } else {
                    // Emptying the city list keeps its picker from opening, since
                    // openFiltrosDialogFragment needs a non-empty adapter.
                    mAdapterCidade.setData(new ArrayList<GuiaMedicoEntity.Data>());
                    estado = "";
                }
                break;
            }
            case TAG_CIDADES: {
                setFiltro(mCidade, filtro, mFiltro);
                setFiltro(mBairro, null, "");
                if (filtro != null) {
                    // Neighborhoods are loaded by state and city, so this uses the state id stored
                    // in the estado field.
                    loadGuiaDentalBairros(TAG_BAIRROS, mGlobals, mBairro, this.estado, filtro.id,mAdapterBairro);
                } else {
                    mAdapterBairro.setData(new ArrayList<GuiaMedicoEntity.Data>());
                }
                break;
            }
            case TAG_BAIRROS: {
                setFiltro(mBairro, filtro, mFiltro);
                break;
            }
        }
        if (mFiltrosFragment != null) {
            mFiltrosFragment.dismiss();
        }
    }

    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> filtro, String mFiltro, int tag) {

    }
    /**
     * Filters are added in order SEARCH, ESPECIALIDADE, then either ESTADO, CIDADE and BAIRRO or a
     * geo point; empty fields add nothing.
     */
    private void onClickBuscar() {
        List<GuiaConsultaRequestEntity.Filters> filtros = new ArrayList<GuiaConsultaRequestEntity.Filters>();
        GuiaConsultaRequestEntity.Filters filter;
        GuiaConsultaRequestEntity.Geo geo = null;

        String pesquisa = mNomeMedico.getText();
        if (!TextUtils.isEmpty(pesquisa)) {
            filter = new GuiaConsultaRequestEntity.Filters("SEARCH", pesquisa);
            filtros.add(filter);
        }

        // Specialty is sent by the id of the tagged item, not by the shown text.
        GuiaMedicoEntity.Data especialidade = (GuiaMedicoEntity.Data) mEspecialidade.getEditText().getTag(R.id.tag_abs_filtro);
        if (especialidade != null) {
            filter = new GuiaConsultaRequestEntity.Filters("ESPECIALIDADE", especialidade.id);
            filtros.add(filter);
        }
        if (!mChkPertoDeMim.isChecked()) {
            GuiaMedicoEntity.Data estado = (GuiaMedicoEntity.Data) mEstado.getEditText().getTag(R.id.tag_abs_filtro);
            if (estado != null) {
                filter = new GuiaConsultaRequestEntity.Filters("ESTADO", estado.id);
                filtros.add(filter);
            }

            GuiaMedicoEntity.Data cidade = (GuiaMedicoEntity.Data) mCidade.getEditText().getTag(R.id.tag_abs_filtro);
            String cidadeID = null;
            if (cidade != null) {
                filter = new GuiaConsultaRequestEntity.Filters("CIDADE", cidade.id);
                filtros.add(filter);
                cidadeID = cidade.id;
            }

            // Neighborhood is sent as the field's shown text rather than a tagged id.
            pesquisa = mBairro.getText();
            if (!TextUtils.isEmpty(pesquisa)) {
                filter = new GuiaConsultaRequestEntity.Filters("BAIRRO", pesquisa);
                filtros.add(filter);
            }
        } else {
            // With "near me" on but no known location, the request carries no location at all.
            if (Globals.mLocation != null && Globals.mLocation.getLatLng() != null) {
                LatLng location = Globals.mLocation.getLatLng();
                pesquisa = String.valueOf(location.latitude);
                geo = new GuiaConsultaRequestEntity.Geo(pesquisa, String.valueOf(location.longitude));
            }
        }

        // Mode follows the quick-guide flag; sorting is by distance only when a geo point was
        // built, e.g. "near me" with a location gives DISTANCIA_ASC, else SCORE.
        GuiaConsultaRequestEntity request = new GuiaConsultaRequestEntity(filtros, geo, mActivity.mGuiaRapido ? "SIMPLE" : "ADVANCED", false, geo != null ? "DISTANCIA_ASC" : "SCORE");

        Intent mainIntent = new Intent(getActivity(), GuiaDentalConsultaActivity.class);
        mainIntent.putExtra("request", request);
        startActivity(mainIntent);
    }

    @Override
    public void initEditFiltro(EditTextCustom editText) {
        if (editText != null) {
            GuiaMedicoEntity.Data filtro = (GuiaMedicoEntity.Data) editText.getEditText().getTag(R.id.tag_abs_filtro);
            if (filtro != null) {
                editText.setText(filtro.nome);
            }
        }
    }

    @Override
    public void openFiltrosDialogFragment(AbstractFiltroAdapter adapter, String tituloNome, GuiaMedicoEntity.Data filtro, String tag) {
        // An item with an empty name is treated as no current selection in the dialog.
        if (filtro != null  && TextUtils.isEmpty(filtro.nome)) {
            filtro = null;
        }
        // The dialog opens only when the adapter has items; it is kept in mFiltrosFragment so
        // onClick can dismiss it.
        if (adapter != null && adapter.getCount() != 0) {
            mFiltrosFragment = new FiltrosDialogFragment();
            mFiltrosFragment.mAdapter = adapter;
            mFiltrosFragment.mFiltro = tag;
            mFiltrosFragment.mTituloNome = tituloNome;
            mFiltrosFragment.mAbsFiltroEntity = filtro;
            mFiltrosFragment.show(getFragmentManager(), "FiltrosFragment");
        }

    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));

        try {
            // Without any app to handle speech recognition, ActivityNotFoundException is caught
            // and a short toast is shown instead.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    //Receiving speech input
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Only a successful result with data is used; the first recognized phrase replaces
                // the name text.
                if (resultCode == getActivity().RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    mNomeMedico.setText( result.get(0));
                }
                break;
            }
        }
    }

}

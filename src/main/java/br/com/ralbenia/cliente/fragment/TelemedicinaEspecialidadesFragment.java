/*
 * Lets the user pick a telemedicine specialty from a server-loaded list, tap the separate
 * general-clinic card, or type a provider name, then stores the choice on the hosting
 * TelemedicinaConsultaActivity and advances its view pager. onCreateView reads the arguments and
 * calls init, which wires the views and then starts loadEspecialidades. The three input modes
 * exclude each other: typing locks the adapter and resets the card, the card only reacts while the
 * search text is empty, and an adapter click resets the card. The Buscar button's enabled state
 * follows whichever mode is active, and buscarPrestador resolves what to send.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.TelemedicinaConsultaActivity;
import br.com.ralbenia.cliente.adapter.TelemedicinaEspecialidadesRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.TelemedicinaEspecialidadeEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.CustomFragment;
import br.com.ralbenia.cliente.layout.EditTextClear;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TelemedicinaEspecialidadesFragment extends CustomFragment implements IShowWarningMessageCaller, TelemedicinaEspecialidadesRecyclerViewAdapter.IEspecialidadesCaller {

    private TelemedicinaConsultaActivity mActivity;
    private RecyclerView mRvEspecialidades;
    private TelemedicinaEspecialidadesRecyclerViewAdapter mAdapter;
    private EditTextClear mSearch;
    private Button mBtnBuscar;
    public Globals mGlobals;
    private AlertScreenCustom mAlertScreen;
    private CardView mCvClinicaMedica;
    private RelativeLayout mRlClinicaMedica;
    private TextView mTvClinicaMedica;

    /**
     * Filled from the "carteira" argument in onCreateView; stays null when the fragment has no
     * arguments.
     */
    private String mCarteira;

    /**
     * Put the value in the arguments Bundle, not a field, so the framework restores it when it
     * recreates the fragment; onCreateView reads it back under the same "carteira" key.
     */
    public static TelemedicinaEspecialidadesFragment newInstance(String carteira) {
        TelemedicinaEspecialidadesFragment mFragment = new TelemedicinaEspecialidadesFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("carteira", carteira);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, final Bundle pSavedInstanceState) {
        // Infla layout
        View mView = pInflater.inflate(R.layout.fragment_telemedicina_especialidade, pContainer, false);
        // The cast requires the host to be TelemedicinaConsultaActivity; any other activity throws
        // ClassCastException here.
        mActivity = (TelemedicinaConsultaActivity) getActivity();
        mGlobals = (Globals) getActivity().getApplicationContext();

        Bundle mParams = getArguments();
        if (mParams != null) {
            mCarteira = mParams.getString("carteira");
        }

        // Inicializa objetos
        init(mView);

        return mView;
    }

    private void init(final View pView) {
        mAlertScreen = (AlertScreenCustom) pView.findViewById(R.id.alert_screen);

        // Starts with an empty list that loadEspecialidades fills later; this fragment is passed
        // as the caller that receives the adapter's onClick.
        mAdapter = new TelemedicinaEspecialidadesRecyclerViewAdapter(mActivity, new ArrayList<>(), this);
        mRvEspecialidades = (RecyclerView) pView.findViewById(R.id.rv_especialidades);
        // A span count of 1 makes the grid a single-column list.
        mRvEspecialidades.setLayoutManager(new GridLayoutManager(mActivity, 1));
        mRvEspecialidades.setAdapter(mAdapter);
        mRvEspecialidades.setVisibility(View.VISIBLE);

        mRlClinicaMedica = (RelativeLayout) pView.findViewById(R.id.rl_clinica_medica);
        mTvClinicaMedica = (TextView) pView.findViewById(R.id.tv_clinica_medica);
        mCvClinicaMedica = (CardView) pView.findViewById(R.id.cv_clinica_geral);
        // The tag holds the card's selected state as a Boolean. It must be set before any click,
        // because both the click listener and buscarPrestador unbox it, and a null tag would
        // throw.
        mCvClinicaMedica.setTag(false);
        mCvClinicaMedica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while search text is present, so the card cannot be selected
                // while searching by name.
                if (TextUtils.isEmpty(mSearch.getText())) {
                    if (!(Boolean) view.getTag()) {
                        view.setTag(true);
                        mBtnBuscar.setEnabled(true);
                        mRlClinicaMedica.setBackgroundColor(getResources().getColor(R.color.color_primary));
                        mTvClinicaMedica.setTextColor(getResources().getColor(R.color.background_color_white));
                    } else {
                        view.setTag(false);
                        mBtnBuscar.setEnabled(false);
                        mRlClinicaMedica.setBackgroundColor(getResources().getColor(R.color.background_color_white));
                        mTvClinicaMedica.setTextColor(getResources().getColor(R.color.text_color_grey));
                    }
                    // Runs after both toggle branches, so the adapter is notified on every card
                    // toggle.
                    mAdapter.setEspecialidadeSelecionada();
                }
            }
        });

        mBtnBuscar = (Button) pView.findViewById(R.id.btn_buscar);
        // Stays disabled until the card, a specialty or some search text enables it.
        mBtnBuscar.setEnabled(false);
        mBtnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the adapter's current selection; buscarPrestador falls back to the card
                // code or the typed name when that is empty.
                buscarPrestador(mAdapter.getEspecialidadeSelecionada());
            }
        });

        mSearch = (EditTextClear) pView.findViewById(R.id.edt_pesquisa);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence pCharSequence, int pI, int pI1, int pI2) {

            }

            @Override
            public void onTextChanged(CharSequence pCharSequence, int pI, int pI1, int pI2) {
                // The first typed character enables Buscar, locks the adapter and draws the card
                // as unselected with its tag reset to false.
                if (pCharSequence != null && pCharSequence.length() > 0) {
                    mBtnBuscar.setEnabled(true);
                    // Bloqueia checkbox
                    mAdapter.setEnable(false);
                    mAdapter.setEspecialidadeSelecionada();
                    mCvClinicaMedica.setTag(false);
                    mRlClinicaMedica.setBackgroundColor(getResources().getColor(R.color.background_color_white));
                    mTvClinicaMedica.setTextColor(getResources().getColor(R.color.text_color_grey));
                } else if (pCharSequence != null && pCharSequence.length() == 0) {
                    mBtnBuscar.setEnabled(false);
                    // Desbloqueia checkbox
                    mAdapter.setEnable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The IME action goes to the next page only with text; an empty field shows a warning.
        // Returning false leaves the editor's default handling of the action in place.
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (!TextUtils.isEmpty(mSearch.getText())) {
                    mActivity.setmNomePrestador(mSearch.getText().toString());
                    mActivity.moveNextViewPager();
                } else {
                    new ShowWarningMessage(mActivity, getString(R.string.informe_nome_do_prestador));
                }

                KeyboardHelper.hideKeyboardNew(mActivity);
                return false;
            }
        });

        ((LinearLayout) pView.findViewById(R.id.ll_buscar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the editor action: a non-empty name is stored and the pager
                // advances; otherwise the user is warned.
                if (!TextUtils.isEmpty(mSearch.getText())) {
                    mActivity.setmNomePrestador(mSearch.getText().toString());
                    mActivity.moveNextViewPager();
                } else {
                    new ShowWarningMessage(mActivity, getString(R.string.informe_nome_do_prestador));
                }

                KeyboardHelper.hideKeyboardNew(mActivity);
            }
        });

        loadEspecialidades();
    }

    /**
     * The list and alert are hidden while the request runs; each callback branch decides which one
     * becomes visible again.
     */
    private void loadEspecialidades() {
        mActivity.showProgressScreen();
        mRvEspecialidades.setVisibility(View.GONE);
        mAlertScreen.setVisibility(View.GONE);

        mGlobals.mSyncService.getTelemedicinaEspecialidades(Globals.hashLogin, new Callback<TelemedicinaEspecialidadeEntity>() {
            @Override
            public void success(final TelemedicinaEspecialidadeEntity pTelemedicinaEspecialidadeEntity, final Response pResponse) {
                mActivity.hideProgressWheel();

                // The outcome depends on Result: success fills the list, an invalid token triggers
                // a login refresh, and any other value shows the server message.
                if (pTelemedicinaEspecialidadeEntity.Result == Globals.RESULT_SUCCESS) {
                    if (pTelemedicinaEspecialidadeEntity.Data != null && pTelemedicinaEspecialidadeEntity.Data.size() > 0) {
                        mAlertScreen.setVisibility(View.GONE);
                        mRvEspecialidades.setVisibility(View.VISIBLE);

                        // Drops the entry with id "2", which the clinic card stands for
                        // (buscarPrestador maps the card to "2"). The break stops after the first
                        // match, which also prevents reading on with indexes that shifted after
                        // the removal.
                        for(int i = 0; i < pTelemedicinaEspecialidadeEntity.Data.size(); i++) {
                            if (pTelemedicinaEspecialidadeEntity.Data.get(i).id.equals("2")) {
                                pTelemedicinaEspecialidadeEntity.Data.remove(i);
                                break;
                            }
                        }

                        mAdapter.setData(pTelemedicinaEspecialidadeEntity.Data);
                        // Runs after setData, so a specialty name already held by the activity can
                        // jump straight to the next page.
                        verificaEspecialidadeJaSelecionada(pTelemedicinaEspecialidadeEntity.Data);
                    } else {
                        mRvEspecialidades.setVisibility(View.GONE);
                        mAlertScreen.setVisibility(View.VISIBLE);
                        // An empty server message falls back to the generic "nothing found"
                        // string.
                        mAlertScreen.setText(!TextUtils.isEmpty(pTelemedicinaEspecialidadeEntity.Message) ? pTelemedicinaEspecialidadeEntity.Message : getString(R.string.nenhuma_informacao_encontrada));
                    }
                } else if (pTelemedicinaEspecialidadeEntity.Result == Globals.RESULT_TOKEN_INVALID) {
                    // After a successful login refresh, the whole load runs again, including the
                    // progress screen and hiding the views.
                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadEspecialidades();
                        }
                    });
                } else {
                    new ShowWarningMessage(mActivity, pTelemedicinaEspecialidadeEntity.Message);
                }
            }

            @Override
            public void failure(final RetrofitError pError) {
                mActivity.hideProgressWheel();
                // On a network or HTTP failure, the activity is given the error message and a
                // warning with the same text is also shown.
                mActivity.encaminhaFormularioPadrao(mActivity, pError.getMessage());

                new ShowWarningMessage(mActivity, pError.getMessage());
            }
        });
    }

    /**
     * Compares names ignoring case, e.g. "cardiologia" matches "Cardiologia". There is no break,
     * so each match calls buscarPrestador and each call advances the pager.
     */
    private void verificaEspecialidadeJaSelecionada (List<TelemedicinaEspecialidadeEntity.Data> listEspecialidade) {
        if (!TextUtils.isEmpty(mActivity.mNomeEspecialidade) && listEspecialidade != null && listEspecialidade.size() > 0) {
            for (TelemedicinaEspecialidadeEntity.Data objEspecialidade : listEspecialidade) {
                if (objEspecialidade.name.equalsIgnoreCase(mActivity.mNomeEspecialidade)) {
                    buscarPrestador(objEspecialidade.id);
                }
            }
        }
    }

    private void buscarPrestador (String codigoEspecialidade) {
        // An empty code with the card selected becomes "2". For example, with no adapter selection
        // and the card tag true, "2" is passed to setmEspecialidade.
        if (TextUtils.isEmpty(codigoEspecialidade) && (Boolean) mCvClinicaMedica.getTag()) {
            codigoEspecialidade = "2";
        }

        // A specialty code takes priority over the typed name; with neither, only the keyboard is
        // hidden.
        if (!TextUtils.isEmpty(codigoEspecialidade)) {
            mActivity.setmEspecialidade(codigoEspecialidade);
            mActivity.moveNextViewPager();
        } else if (!TextUtils.isEmpty(mSearch.getText())) {
            mActivity.setmNomePrestador(mSearch.getText().toString());
            mActivity.moveNextViewPager();
        }
        KeyboardHelper.hideKeyboardNew(mActivity);
    }

    @Override
    public void onShowWarningMessage(final int pFlag, final Object pObject) {
        switch (pFlag) {
            // Only flag 99 is handled, by calling NavigationDrawerFragment.onClickSair with true;
            // every other flag is ignored.
            case 99:
                NavigationDrawerFragment.onClickSair(mGlobals, mActivity, true);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int pRequestCode, final String[] pPermissions, final int[] pGrantResults) {
        // Only delegates to the superclass; no permission is requested from this fragment.
        super.onRequestPermissionsResult(pRequestCode, pPermissions, pGrantResults);
    }

    /**
     * Required by IShowWarningMessageCaller; it does nothing here.
     */
    @Override
    public void onShowWarningCopy(int pFlag, Object pObject) {

    }

    /**
     * Required by IShowWarningMessageCaller; it does nothing here.
     */
    @Override
    public void onShowWarningShare(int pFlag, Object pObject) {

    }

    /**
     * Does nothing, because the content is loaded once from init.
     */
    @Override
    public void loadView() {

    }

    @Override
    public boolean pularTela() {
        // Always false, so this page is never skipped.
        return false;
    }

    @Override
    public boolean salvarDados(final boolean pObrigatorio) {
        // Returns false whatever pObrigatorio is; the choice is stored on the activity by
        // buscarPrestador instead.
        return false;
    }

    @Override
    public void onClick(TelemedicinaEspecialidadeEntity.Data pData, boolean pEnable) {
        // pEnable comes from the adapter and decides whether Buscar can be used. The card is reset
        // so an adapter selection and the card are never active together.
        mBtnBuscar.setEnabled(pEnable);
        // Desmarca clinica medica
        mCvClinicaMedica.setTag(false);
        mRlClinicaMedica.setBackgroundColor(getResources().getColor(R.color.background_color_white));
        mTvClinicaMedica.setTextColor(getResources().getColor(R.color.text_color_grey));
    }
}

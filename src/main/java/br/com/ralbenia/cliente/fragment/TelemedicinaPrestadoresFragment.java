/*
 * Lists providers for a telemedicine flow, filtered by the specialty, provider name and profession
 * held on the host TelemedicinaConsultaActivity, and lets the user search by name or pick one
 * provider to move on. loadPrestador fetches page 1 and replaces the list, while newPage from the
 * adapter raises mPag and loadPrestadorPag appends that page. A Boolean tag on the RecyclerView
 * marks that no more pages should be requested. Both loads go through loadPrestadores, which shows
 * progress, calls the sync service and hands success or error results to a callback. The search
 * button's label decides whether it runs a name search or passes the checked provider to the
 * activity and advances the pager.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.TelemedicinaConsultaActivity;
import br.com.ralbenia.cliente.adapter.TelemedicinaPrestadoresRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.TelemedicinaPrestadorEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.CustomFragment;
import br.com.ralbenia.cliente.layout.EditTextClear;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TelemedicinaPrestadoresFragment extends CustomFragment implements IShowWarningMessageCaller, TelemedicinaPrestadoresRecyclerViewAdapter.IPrestadoresCaller {
    private TelemedicinaConsultaActivity mActivity;
    private String mCarteira;
    public Globals mGlobals;
    private AlertScreenCustom mAlertScreen;
    private RecyclerView mRvPrestador;
    /**
     * Current 1-based page number; loadPrestador and loadView set it back to 1 and newPage adds
     * one before each appended load.
     */
    private int mPag;
    private TelemedicinaPrestadoresRecyclerViewAdapter mAdapter;
    /**
     * Name typed in the search box; when non-empty it replaces the activity's provider name as the
     * provider filter, and it is cleared when the box is emptied or in pularTela.
     */
    private String mNomeProfissional;
    private CardView mCvBuscaPrestador;
    private Button mBtnBuscar;
    private EditTextClear mSearch;

    /**
     * Receives the entity only for RESULT_SUCCESS or RESULT_ERROR; an invalid token is handled
     * inside loadPrestadores and never reaches this callback.
     */
    private interface iLoadPrestadores {
        void onSucessOrError(TelemedicinaPrestadorEntity entity);
    }

    /**
     * The wallet value stored here is read back from the arguments in onCreateView.
     */
    public static TelemedicinaPrestadoresFragment newInstance(String carteira) {
        TelemedicinaPrestadoresFragment fragment = new TelemedicinaPrestadoresFragment();
        Bundle args = new Bundle();
        args.putString("carteira", carteira);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_telemedicina_prestadores, container, false);
        mPag = 1;
        // The host must be a TelemedicinaConsultaActivity, since its filters, pager and progress
        // methods are used throughout; any other host makes this cast throw.
        mActivity = (TelemedicinaConsultaActivity) getActivity();
        mGlobals = (Globals)getActivity().getApplicationContext();

        Bundle args = getArguments();
        if (args != null) {
            mCarteira = args.getString("carteira");
        }

        init(view);

        return view;
    }

    private void init(View view) {
        mAlertScreen = view.findViewById(R.id.alert_screen);
        mAdapter = new TelemedicinaPrestadoresRecyclerViewAdapter(mActivity, new ArrayList<>(), this);

        mRvPrestador = view.findViewById(R.id.tv_prestador);
        // The end-of-pages tag must hold a Boolean before any paged load, because loadPrestadorPag
        // unboxes it; starting at false lets the first page request run.
        mRvPrestador.setTag(R.id.tag_telemedicina_final_paginacao,false);
        mRvPrestador.setLayoutManager(new GridLayoutManager(mActivity, 1));
        mRvPrestador.setAdapter(mAdapter);
        mRvPrestador.setVisibility(View.VISIBLE);

        mBtnBuscar = view.findViewById(R.id.btn_bucar);
        // Stays disabled until text is typed or a provider is checked in the adapter.
        mBtnBuscar.setEnabled(false);
        mBtnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button btn = (Button)v;
                // The label sets the mode: typing sets the search label in onTextChanged, and
                // checking a provider sets the agenda label in onClick(Data, boolean).
                if (btn.getText().equals(getString(R.string.buscar_profissional))){
                    mNomeProfissional = mSearch.getText().toString();
                    loadPrestador();
                }else{
                    // A null selection does nothing here, but the keyboard is still hidden below.
                    TelemedicinaPrestadorEntity.Data item = mAdapter.getPrestadorSelecionado();
                    if (item != null) {
                        mActivity.mPrestador = item;
                        mActivity.moveNextViewPager();
                    }
                }
                KeyboardHelper.hideKeyboardNew(mActivity);
            }
        });

        mCvBuscaPrestador = view.findViewById(R.id.cv_prestador);
        mSearch = view.findViewById(R.id.edt_pesquisa);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any typed text switches to search mode and drops the adapter's selection, so the
                // agenda action cannot run on a provider picked before the text changed.
                if (s != null && s.length()>0){
                    mBtnBuscar.setEnabled(true);
                    mBtnBuscar.setText(getString(R.string.buscar_profissional));
                    mAdapter.removePrestadorSelecionado();
                } else if ((s != null && s.length()==0)) {
                    mNomeProfissional = "";
                    mBtnBuscar.setEnabled(false);
                    mBtnBuscar.setText(getString(R.string.consultar_agenda_disponivel));
                    loadView();
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty text triggers no search; returning false leaves the editor action
                // unconsumed.
                if (!TextUtils.isEmpty(mSearch.getText())) {
                    mNomeProfissional = mSearch.getText().toString();
                    loadPrestador();
                }
                KeyboardHelper.hideKeyboardNew(mActivity);
                return false;
            }
        });

        LinearLayout llBuscar = view.findViewById(R.id.ll_buscar);
        llBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mSearch.getText())) {
                    mNomeProfissional = mSearch.getText().toString();
                    loadPrestador();
                }
                KeyboardHelper.hideKeyboardNew(mActivity);
            }
        });
    }

    /**
     * Appends page mPag, but only when at least one of profession, specialty or provider name is
     * set on the activity and the end-of-pages tag is false. Example: after page 1, newPage sets
     * mPag to 2; a non-empty reply is appended and the list scrolls to its last row, while an
     * empty or error reply sets the tag to true. Later newPage calls then only raise mPag until
     * loadView resets both.
     */
    private void loadPrestadorPag(){
        boolean isFinalPag =(boolean) mRvPrestador.getTag(R.id.tag_telemedicina_final_paginacao);
        if ((!TextUtils.isEmpty(mActivity.getmNomeProfissao()) || !TextUtils.isEmpty(mActivity.getmEspecialidade()) || !TextUtils.isEmpty(mActivity.getmNomePrestador())) && isFinalPag == false)
            loadPrestadores(mActivity.getmEspecialidade(), TextUtils.isEmpty(mNomeProfissional)?mActivity.getmNomePrestador():mNomeProfissional, mActivity.getmNomeProfissao(), mPag,
                    new iLoadPrestadores() {
                        @Override
                        public void onSucessOrError(TelemedicinaPrestadorEntity entity) {
                            // RESULT_ERROR also lands in the else branch, so an error reply ends
                            // paging without showing a message.
                            if (entity.Result == Globals.RESULT_SUCCESS && entity.Data != null && entity.Data.size() > 0){
                                mAlertScreen.setVisibility(View.GONE);
                                mRvPrestador.setVisibility(View.VISIBLE);
                                mAdapter.setDataAdd(entity.Data);

                                // Page 1 is not scrolled; later pages jump to the last row after
                                // appending.
                                if (mPag > 1){
                                    mRvPrestador.scrollToPosition(mAdapter.getItemCount() - 1);
                                }
                                mRvPrestador.setTag(R.id.tag_telemedicina_final_paginacao,false);
                            } else {
                                mRvPrestador.setTag(R.id.tag_telemedicina_final_paginacao,true);
                            }
                        }
                    });

    }

    /**
     * Loads a fresh result set that replaces the list. It always asks for page 1 and resets mPag
     * to match.
     */
    private void loadPrestador() {
        mPag = 1;
        if ((!TextUtils.isEmpty(mActivity.getmNomeProfissao()) || !TextUtils.isEmpty(mActivity.getmEspecialidade()) || !TextUtils.isEmpty(mActivity.getmNomePrestador()))) {
            // Sets the end-of-pages tag before the request, and nothing on this path clears it, so
            // scrolling does not fetch more pages after a replace load until loadView sets it to
            // false.
            mRvPrestador.setTag(R.id.tag_telemedicina_final_paginacao, true);
            loadPrestadores(mActivity.getmEspecialidade(), TextUtils.isEmpty(mNomeProfissional) ? mActivity.getmNomePrestador() : mNomeProfissional, mActivity.getmNomeProfissao(), mPag,
                    new iLoadPrestadores() {
                        @Override
                        public void onSucessOrError(TelemedicinaPrestadorEntity entity) {
                            // Success without rows shows the alert with the server message or a
                            // default text, and RESULT_ERROR opens a warning dialog with the
                            // server message.
                            if (entity.Result == Globals.RESULT_SUCCESS) {
                                if (entity.Data != null && entity.Data.size() > 0) {
                                    mAlertScreen.setVisibility(View.GONE);
                                    mRvPrestador.setVisibility(View.VISIBLE);
                                    mAdapter.setData(entity.Data);
                                } else {
                                    mRvPrestador.setVisibility(View.GONE);
                                    mAlertScreen.setVisibility(View.VISIBLE);
                                    mAlertScreen.setText(!TextUtils.isEmpty(entity.Message) ? entity.Message : getString(R.string.nenhuma_informacao_encontrada));
                                }
                            } else {
                                new ShowWarningMessage(mActivity, entity.Message);
                            }
                        }
                    });
        }
    }

    /**
     * Every reply and failure hides the progress wheel. On RESULT_TOKEN_INVALID it refreshes the
     * login and then calls loadPrestador, so even a next-page request restarts at page 1 with a
     * replaced list. Result codes other than success, error or invalid token leave the screen as
     * it was.
     */
    private void loadPrestadores(String especialidade, String prestador, String profissao, int pag, iLoadPrestadores iLoadPrestadores) {
        mActivity.showProgressScreen();
        mGlobals.mSyncService.getTelemedicinaPrestador(Globals.hashLogin, especialidade, prestador, profissao, pag, new Callback<TelemedicinaPrestadorEntity>() {
            @Override
            public void success(TelemedicinaPrestadorEntity entity, Response response) {
                mActivity.hideProgressWheel();
                if (entity.Result == Globals.RESULT_SUCCESS || entity.Result == Globals.RESULT_ERROR) {
                    if (iLoadPrestadores != null)
                        iLoadPrestadores.onSucessOrError(entity);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadPrestador();
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgressWheel();
                // Network failures are passed to the activity's encaminhaFormularioPadrao and also
                // shown in a warning dialog.
                mActivity.encaminhaFormularioPadrao(mActivity, error.getMessage());
                new ShowWarningMessage(mActivity, error.getMessage());
            }
        });
    }

    @Override
    public void onShowWarningMessage(int requestCode, Object data) {
        // Request code 99 signs the user out through NavigationDrawerFragment.onClickSair.
        if (requestCode == 99)
            NavigationDrawerFragment.onClickSair(mGlobals, mActivity, true);
    }

    @Override
    public void onClick(TelemedicinaPrestadorEntity.Data data, boolean isChecked) {
        mBtnBuscar.setEnabled(isChecked);
        if (isChecked)
            mBtnBuscar.setText(getString(R.string.consultar_agenda_disponivel));
    }

    @Override
    public void newPage() {
        mPag +=1;
        loadPrestadorPag();
    }

    @Override
    public void loadView() {
        mPag = 1;
        if (mRvPrestador != null)
            mRvPrestador.setTag(R.id.tag_telemedicina_final_paginacao, false);
        if (mAdapter!=null)
            mAdapter.setData(new ArrayList<>());
        if (isGetMedico()) {
            mCvBuscaPrestador.setVisibility(View.GONE);
            loadPrestador();
        } else {
            mCvBuscaPrestador.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mNomeProfissional)) {
                loadPrestador();
            }else{
                loadPrestadorPag();
            }
        }
    }

    private boolean isGetMedico() {
        // Example: a specialty set with no profession gives true; any non-empty profession gives
        // false whatever the other two filters hold.
        return (!TextUtils.isEmpty(mActivity.getmEspecialidade()) || !TextUtils.isEmpty(mActivity.getmNomePrestador())) && TextUtils.isEmpty(mActivity.getmNomeProfissao());
    }

    @Override
    public void onShowWarningCopy(int requestCode, Object data) {
    }

    @Override
    public void onShowWarningShare(int requestCode, Object data) {
    }

    @Override
    public boolean pularTela(){
        mNomeProfissional="";
        if (mSearch!=null){
            mSearch.setText("");
            mSearch.setClear(false);
        }
        return false;
    }

    @Override
    public boolean salvarDados(boolean saveData){
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

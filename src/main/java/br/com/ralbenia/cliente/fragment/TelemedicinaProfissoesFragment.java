/*
 * Fetches the list of health professions from the sync service as soon as the view is built and
 * passes the chosen profession name to the host TelemedicinaConsultaActivity, which then advances
 * its pager. After a successful load, verificaProfissaoJaSelecionada advances straight away if the
 * activity already holds a profession that appears in the list. The button, the adapter click and
 * that automatic match all go through buscarPrestador, which falls back to the activity's
 * getProfissaoMedico when the name is empty. An invalid token refreshes the login and repeats the
 * load.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.TelemedicinaConsultaActivity;
import br.com.ralbenia.cliente.adapter.TelemedicinaProfissoesRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.TelemedicinaProfissionaisEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.CustomFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TelemedicinaProfissoesFragment extends CustomFragment implements IShowWarningMessageCaller, TelemedicinaProfissoesRecyclerViewAdapter.IProfissionaisCaller{
    private TelemedicinaConsultaActivity mActivity;
    private String mCarteira;
    public Globals mGlobals;
    private AlertScreenCustom mAlertScreen;
    private RecyclerView mRvProfissionais;
    private TelemedicinaProfissoesRecyclerViewAdapter mAdapter;
    /**
     * Disabled in init; nothing in this class enables it again.
     */
    private Button mBtnBuscar;

    public static TelemedicinaProfissoesFragment newInstance(String carteira) {
        TelemedicinaProfissoesFragment fragment = new TelemedicinaProfissoesFragment();
        Bundle args = new Bundle();
        args.putString("carteira", carteira);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_telemedicina_profissionais, container, false);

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
        mAdapter = new TelemedicinaProfissoesRecyclerViewAdapter(mActivity, new ArrayList<>(), this);

        mRvProfissionais = view.findViewById(R.id.rv_profissionais);
        mRvProfissionais.setLayoutManager(new GridLayoutManager(mActivity, 1));
        mRvProfissionais.setAdapter(mAdapter);
        mRvProfissionais.setVisibility(View.VISIBLE);

        mBtnBuscar = view.findViewById(R.id.btn_buscar);
        mBtnBuscar.setEnabled(false);
        mBtnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buscarPrestador(mAdapter.getProfissionalSelecionado());
            }
        });

        // The list is requested once, here, since loadView is empty.
        loadProfissionais();
    }

    private void loadProfissionais(){
        mActivity.showProgressScreen();

        // Both the list and the alert stay hidden while the request runs.
        mRvProfissionais.setVisibility(View.GONE);
        mAlertScreen.setVisibility(View.GONE);
        mGlobals.mSyncService.getTelemedicinaProfissionaisSaude(Globals.hashLogin, new Callback<TelemedicinaProfissionaisEntity>() {
            @Override
            public void success(TelemedicinaProfissionaisEntity entity, Response response) {
                mActivity.hideProgressWheel();
                if (entity.Result == Globals.RESULT_SUCCESS) {
                    if (entity.Data != null && entity.Data.size() > 0) {
                        mAlertScreen.setVisibility(View.GONE);
                        mRvProfissionais.setVisibility(View.VISIBLE);
                        mAdapter.setData(entity.Data);

                        // Runs after setData, so the list is already filled if this check moves
                        // the pager on.
                        verificaProfissaoJaSelecionada(entity.Data);

                    }else {
                        mRvProfissionais.setVisibility(View.GONE);
                        mAlertScreen.setVisibility(View.VISIBLE);
                        mAlertScreen.setText(!TextUtils.isEmpty(entity.Message) ? entity.Message : getString(R.string.nenhuma_informacao_encontrada));
                    }
                }else if(entity.Result==Globals.RESULT_TOKEN_INVALID){
                    // After the login refresh the whole list request is repeated.
                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadProfissionais();
                        }
                    });
                }else {
                    // Other result codes show only the alert; the list stays hidden from the start
                    // of the request.
                    mAlertScreen.setVisibility(View.VISIBLE);
                    mAlertScreen.setText(!TextUtils.isEmpty(entity.Message) ? entity.Message : getString(R.string.nenhuma_informacao_encontrada));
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

    /**
     * Compares names ignoring case and stores the list's own spelling. Example: the activity holds
     * "nutricao" and the list has "Nutricao", so buscarPrestador("Nutricao") sets that spelling
     * and advances. Each matching entry calls buscarPrestador, so duplicate names advance more
     * than once.
     */
    private void verificaProfissaoJaSelecionada(List<TelemedicinaProfissionaisEntity.Data> lista) {
        if (!TextUtils.isEmpty(mActivity.getmNomeProfissao()) && lista != null && lista.size()>0 ){
            for (TelemedicinaProfissionaisEntity.Data hp : lista){
                if (hp.name.equalsIgnoreCase(mActivity.getmNomeProfissao())){
                    buscarPrestador(hp.name);
                }
            }
        }
    }

    /**
     * A null or empty name falls back to getProfissaoMedico; if that is empty too the pager stays
     * put, and the keyboard is hidden in either case.
     */
    private void buscarPrestador(String name){
        if (TextUtils.isEmpty(name)){
            name = mActivity.getProfissaoMedico();
        }

        if (!TextUtils.isEmpty(name)) {
            mActivity.setmNomeProfissao(name);
            mActivity.moveNextViewPager();
        }
        KeyboardHelper.hideKeyboardNew(mActivity);
    }

    @Override
    public void onShowWarningMessage(int requestCode, Object data) {
        // Request code 99 signs the user out through NavigationDrawerFragment.onClickSair.
        if (requestCode == 99)
            NavigationDrawerFragment.onClickSair(mGlobals, mActivity, true);
    }

    /**
     * Nothing to refresh here, since the list is loaded once in init.
     */
    @Override
    public void loadView() {}

    @Override
    public void onShowWarningCopy(int requestCode, Object data) {
    }

    @Override
    public void onShowWarningShare(int requestCode, Object data) {
    }

    @Override
    public boolean pularTela(){
        return false;
    }

    @Override
    public boolean salvarDados(boolean saveData){
        return false;
    }

    @Override
    public void onClick(TelemedicinaProfissionaisEntity.Data data, boolean isChecked) {
        buscarPrestador(mAdapter.getProfissionalSelecionado());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * Shows the symptom-selection step of a telemedicine consultation hosted by
 * TelemedicinaConsultaActivity, laid out as a two-column grid filled from a web service. When the
 * view is created it reads the card number argument, wires the adapter and the next button, and
 * starts loadSintomas. The response fills the adapter, shows a message on the alert screen,
 * refreshes the login and repeats the request, or raises a warning. Taps in the adapter arrive
 * through onClick to enable or disable the next button, and pressing the button stores the
 * selected symptoms in the activity before advancing its view pager.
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
import br.com.ralbenia.cliente.adapter.TelemedicinaSintomasRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.TelemedicinaSintomaEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.CustomFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * TelemedicinaSintomasFragment
 *
 * Tela para exibição dos sintomas da telemedicina
 */
public class TelemedicinaSintomasFragment extends CustomFragment
        implements IShowWarningMessageCaller, TelemedicinaSintomasRecyclerViewAdapter.ISintomasCaller
{
    /**
     * Set in onCreateView from the application context; supplies the sync service for loadSintomas
     * and is passed to the logout call in onShowWarningMessage.
     */
    public Globals mGlobals;

    /**
     * Stays null when the fragment has no arguments.
     */
    private String mCarteira;

    // View
    private TelemedicinaConsultaActivity mActivity;

    // Layout fixo
    private AlertScreenCustom mAlertScreen;

    private RecyclerView mRvSintomas;
    private Button mBtnProximo;

    private TelemedicinaSintomasRecyclerViewAdapter mAdapter;

    /**
     * The "carteira" key written here must match the key read back in onCreateView.
     */
    public static TelemedicinaSintomasFragment newInstance(String numeroCarteira)
    {
        TelemedicinaSintomasFragment fragment = new TelemedicinaSintomasFragment();
        Bundle args = new Bundle();
        args.putString("carteira", numeroCarteira);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_telemedicina_sintoma, container, false);

        // Activity
        this.mActivity = (TelemedicinaConsultaActivity) getActivity();
        // The cast requires the application object to be a Globals; any other application class
        // throws ClassCastException here.
        this.mGlobals = (Globals) getActivity().getApplicationContext();

        // Argumentos passados
        Bundle bundle = getArguments();
        // Guards a fragment created without newInstance, which would have no arguments bundle.
        if(bundle != null)
            this.mCarteira = bundle.getString("carteira");

        // Inicializa a view
        init(view);

        return view;
    }

    @Override
    public void loadView()
    {

    }

    /**
     * Retorna se a view pode ser pulada
     */
    @Override
    public boolean pularTela()
    {
        return false;
    }

    @Override
    public boolean salvarDados(boolean bloquearProgress)
    {
        return false;
    }

    /**
     * Inicializa os componentes
     */
    private void init(View view)
    {
        // View
        this.mAlertScreen = (AlertScreenCustom) view.findViewById(R.id.alert_screen);

        // Adapter
        this.mAdapter = new TelemedicinaSintomasRecyclerViewAdapter(mActivity,
                new ArrayList<>(), this);
        this.mRvSintomas = (RecyclerView) view.findViewById(R.id.rv_sintomas);
        this.mRvSintomas.setLayoutManager(new GridLayoutManager(mActivity, 2));
        this.mRvSintomas.setAdapter(this.mAdapter);
        // Made visible here, but loadSintomas hides it again right away until data arrives.
        this.mRvSintomas.setVisibility(View.VISIBLE);

        // Botão próximo
        this.mBtnProximo = (Button) view.findViewById(R.id.btn_proximo);
        // Enabled from the start, so the user can advance with no symptom selected; onClick later
        // follows the adapter's flag.
        this.mBtnProximo.setEnabled(true);
        this.mBtnProximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Salva a lista dos sintomas selecionados
                List<String> sintomasSelecionados = mAdapter.getSintomasSelecionados();
                // A null or empty selection is replaced by a new empty list, so mSintomas is never
                // null after the button is pressed.
                if(sintomasSelecionados != null && sintomasSelecionados.size() > 0)
                    mActivity.mSintomas = sintomasSelecionados;
                else
                    mActivity.mSintomas = new ArrayList<>();

                // Chama para a próxima viewpager
                mActivity.moveNextViewPager();
            }
        });

        // Carrega os sintomas pelo webservice
        loadSintomas();
    }

    /**
     * Carrega os sintomas da internet
     */
    private void loadSintomas()
    {
        // Hiding both the list and the alert leaves only the progress screen until the callback
        // chooses which one to show.
        this.mActivity.showProgressScreen();
        this.mRvSintomas.setVisibility(View.GONE);
        this.mAlertScreen.setVisibility(View.GONE);

        // Chama a task da internet
        this.mGlobals.mSyncService.getTelemedicinaSintomas(Globals.hashLogin, new Callback<TelemedicinaSintomaEntity>() {
            @Override
            public void success(TelemedicinaSintomaEntity telemedicinaSintomaEntityEntity, Response response)
            {
                // Stopped before branching so the spinner ends on every result; the token-invalid
                // retry starts it again through loadSintomas.
                mActivity.hideProgressWheel();

                if(telemedicinaSintomaEntityEntity.Result == Globals.RESULT_SUCCESS)
                {
                    // Example: a success result with an empty Data list goes to the alert screen,
                    // showing the server Message when it is non-empty and otherwise the string
                    // resource.
                    if(telemedicinaSintomaEntityEntity.Data != null && telemedicinaSintomaEntityEntity.Data.size() > 0)
                    {
                        mAlertScreen.setVisibility(View.GONE);
                        mRvSintomas.setVisibility(View.VISIBLE);

                        mAdapter.setData(telemedicinaSintomaEntityEntity.Data);
                    }
                    else
                    {
                        mRvSintomas.setVisibility(View.GONE);
                        mAlertScreen.setVisibility(View.VISIBLE);
                        mAlertScreen.setText((!TextUtils.isEmpty(telemedicinaSintomaEntityEntity.Message) ?
                                telemedicinaSintomaEntityEntity.Message : getString(R.string.nenhuma_informacao_encontrada)));
                    }
                }
                else if(telemedicinaSintomaEntityEntity.Result == Globals.RESULT_TOKEN_INVALID)
                {
                    // Login expirado: atualiza e tenta novamente
                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            // Repeats the whole request, progress screen included, each time the
                            // login refresh reports success, so repeated token-invalid answers
                            // keep repeating the cycle.
                            loadSintomas();
                        }
                    });
                }
                else
                {
                    // Any other result code only shows the server message; the list and alert
                    // screen stay hidden.
                    new ShowWarningMessage(mActivity, telemedicinaSintomaEntityEntity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                mActivity.hideProgressWheel();
                // The error message goes to the activity's form handler before the warning dialog
                // is shown.
                mActivity.encaminhaFormularioPadrao(mActivity, error.getMessage());
                new ShowWarningMessage(mActivity, error.getMessage());
            }
        });
    }

    /**
     * Response da chamada da classe ShowWarning
     */
    @Override
    public void onShowWarningMessage(int resultCode, Object data)
    {
        // Only result code 99 from the warning dialog triggers logout through onClickSair; other
        // codes are ignored.
        if(resultCode == 99)
            NavigationDrawerFragment.onClickSair(mGlobals, mActivity, true);
    }

    /**
     * Response da chamada da classe ShowWarning
     */
    @Override
    public void onShowWarningShare(int resultCode, Object data)
    {

    }

    /**
     * Response da chamada da classe ShowWarning
     */
    @Override
    public void onShowWarningCopy(int resultCode, Object data)
    {

    }

    @Override
    public void onClick(TelemedicinaSintomaEntity.Data sintoma, boolean ativarBtnProximo)
    {
        // The adapter decides the flag after each symptom tap.
        this.mBtnProximo.setEnabled(ativarBtnProximo);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

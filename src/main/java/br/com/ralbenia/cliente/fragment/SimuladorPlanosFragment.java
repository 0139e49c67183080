/*
 * Lists the plans from a response passed in through the arguments, collects the ages of the holder
 * and dependents, and asks the server for a plan's price when the adapter reports a tap.
 * onCreateView reads the response, init binds views and restores ages saved in Globals, and
 * loadPlanos fills the list on the main thread. onClick validates the holder age and builds the
 * request from getListIdades. It then posts the request, writes the returned value into the tapped
 * plan and redraws the list. An invalid token triggers a re-login and a retry. onStop saves the
 * current ages, which init restores the next time.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.SimuladorPlanosActivity;
import br.com.ralbenia.cliente.adapter.SimuladorPlanosRVAdapter;
import br.com.ralbenia.cliente.entity.SimuladorPlanoEntity;
import br.com.ralbenia.cliente.entity.SimuladorValorEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.EditTextCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment que exibe planos disponíveis
 */

/*
*************************************************************************************************
*
* CLASSE
*
************************************************************************************************
*/
public class SimuladorPlanosFragment extends Fragment
    implements SimuladorPlanosRVAdapter.ISimuladorPlanosRVCaller,
        IShowWarningMessageCaller
{

    /*
    *************************************************************************************************
    *
    * ATRIBUTOS
    *
    ************************************************************************************************
    */

    private SimuladorPlanosActivity     mActivity;
    /**
     * Supplies the saved ages, the sync service and the login hash used by the price request.
     */
    private Globals mGlobals;
    /**
     * LinearLayouts used as buttons; each one's tag holds the dependents container it edits.
     */
    private LinearLayout btnAddDependentes, btnSubDependentes;
    /**
     * Shown together with the plan list only when the response has at least one plan.
     */
    private LinearLayout mLlPessoasPlano;
    private RelativeLayout mRlPlanosSelecionados;
    /**
     * The holder's age must be filled before dependents can be added or removed or a price
     * requested.
     */
    private EditTextCustom  mEdtIdadeTitular;
    /**
     * Each child is one dependent row. Rows are inserted at index 0, and getListIdades reads them
     * from index 0 upward.
     */
    private LinearLayout mLlDependentes;
    private HorizontalScrollView hsvDependentes;
    /**
     * Shown instead of the list when the response holds an empty plan list.
     */
    private AlertScreenCustom mAlertScreen;

    /**
     * The dependent row the user last clicked or touched; the minus button removes this row. Null
     * until a row is touched.
     */
    private View            mView;

    /**
     * Read from the arguments in onCreateView; loadPlanos reads its Data and Message.
     */
    private SimuladorPlanoEntity.Response   mResponse;

    private RecyclerView            mRvPlanos;
    /**
     * Starts with an empty list; loadPlanos hands it the plans.
     */
    private SimuladorPlanosRVAdapter mAdapter;

    private LayoutInflater              mInflater;

    private int i = 0;


    /*
    *************************************************************************************************
    *
    * CONSTRUTOR
    *
    ************************************************************************************************
    */

    public static SimuladorPlanosFragment newInstance(SimuladorPlanoEntity.Response response) {
        SimuladorPlanosFragment fragment = new SimuladorPlanosFragment();
        Bundle bundle = new Bundle();
        // The key "response" must match the read in onCreateView.
        bundle.putSerializable("response", response);
        fragment.setArguments(bundle);

        return fragment;
    }

    /*
    *************************************************************************************************
    *
    * MÉTODOS DO FRAGMENT
    *
    ************************************************************************************************
    */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simulador_planos, container, false);

        mActivity = (SimuladorPlanosActivity) getActivity();
        mGlobals = (Globals)getActivity().getApplicationContext();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mResponse = (SimuladorPlanoEntity.Response)bundle.getSerializable("response");
        }

        // init must run before loadPlanos, because loadPlanos uses the adapter and views that init
        // binds.
        init(view);
        KeyboardHelper.hideKeyboard(getActivity());

        loadPlanos();

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stores the ages in getListIdades order, holder first. The restore loop in init relies on
        // that order.
        mGlobals.saveDadosSimuladorPlanos(getListIdades());
    }

    /*
    *************************************************************************************************
    *
    * MÉTODOS
    *
    ************************************************************************************************
    */
    /**
     * Inicializa a tela
     */
    private View init(View view) {
        mInflater = LayoutInflater.from(getActivity());

        mEdtIdadeTitular = (EditTextCustom)view.findViewById(R.id.edt_idade_titular);
        mLlDependentes = (LinearLayout)view.findViewById(R.id.ll_dependentes);
        btnAddDependentes = (LinearLayout)view.findViewById(R.id.ll_add);
        btnSubDependentes = (LinearLayout)view.findViewById(R.id.ll_sub);
        mAlertScreen = (AlertScreenCustom)view.findViewById(R.id.alert_screen);
        hsvDependentes = (HorizontalScrollView)view.findViewById(R.id.hsv_dependentes);
        mLlPessoasPlano = (LinearLayout)view.findViewById(R.id.ll_pessoas_plano);
        mRlPlanosSelecionados = (RelativeLayout)view.findViewById(R.id.rl_planos_selecionados);

        mRvPlanos = (RecyclerView)view.findViewById(R.id.rv_planos);
        mRvPlanos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The fragment is passed as the caller, so a tap on a plan comes back into onClick(plano).
        mAdapter = new SimuladorPlanosRVAdapter(getActivity(), new ArrayList<SimuladorPlanoEntity.Response.Data>(),
                this);
        mRvPlanos.setAdapter(mAdapter);

        // The container is stored as the tag so the listener can read it back from the clicked
        // view.
        btnAddDependentes.setTag(mLlDependentes);
        btnAddDependentes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mEdtIdadeTitular.getText())) {
                    LinearLayout llDependentes = (LinearLayout) view.getTag();
                    if (llDependentes != null) {
                        llDependentes.setVisibility(View.VISIBLE);
                        // New rows go to index 0. Only the row added to an empty container gets
                        // mostraSetaInicial true, and an age of 0 leaves its field blank.
                        llDependentes.addView(onCreateEditDependente(llDependentes.getChildCount() == 0, 0), 0);
                    }
                } else {
                    new ShowWarningMessage((ProgressAppCompatActivity)getActivity(), getString(R.string.informe_idade_titular));
                }
            }
        });

        btnSubDependentes.setTag(mLlDependentes);
        btnSubDependentes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mEdtIdadeTitular.getText())) {
                    LinearLayout llDependentes = (LinearLayout) view.getTag();
                    if (llDependentes != null) {
                        // With rows present, only the last touched row (mView) is removed. With no
                        // rows, the container is hidden.
                        if (llDependentes.getChildCount() > 0) {
                            llDependentes.setVisibility(View.VISIBLE);
                            llDependentes.removeView(mView);
                        } else {
                            llDependentes.setVisibility(View.GONE);
                        }
                    }
                } else {
                    new ShowWarningMessage((ProgressAppCompatActivity)getActivity(), getString(R.string.informe_idade_titular));
                }
            }
        });

        // Index 0 is the holder and later indexes are dependents. The loop walks backward,
        // inserting each dependent at index 0, so the rows end up in saved order. For example,
        // [40, 12, 8] inserts 8, then 12 above it, giving rows 12, 8, and then sets the holder to
        // 40. A saved age of 0 comes back as an empty field.
        List<Integer> list = mGlobals.getDadosSimuladorPlanos();
        if (list != null && list.size() > 0) {
            for (int i=list.size()-1; i>=0 && i != -1; i--) {
                int idade = list.get(i);
                if (i == 0) {
                    mEdtIdadeTitular.setText(String.valueOf(idade));
                    break;
                } else {
                    mLlDependentes.setVisibility(View.VISIBLE);
                    mLlDependentes.addView(onCreateEditDependente(mLlDependentes.getChildCount() == 0, idade), 0);
                }
            }
        }

        return view;
    }

    /**
     * Cria um layout de ada dependente
     */
    private View onCreateEditDependente(boolean mostraSetaInicial, final int idade) {
        View layout = mInflater.inflate(R.layout.layout_edt_simulador_dependentes, null, false);

        EditTextCustom edtIdade = (EditTextCustom)layout.findViewById(R.id.edt_idade_dependente);
        // Moves focus to the new age field so typing goes straight into it.
        edtIdade.getEditText().requestFocus();

        // Only positive ages are prefilled; 0 marks a new, blank row.
        if (idade > 0) {
            edtIdade.setText(String.valueOf(idade));
        }

        // A click on the row itself marks it as the row the minus button removes.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView = view;
            }
        });
        // The field's tag points at its whole row, so the touch listener records the row rather
        // than the field.
        edtIdade.getEditText().setTag(layout);
        edtIdade.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The row is recorded only on ACTION_UP. Returning false leaves the touch
                // unconsumed, so the EditText still handles focus and the cursor.
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    mView = (View)view.getTag();
                }
                return false;
            }
        });

        return layout;
    }

    /**
     * Preenche o request do valor do plano
     */
    private SimuladorValorEntity.Request geraSimuladorRequest(SimuladorPlanoEntity.Response.Data plano) {
        SimuladorValorEntity.Request request = new SimuladorValorEntity.Request();

        if (plano != null) {
            List<Integer> listIdades = getListIdades();

            request.nroANS = plano.nroANS;
            // The count equals the list size, so blank dependent fields are not counted. For
            // example, holder "40" with dependents "12" and "" gives idades [40, 12] and
            // qtdBeneficiarios 2.
            request.qtdBeneficiarios = listIdades.size();
            request.idades = listIdades;
        }

        return request;
    }

    /**
     * Recupera a list de idades dos beneficiários
     */
    private List<Integer> getListIdades() {
        // Ages are ordered holder first, then dependents in container order, and empty fields are
        // skipped. Every non-empty field must hold text that Integer.valueOf can parse.
        List<Integer> listIdades = new ArrayList<>();

        String idade = mEdtIdadeTitular.getText();
        if (idade.length() > 0) {
            listIdades.add(Integer.valueOf(idade));
        }

        int total = mLlDependentes.getChildCount();
        EditTextCustom edt;
        for (int i=0; i<total; i++) {
            edt = (EditTextCustom)mLlDependentes.getChildAt(i).findViewById(R.id.edt_idade_dependente);
            if (edt != null && edt instanceof EditTextCustom) {
                idade = edt.getText();
                if (!TextUtils.isEmpty(idade)) {
                    listIdades.add(Integer.valueOf(idade));
                }
            }
        }

        return listIdades;
    }

    /**
     * Valida campos para preenchimento de planos
     */
    private String validaPessoas() {
        // Returns null when the input is valid, or the message to show. Only the holder's age is
        // checked.
        String msg = null;

        if (TextUtils.isEmpty(mEdtIdadeTitular.getText())) {
            msg = getString(R.string.informe_idade_titular);
        }

        return msg;
    }


    /*
    *************************************************************************************************
    *
    * CALLBACKS INTERFACES
    *
    ************************************************************************************************
    */

    @Override
    public void onClick(final SimuladorPlanoEntity.Response.Data plano) {
        KeyboardHelper.hideKeyboardNew(getActivity());

        String errorMsg = validaPessoas();

        // A null message counts as empty here, so validation passed.
        if (TextUtils.isEmpty(errorMsg)) {
            if (plano != null) {
                SimuladorValorEntity.Request request = geraSimuladorRequest(plano);

                // The progress shown here is hidden at the start of success and inside failure, so
                // every server outcome clears it.
                mActivity.showProgress();
                mGlobals.mSyncService.postSimuladorValor(Globals.hashLogin, request,
                        new Callback<SimuladorValorEntity.Response>() {
                            @Override
                            public void success(SimuladorValorEntity.Response response, Response response2) {
                                mActivity.hideProgress();

                                if (response.Result == Globals.RESULT_SUCCESS) {
                                    Globals.logEventAnalyticsSucess(mActivity.getString(R.string.analytics_simulador_planos_simulou_plano),
                                            true, mActivity);

                                    // Updates the tapped plan object in place and redraws the
                                    // whole list so the new value appears.
                                    plano.valor = response.Data.valorPlano;
                                    mAdapter.notifyDataSetChanged();
                                } else if (response.Result == Globals.RESULT_TOKEN_INVALID) {
                                    // After a successful re-login, onClick runs again with the
                                    // same plan and rebuilds the request from the ages on screen
                                    // at that moment.
                                    mActivity.atualizaLogin(true,
                                            new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                                                @Override
                                                public void success() {
                                                    onClick(plano);
                                                }
                                            });
                                } else {
                                    Globals.logEventAnalyticsError(mActivity.getString(R.string.analytics_simulador_planos_simulou_plano),
                                            mActivity);
                                    // Any other result shows the server's own message.
                                    new ShowWarningMessage(mActivity, response.Message);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Globals.logEventAnalyticsError(mActivity.getString(R.string.analytics_simulador_planos_simulou_plano),
                                        mActivity);
                                mActivity.hideProgress();
                                mGlobals.showMessageService(mActivity, error);
                            }
                        });
            }
        } else {
            new ShowWarningMessage((ProgressAppCompatActivity)getActivity(), errorMsg);
        }
    }

    /**
     * No action is taken for this callback.
     */
    @Override
    public void onShowWarningCopy(int responseCode, Object param) {

    }

    @Override
    public void onShowWarningShare(int responseCode, Object param) {

    }

    @Override
    public void onShowWarningMessage(int responseCode, Object param) {
        // Response code 99 is the only code acted on; it calls
        // NavigationDrawerFragment.onClickSair with this activity.
        if (responseCode == 99) {
            NavigationDrawerFragment.onClickSair(mGlobals, (ProgressAppCompatActivity)getActivity(), true);
        }
    }


    /*
    *************************************************************************************************
    *
    * MÉTODOS PRIVADOS
    *
    ************************************************************************************************
    */
    /**
     * Exibe planos
     */
    private void loadPlanos() {
        // Shows progress, waits 100 ms on a background thread, then does the view work on the main
        // thread. The post sits in finally, so it runs even if the sleep is interrupted.
        mActivity.showProgress();

        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Views may only be changed on the main thread, so the work is posted to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // When Data is null, neither branch runs and the views keep their
                            // inflated visibility; only the progress is hidden.
                            if (mResponse.Data != null) {
                                // A non-empty list shows the plans and the people section. An
                                // empty list shows the alert with the server message, or the
                                // default text when that message is empty.
                                if (mResponse.Data.size() > 0) {
                                    mAlertScreen.setVisibility(View.GONE);
                                    mRvPlanos.setVisibility(View.VISIBLE);
                                    mAdapter.setData(mResponse.Data);

                                    mLlPessoasPlano.setVisibility(View.VISIBLE);
                                    mRlPlanosSelecionados.setVisibility(View.VISIBLE);
                                } else {
                                    mAlertScreen.setText(!TextUtils.isEmpty(mResponse.Message) ? mResponse.Message :
                                        getString(R.string.nao_exitem_planos_disponiveis));
                                    mAlertScreen.setVisibility(View.VISIBLE);
                                    mRvPlanos.setVisibility(View.GONE);

                                    mLlPessoasPlano.setVisibility(View.GONE);
                                    mRlPlanosSelecionados.setVisibility(View.GONE);
                                }
                            }
                            // Runs after either branch or the null case, so progress is always
                            // cleared once the posted work runs.
                            mActivity.hideProgress();
                        }
                    });
                }
            }
        }.start();
    }
}

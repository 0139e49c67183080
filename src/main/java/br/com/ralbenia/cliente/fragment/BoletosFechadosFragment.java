/*
 * Lists the user's settled titles and opens the detail screen for one of them. init, called from
 * onCreateView, binds an empty TitulosAdapter to the ListView with this fragment as its
 * ITitulosCaller, then loadTitulos requests titulosLiquidados with Globals.hashLogin. The reply
 * fills the list, shows the alert screen, refreshes the login and retries, or hands off to the
 * host activity. A tapped row comes back through onClick, which requests that title's details and
 * starts TitulosDetalheActivity with the first one returned. The host activity must be a
 * ProgressAppCompatActivity and the application context must be Globals.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.TitulosDetalheActivity;
import br.com.ralbenia.cliente.adapter.ITitulosCaller;
import br.com.ralbenia.cliente.adapter.TitulosAdapter;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.TituloDetalhesEntity;
import br.com.ralbenia.cliente.entity.TituloEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BoletosFechadosFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BoletosFechadosFragment extends Fragment implements ITitulosCaller {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Globals mGlobals;
    private ListView mListView;
    private AlertScreenCustom mAlertScreen;
    private TitulosAdapter mAdapter;
    private ProgressAppCompatActivity mActivity;

    public BoletosFechadosFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BoletosFechadosFragment.
     */
    public static BoletosFechadosFragment newInstance(String param1, String param2) {
        BoletosFechadosFragment fragment = new BoletosFechadosFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Fragment arguments are kept by the framework when it recreates the fragment, so the two
        // values survive that without extra state saving.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance, and both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_boletos_abertos, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        // Throws ClassCastException unless the application class is Globals.
        mGlobals  = ((Globals) getActivity().getApplicationContext());
        // Throws ClassCastException unless the host activity extends ProgressAppCompatActivity.
        mActivity = (ProgressAppCompatActivity) getActivity();

        mAlertScreen    = (AlertScreenCustom) view.findViewById(R.id.alert_screen);

        // The adapter starts empty, and passing this fragment as the caller routes row taps to
        // onClick below.
        mAdapter        = new TitulosAdapter(getActivity(), new ArrayList<>(), this);
        mListView       = (ListView) view.findViewById(R.id.list_titulos);
        mListView.setAdapter(mAdapter);

        // Runs every time the view is created, so coming back to this fragment fetches the list
        // again.
        loadTitulos();
    }

    private void loadTitulos() {
        mActivity.showProgress();

        mGlobals.mSyncService.titulosLiquidados(Globals.hashLogin, new Callback<TituloEntity>() {
            @Override
            public void success(TituloEntity tituloEntity, Response response) {
                // Hidden before any check, so every reply, even a null body, clears the spinner.
                mActivity.hideProgress();

                // With a null body nothing else changes, and the list and alert keep their current
                // visibility.
                if (tituloEntity != null) {
                    if (tituloEntity.Result == Globals.RESULT_SUCCESS) {

                        // A success reply whose titulos list is null or empty takes the else
                        // branch. For example, Data with zero titles shows the alert instead of an
                        // empty list.
                        if (tituloEntity.Data != null && tituloEntity.Data.titulos != null && tituloEntity.Data.titulos.size() > 0) {
                            Globals.logEventAnalyticsSucess(mActivity.getString(R.string.analytics_historico_boletos_visualizou),false, mActivity);

                            mAdapter.setData(tituloEntity.Data.titulos, null);
                            mListView.setVisibility(View.VISIBLE);
                            mAlertScreen.setVisibility(View.GONE);

                        } else {
                            // Clears rows left from an earlier load so they are not kept behind
                            // the alert.
                            mAdapter.setData(new ArrayList<>(), null);

                            // The server message is preferred, and the string resource is the
                            // fallback when it is null or empty.
                            mAlertScreen.setText(!TextUtils.isEmpty(tituloEntity.Message) ? tituloEntity.Message : mActivity.getString(R.string.nenhuma_informacao_encontrada));
                            mAlertScreen.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }

                    } else if (tituloEntity.Result == Globals.RESULT_TOKEN_INVALID) {
                        // After atualizaLogin reports success, loadTitulos runs again and reads
                        // Globals.hashLogin afresh for the new request.
                        mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                loadTitulos();
                            }
                        });

                    } else if (tituloEntity.Result == Globals.RESULT_NAVIGATION) {
                        // The modal data goes to the activity, and the list and alert are left
                        // untouched.
                        mActivity.navigationModalData(tituloEntity.NavigationData.modalData);
                    } else {
                        // Any other Result code logs an error, hides both views, and forwards the
                        // server message to the activity's default form.
                        Globals.logEventAnalyticsError(mActivity.getString(R.string.analytics_historico_boletos_visualizou), mActivity);

                        mListView.setVisibility(View.GONE);
                        mAlertScreen.setVisibility(View.GONE);
                        mActivity.encaminhaFormularioPadrao(mActivity, tituloEntity.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Transport or HTTP failures are logged, and Globals shows the message built from
                // the error.
                Globals.logEventAnalyticsError(mActivity.getString(R.string.analytics_historico_boletos_visualizou), mActivity);

                mActivity.hideProgress();
                mGlobals.showMessageService(mActivity, error);
            }
        });
    }

    @Override
    public void onClick(final TituloEntity.Data.Titulo data) {
        // A null row is ignored and no request is made.
        if (data != null) {
            mActivity.showProgressWheel();

            mGlobals.mSyncService.tituloDetalhes(Globals.hashLogin, data.tituloId, data.tituloCodigo, new Callback<TituloDetalhesEntity>() {
                @Override
                public void success(TituloDetalhesEntity tituloDetalhesEntity, Response response) {
                    mActivity.hideProgressWheel();

                    if (tituloDetalhesEntity.Result == Globals.RESULT_SUCCESS) {
                        if (tituloDetalhesEntity.Data != null && tituloDetalhesEntity.Data.size() > 0) {
                            Globals.logEventAnalyticsSucess(mActivity.getString(R.string.analytics_historico_boletos_visualizou_detalhes), false, mActivity);

                            // Only the first entry of Data is opened, even when several are
                            // returned.
                            TituloEntity.Data.Titulo titulo = tituloDetalhesEntity.Data.get(0);

                            Intent intent = new Intent(mActivity, TitulosDetalheActivity.class);
                            intent.putExtra("Titulo", titulo);
                            // Tags the detail screen with the history-of-boletos drawer id.
                            intent.putExtra("idTela", DrawerLayoutEntity.ID_HISTORICO_BOLETOS);
                            mActivity.startActivity(intent);

                        } else {
                            // A success reply with no data shows the server message as a warning
                            // and stays on this screen.
                            new ShowWarningMessage(mActivity, tituloDetalhesEntity.Message);
                        }

                    } else if (tituloDetalhesEntity.Result == Globals.RESULT_TOKEN_INVALID) {
                        mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                // After the login refresh, the same tapped title is requested
                                // again.
                                onClick(data);
                            }
                        });

                    } else {

                        // Other Result codes log an error and open the default form without a
                        // message.
                        Globals.logEventAnalyticsError(mActivity.getString(R.string.analytics_historico_boletos_visualizou_detalhes), mActivity);
                        mActivity.encaminhaFormularioPadrao(mActivity);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Globals.logEventAnalyticsError(mActivity.getString(R.string.analytics_historico_boletos_visualizou_detalhes), mActivity);

                    mActivity.hideProgress();
                    mActivity.encaminhaFormularioPadrao(mActivity);
                }
            });
        }
    }
}

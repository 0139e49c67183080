/*
 * Loads the user's open bills from the sync service when the view is created and lists them with
 * their total. When there are none, an alert text from the server takes the list's place. Tapping
 * a bill fetches its details and opens TitulosDetalheActivity with the first detail record. Both
 * requests handle an invalid token by refreshing the login through the host activity and repeating
 * themselves. Every other result leads to analytics logging and the activity's standard error
 * form. The host must be a ProgressAppCompatActivity and the application a Globals.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Intent;
import android.os.Bundle;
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
 * Use the {@link BoletosAbertosFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BoletosAbertosFragment extends Fragment implements ITitulosCaller {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * These are the Bundle keys used by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * The alert screen and the list are toggled so that at most one of them is visible after a
     * load.
     */
    private AlertScreenCustom mAlertScreen;
    private ListView mListView;
    private TitulosAdapter mAdapter;

    private Globals mGlobals;
    private ProgressAppCompatActivity mActivity;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BoletosAbertosFragment.
     */
    public static BoletosAbertosFragment newInstance(String param1, String param2) {
        BoletosAbertosFragment fragment = new BoletosAbertosFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public BoletosAbertosFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the empty constructor has no arguments, and then both params stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_boletos_abertos, container, false);

        // init both wires the views and starts the request, so every view creation fetches the
        // bills again.
        init(view);

        return view;
    }

    private void init(View view) {
        mGlobals = (Globals) getActivity().getApplicationContext();
        mActivity = (ProgressAppCompatActivity) getActivity();
        mAlertScreen = (AlertScreenCustom) view.findViewById(R.id.alert_screen);

        // The adapter is given this fragment as its ITitulosCaller, so a tapped bill comes back to
        // onClick.
        mAdapter = new TitulosAdapter(getActivity(), new ArrayList(), this);
        mListView = ((ListView) view.findViewById(R.id.list_titulos));
        mListView.setAdapter(mAdapter);

        loadTitulos();
    }

    private void loadTitulos() {
        // This uses showProgress, not the wheel. It is hidden first thing in success and again in
        // failure.
        mActivity.showProgress();

        mGlobals.mSyncService.titulos(Globals.hashLogin, new Callback<TituloEntity>() {
            @Override
            public void success(TituloEntity entity, Response response) {
                mActivity.hideProgress();

                // A null body does nothing beyond hiding the progress.
                if (entity != null) {
                    if (entity.Result == Globals.RESULT_SUCCESS) {
                        // Only a non-empty titulos list is shown, with valorTotal. Otherwise the
                        // adapter is cleared with a total of "0.00" and the server's Message
                        // appears in the alert screen.
                        if (entity.Data != null && entity.Data.titulos != null && entity.Data.titulos.size() > 0) {
                            Globals.logEventAnalyticsSucess(mActivity.getResources().getString((R.string.analytics_segunda_via_boleto_visualizou)), false, mActivity);

                            mAdapter.setData(entity.Data.titulos, entity.Data.valorTotal);
                            mListView.setVisibility(View.VISIBLE);
                            mAlertScreen.setVisibility(View.GONE);
                        } else {
                            mAdapter.setData(new ArrayList(), "0.00");
                            mAlertScreen.setText(entity.Message);
                            mAlertScreen.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                        // If the token is invalid, the login is refreshed and the whole load runs
                        // again, showing progress again.
                        mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                loadTitulos();
                            }
                        });
                    } else if (entity.Result == Globals.RESULT_NAVIGATION) {
                        // The navigation result hands modalData to the activity and leaves the
                        // list and alert visibility as they were.
                        mActivity.navigationModalData(entity.NavigationData.modalData);
                    } else {
                        // For any other code, the server message goes to the error form and both
                        // the list and the alert are hidden.
                        Globals.logEventAnalyticsError(mActivity.getResources().getString((R.string.analytics_segunda_via_boleto_visualizou)), mActivity);
                        mActivity.encaminhaFormularioPadrao(mActivity, entity.Message);

                        mListView.setVisibility(View.GONE);
                        mAlertScreen.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a transport or parse failure the error form is opened with no server message.
                Globals.logEventAnalyticsError(mActivity.getResources().getString((R.string.analytics_segunda_via_boleto_visualizou)), mActivity);
                mActivity.hideProgress();
                mActivity.encaminhaFormularioPadrao(mActivity);
            }
        });
    }

    /**
     * The details are requested by tituloId and tituloCodigo, with the progress wheel shown while
     * the request runs. A null bill does nothing.
     */
    @Override
    public void onClick(final TituloEntity.Data.Titulo data) {
        if (data != null) {
            mActivity.showProgressWheel();
            mGlobals.mSyncService.tituloDetalhes(Globals.hashLogin, data.tituloId, data.tituloCodigo, new Callback<TituloDetalhesEntity>() {
                @Override
                public void success(TituloDetalhesEntity entity, Response response) {
                    mActivity.hideProgressWheel();

                    if (entity.Result == Globals.RESULT_SUCCESS) {
                        // Only the first record of Data is used. It is sent as the "Titulo" extra,
                        // and "idTela" tells the detail screen which menu entry it came from.
                        if (entity.Data != null && entity.Data.size() > 0) {
                            Globals.logEventAnalyticsSucess(mActivity.getString(R.string.analytics_segunda_via_boleto_visualizou_detalhes), false, mActivity);

                            TituloEntity.Data.Titulo titulo = entity.Data.get(0);

                            Intent intent = new Intent(mActivity, TitulosDetalheActivity.class);
                            intent.putExtra("Titulo", titulo);
                            intent.putExtra("idTela", DrawerLayoutEntity.ID_SEGUNDA_VIA_BOLETO);

                            mActivity.startActivity(intent);
                        } else {
                            new ShowWarningMessage(mActivity, entity.Message);
                        }
                    } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                        // After the login refresh, the same bill is clicked again, so the request
                        // is repeated with the same ids.
                        mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {

                            @Override
                            public void success() {
                                onClick(data);
                            }
                        });
                    } else {
                        // Here, unlike the list load, the error form is opened without the
                        // server's message.
                        Globals.logEventAnalyticsError(mActivity.getString(R.string.analytics_segunda_via_boleto_visualizou_detalhes), mActivity);
                        mActivity.encaminhaFormularioPadrao(mActivity);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the analytics error is logged before the progress is hidden and
                    // the error form is shown.
                    Globals.logEventAnalyticsError(mActivity.getString(R.string.analytics_segunda_via_boleto_visualizou_detalhes), mActivity);
                    mActivity.hideProgress();
                    mActivity.encaminhaFormularioPadrao(mActivity);

                }
            });
        }
    }
}

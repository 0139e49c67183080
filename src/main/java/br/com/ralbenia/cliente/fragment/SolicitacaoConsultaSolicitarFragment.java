/*
 * Lets a logged-in beneficiary request a consultation in three steps: pick a specialty from a
 * two-column grid, pick a city in SolicitacaoCidadePeriodoDialog, then post the request. Each step
 * is an asynchronous call on mGlobals.mSyncService. Each call shows the activity's progress wheel
 * first, hides it in both callbacks, and shows the same generic error string on failure or on a
 * null body. The city dialog is kept in a field between the city lookup and the post, so
 * criarSolicitacao only works after loadCidades has opened that dialog. The activity drives the
 * filter bar through setFiltro and filter, and the adapter calls back through onClickEspecialidade
 * and onFilter.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.SolicitacaoConsultaActivity;
import br.com.ralbenia.cliente.adapter.EspecialidadesAdapter;
import br.com.ralbenia.cliente.dialog.OkDialog;
import br.com.ralbenia.cliente.dialog.SolicitacaoCidadePeriodoDialog;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaCidadeEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaEspecialidadeEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the adapter's caller interface, so the adapter reports taps on a specialty and the
 * end of each filtering pass back to this fragment.
 */
public class SolicitacaoConsultaSolicitarFragment extends Fragment implements EspecialidadesAdapter.IEspecialidadeCaller {
    private Globals                           mGlobals;
    private SolicitacaoConsultaActivity mActivity;
    /**
     * Set on every successful city lookup and later dismissed by the confirmation dialog of
     * criarSolicitacao. A new lookup replaces the previous reference.
     */
    private SolicitacaoCidadePeriodoDialog    solicitacaoCidadePeriodoDialog;
    private RecyclerView                      mRvEspecialidades;
    private FloatingActionButton              mFabFiltro;
    private EspecialidadesAdapter             mEspecialidadesAdapter;
    private ConstraintLayout                  mClBar;
    /**
     * Public hook that reloads the specialties when postOk receives true. It stays null until
     * onCreateView has run.
     */
    public  IPostOK                           iPostOK;
    private TextViewCustom                    tvTitulo;
    private TextViewCustom                    tvSubtitulo;
    private TextViewCustom                    tvSemEspecialidade;

    /**
     * The arguments bundle is empty, so the fragment gets all its state from the host activity and
     * the Globals application object.
     */
    public static SolicitacaoConsultaSolicitarFragment newInstance() {
        SolicitacaoConsultaSolicitarFragment fragment = new SolicitacaoConsultaSolicitarFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public SolicitacaoConsultaSolicitarFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulta_solicitar, container, false);
        // Both casts assume the fragment is hosted by SolicitacaoConsultaActivity inside an
        // application whose class is Globals; any other host throws ClassCastException here.
        mGlobals = (Globals) getActivity().getApplicationContext();
        mActivity = (SolicitacaoConsultaActivity) getActivity();

        mClBar = view.findViewById(R.id.cl_bar);
        mFabFiltro = view.findViewById(R.id.fab_filtro);
        tvTitulo = view.findViewById(R.id.tv_mensagem1);
        tvSubtitulo = view.findViewById(R.id.tv_mensagem2);
        tvSemEspecialidade = view.findViewById(R.id.tv_nao_ha_especialidade);

        mFabFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter button only forwards to the activity, which decides whether to call
                // setFiltro and filter back on this fragment.
                mActivity.setFiltro();
            }
        });

        NestedScrollView mSoliitacaoCsv = view.findViewById(R.id.scrollView2);
        // The fade length is given in pixels, so the visible fade shrinks on denser screens.
        mSoliitacaoCsv.setFadingEdgeLength(200);
        mRvEspecialidades = view.findViewById(R.id.rv_especialidades);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        // The adapter starts with an empty list and is filled later by loadEspecialidades, so the
        // grid is blank until the first successful response.
        mEspecialidadesAdapter  = new EspecialidadesAdapter(mActivity, new ArrayList<SolicitacaoConsultaEspecialidadeEntity>(), this);
        mRvEspecialidades.setAdapter(mEspecialidadesAdapter);
        mRvEspecialidades.setLayoutManager(layoutManager);
        // Turning off the RecyclerView's own nested scrolling lets the surrounding
        // NestedScrollView scroll the grid together with the header texts.
        mRvEspecialidades.setNestedScrollingEnabled(false);

        iPostOK = new IPostOK() {
            @Override
            public void postOk(boolean resposta) {
                if(resposta)
                    loadEspecialidades();
            }
        };

        // Specialties are only loaded on creation when the activity already holds a non-empty
        // token. The request itself sends Globals.accessToken. Without a token, a later
        // postOk(true) is the way to trigger the load.
        if(mActivity.accessToken != null && mActivity.accessToken.length() > 0)
            loadEspecialidades();

        return view;
    }

    /**
     * Replaces the adapter's whole data set on success and notifies it in full. A null list leaves
     * the previous items in place and only shows the error.
     */
    private void loadEspecialidades() {
        mActivity.showProgressWheel();
        mGlobals.mSyncService.getEspecialidades(Globals.accessToken, new Callback<List<SolicitacaoConsultaEspecialidadeEntity>>() {
            @Override
            public void success(List<SolicitacaoConsultaEspecialidadeEntity> especialidades, Response response) {
                mActivity.hideProgressWheel();
                if(especialidades != null) {
                    mEspecialidadesAdapter.setData(especialidades);
                    mEspecialidadesAdapter.notifyDataSetChanged();
                } else
                    new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgressWheel();
                new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
            }
        });
    }

    /**
     * The chosen specialty is captured as final because the dialog's creation callback later
     * copies its id and name into the request.
     */
    private void loadCidades(final SolicitacaoConsultaEspecialidadeEntity especialidadeEntity) {
        mActivity.showProgressWheel();
        mGlobals.mSyncService.getEspecialidadesCidades(Globals.accessToken, especialidadeEntity.id, new Callback<List<SolicitacaoConsultaCidadeEntity>>() {
            @Override
            public void success(List<SolicitacaoConsultaCidadeEntity> cidades, Response response) {
                mActivity.hideProgressWheel();
                if(cidades != null) {
                    // Turns each city into a GuiaMedicoEntity.Data whose first field is the
                    // numeric id as text, for example id 42 with name Natal becomes ("42",
                    // "Natal").
                    final List<GuiaMedicoEntity.Data> listCidades = new ArrayList<>();
                    for (SolicitacaoConsultaCidadeEntity cidade : cidades)
                        listCidades.add(new GuiaMedicoEntity.Data(String.valueOf(cidade.id), cidade.nome));

                    solicitacaoCidadePeriodoDialog = SolicitacaoCidadePeriodoDialog.newInstance(new ICriarSolicitacao() {
                                                                                                    @Override
                                                                                                    public int describeContents() {
                                                                                                        return 0;
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void writeToParcel(Parcel parcel, int i) {}

                                                                                                    // Fills the beneficiary fields from the first login
                                                                                                    // record, so Globals.mLogin.Data must hold at least
                                                                                                    // one entry or get(0) throws. The specialty comes
                                                                                                    // from the tapped item, and the cooperative code
                                                                                                    // from Globals.getCooperativaID().
                                                                                                    @Override
                                                                                                    public void onCriarSolicitacao(SolicitacaoConsultaEntity.Request request) {
                                                                                                        request.emailBeneficiario = Globals.mLogin.Data.get(0).email;
                                                                                                        request.celularBeneficiario = Globals.mLogin.Data.get(0).celular;
                                                                                                        request.telefoneBeneficiario = Globals.mLogin.Data.get(0).fone;
                                                                                                        request.cpfBeneficiario = Globals.mLogin.Data.get(0).cpf;
                                                                                                        request.nomeBeneficiario = Globals.mLogin.Data.get(0).nome;
                                                                                                        request.codigoCartaoSolicitante = Globals.mLogin.Data.get(0).carteira;
                                                                                                        request.codigoEspecialidade = especialidadeEntity.id;
                                                                                                        request.nomeEspecialidade = especialidadeEntity.nome;
                                                                                                        request.nomeUnimed = Globals.mLogin.Data.get(0).nomeFantasiaOperadora;
                                                                                                        request.codigoUnimed = Globals.getCooperativaID();
                                                                                                        request.publicNotificationUnimedKey = "NOTIFICATION_KEY_PLACEHOLDER@25_2";
                                                                                                        criarSolicitacao(request);
                                                                                                    }
                                                                                                });
                    // The city list is handed to the dialog once here and again each time the
                    // dialog's caller answers true.
                    solicitacaoCidadePeriodoDialog.setListCidades(listCidades);

                    solicitacaoCidadePeriodoDialog.setCaller(new SolicitacaoCidadePeriodoDialog.iResponse() {
                        @Override
                        public void resposta(boolean iResposta) {
                            if(iResposta)
                                solicitacaoCidadePeriodoDialog.setListCidades(listCidades);
                        }
                    });
                    // The dialog is shown on the fragment's own FragmentManager under the tag
                    // shared with the confirmation dialog.
                    solicitacaoCidadePeriodoDialog.show(getFragmentManager(), "AlertDialog");
                } else
                    new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgressWheel();
                new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
            }
        });
    }

    /**
     * Does not show the progress wheel itself; it only hides it in both callbacks.
     */
    private void criarSolicitacao(SolicitacaoConsultaEntity.Request request) {
        mGlobals.mSyncService.postCriarSoliitacao(Globals.accessToken, request, new Callback<SolicitacaoConsultaEntity.Response>() {
            @Override
            public void success(SolicitacaoConsultaEntity.Response solicitacaoResponse, Response response) {
                mActivity.hideProgressWheel();
                if(solicitacaoResponse != null) {
                    // The confirmation text is the server's message. The title is empty and the
                    // false flag is passed through to OkDialog.
                    OkDialog okDialog = OkDialog.newInstance("", solicitacaoResponse.message, getString(R.string.entendi), false);
                    okDialog.setCaller(new OkDialog.iResponse() {
                        @Override
                        public void resposta(boolean ok) {
                            // On confirmation, the order matters: the city dialog stored by
                            // loadCidades is closed, the activity reloads its kanban, and the
                            // pager moves to page index 1. If no city dialog was ever assigned,
                            // the dismiss call throws.
                            solicitacaoCidadePeriodoDialog.dismiss();
                            mActivity.loadKanban();
                            mActivity.mViewPager.setCurrentItem(1);
                        }
                    });
                    okDialog.show(getFragmentManager(), "AlertDialog");
                } else
                    new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgressWheel();
                new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
            }
        });
    }

    /**
     * Returns the application object instead of the host activity, so any caller using
     * getContext() gets an application context even while the fragment is attached.
     */
    @Override
    public Context getContext() {
        return mGlobals;
    }

    @Override
    public void onClickEspecialidade(SolicitacaoConsultaEspecialidadeEntity especialidade) {
        loadCidades(especialidade);
    }

    /**
     * Called by the adapter after filtering. With zero items, the "no specialty" text replaces the
     * title, subtitle and grid; otherwise the grid and headers come back and that text is hidden.
     */
    @Override
    public void onFilter() {
        if(mEspecialidadesAdapter.getItemCount() <= 0) {
            tvSemEspecialidade.setVisibility(View.VISIBLE);
            tvTitulo.setVisibility(View.GONE);
            tvSubtitulo.setVisibility(View.GONE);
            mRvEspecialidades.setVisibility(View.GONE);
        } else {
            tvSemEspecialidade.setVisibility(View.GONE);
            tvTitulo.setVisibility(View.VISIBLE);
            tvSubtitulo.setVisibility(View.VISIBLE);
            mRvEspecialidades.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True shows the filter button and the bar together; false removes both from the layout with
     * GONE, so they take no space.
     */
    public void setFiltro(boolean b) {
        if(b) {
            mFabFiltro.setVisibility(View.VISIBLE);
            mClBar.setVisibility(View.VISIBLE);
        } else {
            mFabFiltro.setVisibility(View.GONE);
            mClBar.setVisibility(View.GONE);
        }


    }

    /**
     * Passes the search text to the adapter's filter, whose result later reaches onFilter.
     */
    public void filter(String s) {
        mEspecialidadesAdapter.getFilter().filter(s);
    }

    /** INTERFACES **/
    public interface IPostOK {
        /**
         * The boolean decides whether the specialties are reloaded; the fragment's implementation
         * ignores false.
         */
        void postOk(boolean resposta);
    }

    /**
     * Parcelable callback passed to SolicitacaoCidadePeriodoDialog.newInstance. The implementation
     * in loadCidades returns 0 from describeContents and writes nothing to the parcel, so a
     * rebuilt copy would carry none of the captured specialty.
     */
    public interface ICriarSolicitacao extends Parcelable {
        void onCriarSolicitacao(SolicitacaoConsultaEntity.Request request);
    }
}

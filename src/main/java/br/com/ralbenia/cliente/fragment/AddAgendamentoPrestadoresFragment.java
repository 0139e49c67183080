/*
 * Lists the providers found for the chosen specialty and place and, when one is picked, fetches
 * that provider's open time slots before the scheduling flow moves on. The host
 * AddAgendamentosActivity holds the shared state: the provider list in mListaPrestadores, the
 * chosen specialty, service and place, and the telemedicine flags. loadView reads that state into
 * the adapter, and the adapter calls back onClickGuia or onClickTelemedicina. Before slots are
 * fetched, registration data must be confirmed in Globals. If it is not, a dialog is shown and the
 * pick resumes from onClickContinuar, or from onActivityResult after the update form returns OK.
 */
package br.com.ralbenia.cliente.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.AddAgendamentosActivity;
import br.com.ralbenia.cliente.FormularioDinamicoActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.TelemedicinaConsultaActivity;
import br.com.ralbenia.cliente.adapter.AddAgendamentoRecyclerViewAdapter;
import br.com.ralbenia.cliente.dialog.DadosCadastraisDialogFragment;
import br.com.ralbenia.cliente.dialog.IDadosCadastraisDialogCaller;
import br.com.ralbenia.cliente.entity.AgendamentoPrestador;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.HorariosConsultaEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.CustomFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Receives provider and telemedicine clicks from the list adapter, and the registration-data
 * dialog's answers through IDadosCadastraisDialogCaller.
 */
public class AddAgendamentoPrestadoresFragment extends CustomFragment implements AddAgendamentoRecyclerViewAdapter.IAddAgendamentoCaller,IDadosCadastraisDialogCaller {

    private SimpleDateFormat mFormatDate;
    public Globals mGlobals;
    private TextView mTvPaciente, mTvEspecialidade, mTvLocal;
    private RecyclerView mRvPrestadores;
    private AddAgendamentoRecyclerViewAdapter mAdapter;
    private AddAgendamentosActivity mActivity;
    private AlertScreenCustom mAlertScreen;
    private BeneficiarioEntity mBeneficiario;
    /**
     * Provider the user picked before leaving for the registration form; onActivityResult resumes
     * the pick with it.
     */
    private AgendamentoPrestador.Data mOnReturnPrestador;

    public static AddAgendamentoPrestadoresFragment newInstance(BeneficiarioEntity beneficiario) {
        AddAgendamentoPrestadoresFragment agendaPrestadoresFragment = new AddAgendamentoPrestadoresFragment();
        Bundle args = new Bundle();

        // Stored under "beneficiario", the same key onCreateView reads back.
        args.putSerializable("beneficiario", beneficiario);
        agendaPrestadoresFragment.setArguments(args);
        return agendaPrestadoresFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_agendamento_prestadores, container, false);
        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy");

        // The activity, Globals and arguments are read before init, which uses the activity for
        // the telemedicine check and the layout manager. The host must be AddAgendamentosActivity
        // or the cast throws.
        mActivity = (AddAgendamentosActivity) getActivity();
        mGlobals = (Globals) getActivity().getApplicationContext();

        Bundle args = getArguments();
        if (args != null) {
            mBeneficiario = (BeneficiarioEntity) args.getSerializable("beneficiario");
        }

        init(view);
        return view;
    }

    private void init(View v) {
        mTvPaciente = (TextView) v.findViewById(R.id.tv_paciente);
        mTvEspecialidade = (TextView) v.findViewById(R.id.tv_especialidade);
        mTvLocal = (TextView) v.findViewById(R.id.tv_local);
        if (mActivity.isTelemedicina()) {
            mTvLocal.setVisibility(View.GONE);
            TextView lblLocal = (TextView) v.findViewById(R.id.lbl_local);
            lblLocal.setVisibility(View.GONE);
        }
        mAlertScreen = (AlertScreenCustom) v.findViewById(R.id.alert_screen);

        mRvPrestadores = (RecyclerView) v.findViewById(R.id.rv_prestadores);
        mRvPrestadores.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvPrestadores.setLayoutManager(layoutManager);
        // The list starts empty; loadView fills it with setData once the activity has providers.
        mAdapter = new AddAgendamentoRecyclerViewAdapter(mActivity, null, null, new ArrayList<AgendamentoPrestador.Data>(), this);
        mRvPrestadores.setAdapter(mAdapter);
    }

    @Override
    public void loadView() {
        // A missing activity or a null or empty provider list shows the no-results message instead
        // of the list, and stops here.
        if (mActivity == null || mActivity.mListaPrestadores == null || mActivity.mListaPrestadores.size() <= 0) {
            mRvPrestadores.setVisibility(View.GONE);
            mAlertScreen.setVisibility(View.VISIBLE);
            mAlertScreen.setText(getString(R.string.busca_sem_resultado));
            return;
        }

        GuiaMedicoEntity.Data especialidade = mActivity.getEspecialidade();
        GuiaMedicoEntity.Data local = mActivity.getLocal();
        // Needs a specialty and, outside telemedicine, a place; otherwise the list is left
        // untouched.
        if ((mActivity.isTelemedicina() || local != null) && especialidade != null) {
            mTvEspecialidade.setText(especialidade.nome);
            if (local != null)
                mTvLocal.setText(local.nome);

            mTvPaciente.setText(mBeneficiario.nome);

            // Telemedicine rows get an empty place name, because local may be null in that mode.
            mAdapter.setData(mActivity.mListaPrestadores, mActivity.isTelemedicina() ? "" : local.nome, especialidade.nome);
            mRvPrestadores.setVisibility(View.VISIBLE);
            mAlertScreen.setVisibility(View.GONE);

            // Reschedule path: when the activity carries a telemedicine doctor id of zero or more,
            // that doctor is opened at once, as if tapped. The flag is cleared first so later
            // loadView calls do not repeat it.
            if (mActivity.ismTelemedicinaReagendar() && mActivity.getmTelemedicinaDoctorId() >= 0) {
                mActivity.setmTelemedicinaReagendar(false);
                for (AgendamentoPrestador.Data data : mActivity.mListaPrestadores) {
                    try {
                        // prestadorId is a string. One that does not parse as a long throws; the
                        // catch prints it and the loop goes on. Every provider whose id matches is
                        // opened, not only the first.
                        if (Long.parseLong(data.prestadorId) == mActivity.getmTelemedicinaDoctorId()) {
                            onClickGuia(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean pularTela() {
        return false;
    }

    @Override
    public boolean salvarDados(boolean pularTela) {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Maps a navigation id to the attendance type sent to TelemedicinaConsultaActivity. A numeric
     * id gives 2, the imediato string (ignoring case) gives 0, and anything else, including empty
     * or null, gives 1. For example, "4821" yields 2.
     */
    private int getTipoAtendimento(String navId) {
        int tipoAtendimento = 1;

        if (!TextUtils.isEmpty(navId) && Validacao.isNumeric(navId)) {
            tipoAtendimento = 2;
        } else if (!TextUtils.isEmpty(navId) && navId.equalsIgnoreCase(getString(R.string.imediato))) {
            tipoAtendimento = 0;
        }

        return tipoAtendimento;
    }

    @Override
    public void onClickGuia(AgendamentoPrestador.Data medico) {
        // Slots are fetched only after the registration data is confirmed. Otherwise
        // checkDadosCadastrais shows the dialog, and the click resumes later from its callbacks.
        if (checkDadosCadastrais(medico) && medico != null) {
            loadConsultarHorarios(medico);
        }
    }

    @Override
    public void onClickTelemedicina(AgendamentoPrestador.Data.NavigationsTelemedicina data) {
        int tipoAtendimento = getTipoAtendimento(data.navId);

        Intent intent = new Intent(mActivity, TelemedicinaConsultaActivity.class);
        intent.putExtra("tipoAtendimento", tipoAtendimento);
        // Type 2 opens an existing appointment whose id is the navId, type 1 passes the navId as
        // the specialty name, and type 0 sends only the type.
        if (tipoAtendimento == 2) {
            intent.putExtra("acessoPush", true);
            intent.putExtra("appointmentId", data.navId);
        } else if (tipoAtendimento == 1) {
            intent.putExtra("nomeEspecialidade", data.navId);
        }

        startActivity(intent);
    }

    private void loadConsultarHorarios(final AgendamentoPrestador.Data medico) {
        // A missing specialty, service or place leaves its id empty. An empty service id is still
        // sent, but the other two can stop the request below.
        String especialidade = "";
        if (mActivity.getEspecialidade() != null)
            especialidade = mActivity.getEspecialidade().id;

        String idServico = "";
        if (mActivity.getServico() != null)
            idServico = mActivity.getServico().id;

        String local = "";
        if (mActivity.getLocal() != null)
            local = mActivity.getLocal().id;

        // Returns without a request or any message when the specialty id is empty, or when the
        // place id is empty outside telemedicine.
        if (TextUtils.isEmpty(especialidade) || (!mActivity.isTelemedicina() && TextUtils.isEmpty(local)))
            return;

        mActivity.showProgressWheel();
        // The query sends the login hash, the telemedicine flag, the beneficiary's card number,
        // and the specialty, place, provider and service ids.
        mGlobals.mSyncService.consultarHorarios(Globals.hashLogin, mActivity.isTelemedicina(), mBeneficiario.carteira, especialidade, local, medico.prestadorId, idServico, new Callback<HorariosConsultaEntity>() {
            @Override
            public void success(HorariosConsultaEntity result, Response response) {
                if (result.Result == Globals.RESULT_SUCCESS) {
                    // Only a non-empty slot list moves the flow on; the result and the provider
                    // are stored in the activity for the next steps.
                    if (result.Data != null && result.Data.size() > 0) {
                        mActivity.setHorariosDisponiveis(result);
                        mActivity.setPrestador(medico);
                        mActivity.moveNextViewPager();
                    } else {
                        // An empty list shows the server's message, or a default no-schedule text
                        // when that message is empty.
                        new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), !TextUtils.isEmpty(result.Message) ? result.Message : getString(R.string.nao_existe_agenda_medico_selecionado));
                    }
                } else if (result.Result == Globals.RESULT_TOKEN_INVALID) {
                    // Invalid token: refresh the login, then run the same query again for this
                    // provider.
                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadConsultarHorarios(medico);
                        }
                    });
                } else {
                    new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), !TextUtils.isEmpty(result.Message) ? result.Message : getString(R.string.nao_existe_agenda_medico_selecionado));
                }
                // Runs after whichever success branch was taken, so the wheel is hidden for every
                // server answer.
                mActivity.hideProgressWheel();
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgress();
                mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
            }
        });

    }

    /**
     * Returns true when Globals already has the registration data confirmed. Otherwise it shows
     * the dialog, giving it this fragment as caller and the provider to carry back, and returns
     * false.
     */
    private boolean checkDadosCadastrais(final AgendamentoPrestador.Data medico) {
        if (!mGlobals.getDadosCadastraisConfirm()) {
            DadosCadastraisDialogFragment dialog = DadosCadastraisDialogFragment.newInstance(this, medico);
            dialog.show(getFragmentManager(), "ConsultaFragment");
            return false;
        }

        return true;
    }

    @Override
    public void onClickAlterar(Object o) {
        // Opens the registration form with request code 1 and keeps the provider so
        // onActivityResult can resume the pick.
        Intent intent = new Intent(getActivity(), FormularioDinamicoActivity.class);
        intent.putExtra("idTela", DrawerLayoutEntity.ID_ATUALIZACAO_CADASTRAL);
        if (intent.getExtras() != null) {
            startActivityForResult(intent, 1);
            setOnReturnParam(o);
        }
    }

    @Override
    public void onClickContinuar(Object o) {
        // Marks the data as confirmed before re-entering onClickGuia, so the check passes this
        // time and the slots are fetched.
        mGlobals.setDadosCadastraisConfirm(true);
        onClickGuia((AgendamentoPrestador.Data)o);
    }

    @Override
    public void setOnReturnParam(Object o) {
        mOnReturnPrestador = (AgendamentoPrestador.Data) o;
    }

    @Override
    public Object getOnReturnParam() {
        return mOnReturnPrestador;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the registration form (request code 1) confirms the data and
        // resumes with the stored provider; any other result leaves the pick pending.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mGlobals.setDadosCadastraisConfirm(true);
            onClickGuia((AgendamentoPrestador.Data)getOnReturnParam());
        }
    }

}

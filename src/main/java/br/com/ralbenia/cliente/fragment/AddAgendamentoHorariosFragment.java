/*
 * Shows the open time slots for the date, provider, specialty and place chosen earlier in the
 * scheduling flow, and reserves the slot the user taps. The host AddAgendamentosActivity holds the
 * shared selection. loadView reads it and builds the slot grid, and the adapter calls back
 * onClickHorario, which posts a reservation through mGlobals.mSyncService. A successful
 * reservation is written back to the activity and the pager moves to the next step. An invalid
 * token triggers a login refresh and then the same request again.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.AddAgendamentosActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.HorariosConsultaAdapter;
import br.com.ralbenia.cliente.entity.AgendamentoPrestador;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.HorariosConsultaEntity;
import br.com.ralbenia.cliente.entity.ReservarConsultaEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.CustomFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The slot adapter calls back into this fragment through IHorariosConsultaCaller when a slot is
 * tapped.
 */
public class AddAgendamentoHorariosFragment extends CustomFragment implements HorariosConsultaAdapter.IHorariosConsultaCaller {

    private static final String ARG_BENEFICIARIO = "arg_beneficiario";

    private BeneficiarioEntity mBeneficiario;
    private TextView mTvDataSelecionada;
    private TextView mTvTipoAtendimento;
    private TextView mTvPrestador;
    private TextView mTvEspecialidade;
    private TextView mTvPaciente;
    private TextView mTvLocal;
    private RecyclerView mRvHorarios;
    private Globals mGlobals;
    private AddAgendamentosActivity mActivity;
    private HorariosConsultaAdapter mAdapter;
    /**
     * Day picked in the earlier step, copied from the activity in loadView. onClickHorario sends
     * its date with the reservation, and slots only exist once loadView has built the adapter, so
     * this is set before any slot can be tapped.
     */
    private HorariosConsultaEntity.Data mDataSelecionada;

    /**
     * Passes the beneficiary as a Serializable argument so it is kept with the fragment; onCreate
     * reads it back under the same key.
     */
    public static AddAgendamentoHorariosFragment newInstance (BeneficiarioEntity beneficiario) {
        AddAgendamentoHorariosFragment addAgendamentoHorariosFragment = new AddAgendamentoHorariosFragment();
        Bundle args = new Bundle();

        args.putSerializable(ARG_BENEFICIARIO, beneficiario);

        addAgendamentoHorariosFragment.setArguments(args);
        return addAgendamentoHorariosFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both casts assume the application object is Globals and the host is
        // AddAgendamentosActivity; any other host makes the cast throw ClassCastException.
        mGlobals = (Globals) getActivity().getApplicationContext();

        mActivity = (AddAgendamentosActivity) getActivity();

        if (getArguments() != null) {
            mBeneficiario = (BeneficiarioEntity) getArguments().getSerializable(ARG_BENEFICIARIO);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_agendamento_horarios, container, false);

        mTvDataSelecionada = view.findViewById(R.id.tv_data_selecionada);
        mTvTipoAtendimento = view.findViewById(R.id.tv_tipo_atendimento);
        mTvPrestador = (TextView) view.findViewById(R.id.tv_prestador);
        mTvEspecialidade = (TextView) view.findViewById(R.id.tv_especialidade);
        mTvPaciente = (TextView) view.findViewById(R.id.tv_paciente);
        mTvLocal = (TextView) view.findViewById(R.id.tv_local);
        // Telemedicine appointments have no physical place, so both the place value and its label
        // are hidden.
        if (mActivity.isTelemedicina()) {
            mTvLocal.setVisibility(View.GONE);
            TextView lblLocal = (TextView) view.findViewById(R.id.lbl_local);
            lblLocal.setVisibility(View.GONE);
        }
        mRvHorarios = (RecyclerView) view.findViewById(R.id.rv_horarios);

        return view;
    }

    @Override
    public void loadView() {
        mDataSelecionada = mActivity.getDataSelecionada();
        AgendamentoPrestador.Data prestador = mActivity.getPrestador();
        GuiaMedicoEntity.Data especialidade = mActivity.getEspecialidade();
        // For telemedicine the place is forced to null, so only the date, provider and specialty
        // are required below.
        GuiaMedicoEntity.Data local = mActivity.isTelemedicina() ? null : mActivity.getLocal();
        // If any required selection is missing, the screen is left as it was: no grid is built and
        // no message is shown.
        if (mDataSelecionada != null && prestador != null && especialidade != null && (mActivity.isTelemedicina() || local != null)) {
            mTvPrestador.setText(prestador.nome);
            mTvEspecialidade.setText(especialidade.nome);
            mTvPaciente.setText(mBeneficiario.nome);

            if (local != null) {
                mTvLocal.setText(local.nome);
            }

            mTvDataSelecionada.setText(getString(R.string.vagas_disponiveis_para) + " " + mDataSelecionada.data);

            // The attendance-type text is optional; when it is empty its view is collapsed instead
            // of showing a blank line.
            if (!TextUtils.isEmpty(mDataSelecionada.tipo_atendimento_texto)) {
                mTvTipoAtendimento.setText(mDataSelecionada.tipo_atendimento_texto);
                mTvTipoAtendimento.setVisibility(View.VISIBLE);
            } else {
                mTvTipoAtendimento.setVisibility(View.GONE);
            }

            // Days of the HORA_MARCADA type use three columns, and any other attendance type uses
            // two. For example, tipo_atendimento equal to HORA_MARCADA gives a 3-column grid.
            mRvHorarios.setLayoutManager(new GridLayoutManager(getContext(), mDataSelecionada.tipo_atendimento.equals(HorariosConsultaEntity.HORA_MARCADA) ? 3 : 2));
            // A new adapter is built on every loadView call, so returning to this page shows the
            // slots of the current selection.
            mAdapter = new HorariosConsultaAdapter(getActivity(), mDataSelecionada.horarios, mDataSelecionada.tipo_atendimento, this);
            mRvHorarios.setAdapter(mAdapter);
            mRvHorarios.setVisibility(View.VISIBLE);
        }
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void onClickHorario(final HorariosConsultaEntity.Data.Horarios horario, final boolean retentar) {
        // The progress dialog stays open until one of the two callbacks closes it.
        mGlobals.openProgressDialog(getActivity(), getString(R.string.reservar_consulta), getString(R.string.wait));

        // The reservation carries the slot's agenda id and shift, the beneficiary's card number
        // and the date of the selected day.
        ReservarConsultaEntity.Request request = new ReservarConsultaEntity.Request(horario.agendaId, mBeneficiario.carteira, horario.turno, mDataSelecionada.data);
        mGlobals.mSyncService.postReservarConsulta(Globals.hashLogin, mActivity.isTelemedicina(), request, new Callback<ReservarConsultaEntity.Response>() {
            @Override
            public void success(ReservarConsultaEntity.Response entity, Response response) {
                mGlobals.closeProgressDialog();
                if (entity != null) {
                    if (entity.Result == Globals.RESULT_SUCCESS) {
                        // Keeps the agenda id the server returns for the reservation. When the
                        // response has no Data, the slot's own agendaId is used; for example, a
                        // slot with agendaId 10 and no Data ends with reservaAgendaId 10.
                        horario.reservaAgendaId = entity.Data != null ? entity.Data.agendaId : horario.agendaId;
                        mActivity.setHoraSelecionada(horario);
                        mActivity.moveNextViewPager();
                    } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                        // An expired token is refreshed first, and on success the same slot is
                        // requested again with retentar set to true.
                        mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                onClickHorario(horario, true);
                            }
                        });
                    } else {
                        // Any other result shows the server's message as a warning, and the flow
                        // stays on this page.
                        new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), entity.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.closeProgressDialog();
                // Transport or HTTP errors are handed to Globals to be shown as a message, after
                // the dialog has been closed.
                mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
            }
        });
    }
}

/*
 * Shows the last step of booking a consultation, a read-only summary of patient, provider,
 * specialty, location, date, time and care type, and sends the booking when the user confirms.
 * loadView pulls every choice from the host AddAgendamentosActivity and keeps the chosen date and
 * hour in fields; the confirm button then passes that stored hour to confirmarConsulta.
 * confirmarConsulta opens a progress dialog and posts the request through mGlobals.mSyncService.
 * The callback shows the outcome: on success the user is returned through onBackAgendamento, on an
 * invalid token the login is refreshed and the same call is repeated. In telemedicine mode the
 * location is hidden and sent empty.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.ralbenia.cliente.AddAgendamentosActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.TelemedicinaChamadaActivity;
import br.com.ralbenia.cliente.adapter.HorariosConsultaAdapter;
import br.com.ralbenia.cliente.entity.AgendamentoPrestador;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.HorariosConsultaEntity;
import br.com.ralbenia.cliente.entity.PostAgendarConsultaEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.CustomFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddAgendamentoConfirmacaoFragment extends CustomFragment {

    private TextView mTvPaciente;
    private TextView mTvPrestador;
    private TextView mTvEspecialidade;
    private TextView mTvLocal;
    private TextView mLblTipoAtendimento;
    private TextView mTvDataSelecionada;
    private TextView mTvHorario;
    private TextView mTvTipoAtendimento;

    private static final String ARG_BENEFICIARIO = "arg_beneficiario";
    private AddAgendamentosActivity mActivity;
    private Globals mGlobals;

    /**
     * Filled by loadView and read by the confirm button, so a booking can only be sent with an
     * hour after loadView has run at least once.
     */
    private HorariosConsultaEntity.Data.Horarios mHoraSelecionada;
    private HorariosConsultaEntity.Data mDataSelecionada;
    private BeneficiarioEntity mBeneficiario;

    public static AddAgendamentoConfirmacaoFragment newInstance(BeneficiarioEntity beneficiario) {
        AddAgendamentoConfirmacaoFragment fragment = new AddAgendamentoConfirmacaoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BENEFICIARIO, beneficiario);
        fragment.setArguments(args);
        return fragment;
    }

    public AddAgendamentoConfirmacaoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be an AddAgendamentosActivity and the application a Globals, or these
        // casts throw ClassCastException; both are kept for building the summary and for the
        // booking callbacks.
        mGlobals = (Globals) getActivity().getApplicationContext();
        mActivity = (AddAgendamentosActivity) getActivity();

        if (getArguments() != null) {
            mBeneficiario = (BeneficiarioEntity) getArguments().getSerializable(ARG_BENEFICIARIO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_agendamento_confirmacao, container, false);

        mTvPaciente = (TextView) view.findViewById(R.id.tv_paciente);
        mTvPrestador = (TextView) view.findViewById(R.id.tv_prestador);
        mTvEspecialidade = (TextView) view.findViewById(R.id.tv_especialidade);
        mTvLocal = (TextView) view.findViewById(R.id.tv_local);
        mLblTipoAtendimento = (TextView) view.findViewById(R.id.lbl_tipo_atendimento);
        //Se for Telemedicina
        if (mActivity.isTelemedicina()) {
            //Esconder local do atendimento
            mTvLocal.setVisibility(View.GONE);
            TextView tvLocal = (TextView) view.findViewById(R.id.lbl_local);
            tvLocal.setVisibility(View.GONE);
        }
        mTvDataSelecionada = (TextView) view.findViewById(R.id.tv_data);
        mTvHorario = (TextView) view.findViewById(R.id.tv_horario);
        mTvTipoAtendimento = (TextView) view.findViewById(R.id.tv_tipo_atendimento);

        view.findViewById(R.id.btn_confirmar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone and e-mail go out as empty strings; only the hour stored by loadView comes
                // from the user's choices.
                confirmarConsulta(mHoraSelecionada, "", "");
            }
        });

        return view;
    }

    @Override
    public boolean salvarDados(boolean isSave) {
        // Always returns false; this screen stores nothing here, because the booking is sent only
        // by the confirm button.
        return false;
    }

    @Override
    public boolean pularTela() {
        return false;
    }

    @Override
    public void loadView() {
        mDataSelecionada = mActivity.getDataSelecionada();
        mHoraSelecionada = mActivity.getHoraSelecionada();
        AgendamentoPrestador.Data prestador = mActivity.getPrestador();
        GuiaMedicoEntity.Data especialidade = mActivity.getEspecialidade();
        GuiaMedicoEntity.Data local = mActivity.getLocal();
        // Nothing is shown unless every earlier choice exists, and the location is required only
        // outside telemedicine; if any is missing the screen keeps its previous text.
        if (mDataSelecionada != null && mHoraSelecionada != null
                && prestador != null && especialidade != null
                && (mActivity.isTelemedicina() || local != null)) {
            // The patient may be absent from the arguments, in which case the field is blank
            // instead of throwing.
            mTvPaciente.setText(mBeneficiario != null ? mBeneficiario.nome.toUpperCase() : "");
            mTvPrestador.setText(prestador.nome.toUpperCase());
            mTvEspecialidade.setText(especialidade.nome.toUpperCase());
            if(local != null){
                mTvLocal.setText(local.nome.toUpperCase());
            }
            mTvDataSelecionada.setText(mDataSelecionada.data.toUpperCase());
            // For ORDEM_CHEGADA the line joins the turno text, the a_partir_de string and the hour
            // from returnHora, upper-cased with "HS" appended. Every other type shows only the
            // returnHora hour plus "HS".
            if(mDataSelecionada.tipo_atendimento.equals(HorariosConsultaEntity.ORDEM_CHEGADA)){
                String textHora = mHoraSelecionada.turno_texto + " " + getString(R.string.a_partir_de)
                        + " " + HorariosConsultaAdapter.returnHora(mHoraSelecionada.horarioDisponivelText);
                mTvHorario.setText(textHora.toUpperCase() +  "HS");
            }else {
                mTvHorario.setText(HorariosConsultaAdapter.returnHora(mHoraSelecionada.horarioDisponivelText).toUpperCase() + "HS");
            }
            // The care-type label and value are shown or hidden together, depending on whether the
            // short summary text is empty.
            if(!TextUtils.isEmpty(mDataSelecionada.tipo_atendimento_texto_resumido)){
                mTvTipoAtendimento.setVisibility(View.VISIBLE);
                mLblTipoAtendimento.setVisibility(View.VISIBLE);
                mTvTipoAtendimento.setText(mDataSelecionada.tipo_atendimento_texto_resumido.toUpperCase());
            }else{
                mTvTipoAtendimento.setVisibility(View.GONE);
                mLblTipoAtendimento.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the booking request from the given hour and the activity's patient and provider data,
     * then posts it; the progress dialog opened first is closed in both the success and the
     * failure callback.
     */
    private void confirmarConsulta(HorariosConsultaEntity.Data.Horarios hora, String celular, String email) {
        mGlobals.openProgressDialog(getActivity(), getString(R.string.agendar_consulta), getString(R.string.aguarde_realizando_agendamento));
        PostAgendarConsultaEntity.Request request =
                new PostAgendarConsultaEntity.Request(hora.reservaAgendaId,
                        celular, email, mBeneficiario.carteira, mActivity.getPrestadorId(),
                        mActivity.isTelemedicina() ? "" : mActivity.getLocal().nome,
                        hora.horarioDisponivelText, TelemedicinaChamadaActivity.DEEPLINK_DASHBOARD,
                        TelemedicinaChamadaActivity.DEEPLINK_NPS, TelemedicinaChamadaActivity.DEEPLINK_VOLTAR_FILA
                );

        mGlobals.mSyncService.postAgendarConsulta(Globals.hashLogin, mActivity.isTelemedicina(), request, new Callback<PostAgendarConsultaEntity.Response>() {
            @Override
            public void success(PostAgendarConsultaEntity.Response response, Response response2) {
                if (response != null) {
                    // Three outcomes: success, invalid token, and any other result code, which is
                    // treated as a server-side refusal.
                    if (response.Result == Globals.RESULT_SUCCESS) {
                        String nomeAnalitico;
                        if(mActivity.isTelemedicina()){
                            nomeAnalitico = (getString(R.string.analytics_telemedicina_agendou_atendimento));
                        }else{
                            nomeAnalitico = (getString(R.string.analytics_agendamento_agendou_consulta));
                        }
                        Globals.logEventAnalyticsSucess(nomeAnalitico, true, mActivity);
                        // The server message is used when present, otherwise a fixed success text;
                        // dismissing the dialog leaves the booking flow through onBackAgendamento.
                        new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), !TextUtils.isEmpty(response.Message) ? response.Message : getString(R.string.agendamento_concluido_com_sucesso), 0, new IShowWarningMessageCaller() {
                            @Override
                            public void onShowWarningMessage(int request, Object object) {
                                mActivity.onBackAgendamento();

                            }

                            @Override
                            public void onShowWarningCopy(int request, Object object) {

                            }

                            @Override
                            public void onShowWarningShare(int request, Object object) {

                            }
                        });
                    } else if (response.Result == Globals.RESULT_TOKEN_INVALID) {
                        // After the login is refreshed, the same booking is posted again with the
                        // same hour, phone and e-mail. The current dialog is still closed below,
                        // and the retry opens its own.
                        mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                confirmarConsulta(hora, celular, email);
                            }
                        });
                    } else {
                        // The analytics event name matches the success case, so success and error
                        // are logged under one name per mode.
                        if(mActivity.isTelemedicina()){
                            Globals.logEventAnalyticsError(getString(R.string.analytics_telemedicina_agendou_atendimento), mActivity);
                        }else{
                            Globals.logEventAnalyticsError(getString(R.string.analytics_agendamento_agendou_consulta), mActivity);
                        }

                        new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), response.Message);
                    }
                }
                // Runs for every response, including a null body, so the dialog never stays open
                // after a reply.
                mGlobals.closeProgressDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                if(mActivity.isTelemedicina()){
                    Globals.logEventAnalyticsError(getString(R.string.analytics_telemedicina_agendou_atendimento), mActivity);
                }else{
                    Globals.logEventAnalyticsError(getString(R.string.analytics_agendamento_agendou_consulta), mActivity);
                }

                // The dialog is closed before the error message is shown, so the two do not
                // overlap.
                mGlobals.closeProgressDialog();
                mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
            }
        });
    }
}

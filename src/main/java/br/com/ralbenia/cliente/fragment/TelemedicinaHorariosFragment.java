/*
 * Shows the provider held by the host TelemedicinaConsultaActivity and that provider's free time
 * slots for the chosen date in a four-column grid, then books the slot the patient confirms. All
 * state is read from the host activity's mPrestador, mPrestadorHorarios and mDataSelecionada, so
 * loadView reflects whatever the activity last stored there. A slot tap opens
 * ConfirmaAgendaDialogFragment, whose confirmation posts the booking through the sync service. A
 * successful booking opens IniciarAtendimentoDialogFragment, and an expired token triggers a login
 * refresh followed by a retry. onCreateView must run before loadView, since loadView writes to the
 * views it binds.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.TelemedicinaConsultaActivity;
import br.com.ralbenia.cliente.adapter.TelemedicinaHorariosRecyclerViewAdapter;
import br.com.ralbenia.cliente.dialog.ConfirmaAgendaDialogFragment;
import br.com.ralbenia.cliente.dialog.IniciarAtendimentoDialogFragment;
import br.com.ralbenia.cliente.entity.TelemedicinaAgendarEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaPrestadorHorariosEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaSalaAtendimentoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.CustomFragment;
import br.com.ralbenia.cliente.layout.TitleCustom;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the three caller interfaces so the slot adapter, the confirmation dialog and the
 * start-appointment dialog can all report clicks back to this fragment.
 */
public class TelemedicinaHorariosFragment extends CustomFragment implements TelemedicinaHorariosRecyclerViewAdapter.ITelemedicinaHorariosCaller,
        ConfirmaAgendaDialogFragment.IConfirmaAgendaDialogCaller,
        IniciarAtendimentoDialogFragment.IIniciarAtendimentoDialogCaller {

    private RecyclerView mRvHorarios;
    private TelemedicinaHorariosRecyclerViewAdapter mAdapter;
    private TelemedicinaConsultaActivity mActivity;
    private TitleCustom mTitle;
    private AlertScreenCustom mAlert;
    private Globals mGlobals;
    private ImageView mImgFoto;
    private TextView mTvMedico;
    private TextView mTvCrm;
    private TextView mTvEspecialidade;
    /**
     * Holds the start-appointment dialog; while it is non-null no second one is opened, and
     * onClickVoltar resets it.
     */
    private IniciarAtendimentoDialogFragment mIniciarAtendimentoFagment;

    /**
     * Stores the card number under the key "carteira" in the arguments bundle; no method in this
     * class reads it back.
     */
    public static TelemedicinaHorariosFragment newInstance(String carteira) {
        TelemedicinaHorariosFragment fragment = new TelemedicinaHorariosFragment();
        Bundle args = new Bundle();
        args.putString("carteira", carteira);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_telemedicina_horarios, container, false);
        // The host must be a TelemedicinaConsultaActivity or this cast throws; every later read of
        // provider, schedule and date goes through this reference.
        mActivity = (TelemedicinaConsultaActivity) getActivity();

        // The application object is cast to Globals to reach mSyncService for the booking call.
        mGlobals = (Globals) getActivity().getApplicationContext();

        mRvHorarios = (RecyclerView) view.findViewById(R.id.rv_horarios);
        // Starts with an empty list; loadView later replaces the data for the selected date.
        mAdapter = new TelemedicinaHorariosRecyclerViewAdapter(getActivity(), new ArrayList<TelemedicinaPrestadorHorariosEntity.Horario>(), this);
        // Four columns per row, so for example ten slots lay out as rows of 4, 4 and 2.
        mRvHorarios.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRvHorarios.setAdapter(mAdapter);
        mRvHorarios.setVisibility(View.VISIBLE);
        mTitle = (TitleCustom) view.findViewById(R.id.title_custom_horas);
        mAlert = (AlertScreenCustom) view.findViewById(R.id.alert_screen_horarios);
        mImgFoto = (ImageView) view.findViewById(R.id.img_foto_perfil);
        mTvMedico = (TextView) view.findViewById(R.id.tv_medico);
        mTvCrm = (TextView) view.findViewById(R.id.tv_crm);
        mTvEspecialidade = (TextView) view.findViewById(R.id.tv_especialidade);

        return view;
    }

    @Override
    public void onClickHorario(TelemedicinaPrestadorHorariosEntity.Horario horario, boolean mark) {
        // With no provider loaded, a tap does nothing and shows no message.
        if (mActivity.mPrestador != null) {
            String horarioSelecionado = mAdapter.getHorarioSelecionado();
            if (!TextUtils.isEmpty(mActivity.mDataSelecionada) && !TextUtils.isEmpty(horarioSelecionado)) {
                ConfirmaAgendaDialogFragment mFragment = ConfirmaAgendaDialogFragment.newInstance(new TelemedicinaAgendarEntity.Request(mActivity.mPrestador.id, mActivity.mDataSelecionada + " " + horarioSelecionado), this);
                mFragment.show(getFragmentManager(), "ConsultaFragment");
            } else {
                // Reached when either the date or the adapter's selected time is empty.
                ShowWarningMessage messageDialog = new ShowWarningMessage(mActivity, getString(R.string.selecione_data_hora));
            }
        }
    }

    @Override
    public void loadView() {
        // The header is filled only when a provider exists; without a photo URL the default user
        // icon is set directly.
        if (mActivity != null && mActivity.mPrestador != null) {
            mTvMedico.setText(mActivity.mPrestador.name);
            mTvCrm.setText(getString(R.string.crm) + " " + mActivity.mPrestador.crm);
            mTvEspecialidade.setText(mActivity.mPrestador.specialtyName);
            if (!TextUtils.isEmpty(mActivity.mPrestador.urlPhoto)) {
                // Picasso loads the photo asynchronously and shows the default icon until it
                // arrives.
                Picasso.get().load(mActivity.mPrestador.urlPhoto).placeholder(R.mipmap.ic_usuario_on).into(mImgFoto);
            } else {
                mImgFoto.setImageDrawable(getResources().getDrawable(R.mipmap.ic_usuario_on));
            }
        }
        // The grid is rebuilt only when both the schedule and a non-empty date are present; create
        // builds that date's slot list.
        if (mActivity != null && mActivity.mPrestadorHorarios != null && !TextUtils.isEmpty(mActivity.mDataSelecionada)) {
            mTitle.setTitle(getString(R.string.horarios_disponiveis_para) + "\n" + returnData(mActivity.mDataSelecionada));
            List<TelemedicinaPrestadorHorariosEntity.Horario> mHorariosTemp = mActivity.mPrestadorHorarios.create(mActivity.mDataSelecionada);
            // Clearing first ensures a date without slots does not keep the previous date's grid,
            // so the zero-count check below catches it.
            mAdapter.setData(null);
            if (mHorariosTemp != null && mHorariosTemp.size() > 0) {
                mAdapter.setData(mHorariosTemp);
                mRvHorarios.setVisibility(View.VISIBLE);
                mAlert.setVisibility(View.GONE);
            }
        }
        // Runs independently of the block above, so a missing schedule, an empty date or an empty
        // slot list all end with the alert shown and the grid hidden.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            mAlert.setText(getString(R.string.nao_foram_encontrados_horarios_para_a_data_selecionada));
            mAlert.setVisibility(View.VISIBLE);
            mRvHorarios.setVisibility(View.GONE);
        }

    }

    /**
     * Parses a dd/MM/yyyy string and rebuilds it as a zero-padded day, the long month name in the
     * device locale and the year, so day 5 becomes "05"; unparseable input returns an empty
     * string, leaving the title's second line blank.
     */
    public String returnData(String data) {
        String pattern = "dd/MM/yyyy";
        // getInstance supplies the locale's default format; applyPattern then replaces its pattern
        // with dd/MM/yyyy before parsing.
        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
        Date date;
        format.applyPattern(pattern);
        try {
            date = format.parse(data);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            return String.format("%02d %s %d", c.get(Calendar.DAY_OF_MONTH), c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), c.get(Calendar.YEAR));
        } catch (ParseException error) {
            return "";
        }
    }

    @Override
    public void onClickConfirmar(final TelemedicinaAgendarEntity.Request agendarRequest) {
        // Delegates to postAgedar so the token-refresh retry can call the same method again with
        // the same request.
        postAgedar(agendarRequest);
    }

    private void postAgedar(final TelemedicinaAgendarEntity.Request request) {
        // The progress screen shown here is hidden at the start of success and in failure, so
        // every outcome clears it.
        mActivity.showProgressScreen();
        mGlobals.mSyncService.postTelemedicinaAgendar(Globals.hashLogin, request, new Callback<TelemedicinaAgendarEntity.Response>() {
            @Override
            public void success(TelemedicinaAgendarEntity.Response result, Response response) {
                mActivity.hideProgressWheel();
                if (result.Result == Globals.RESULT_SUCCESS) {
                    Globals.logEventAnalyticsSucess(getString(R.string.analytics_telemedicina_agendou_atendimento), true, mActivity);
                    // The new appointment's id opens the start-appointment dialog; an id of zero
                    // or less opens nothing.
                    startIniciaAtendimento(result.Data.appointment.id);
                } else if (result.Result == Globals.RESULT_TOKEN_INVALID) {
                    // Session expired: refresh the login and retry the request
                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            // The retry shows the progress screen again and repeats the whole
                            // call; it runs only after the refresh reports success.
                            postAgedar(request);
                        }
                    });
                } else {
                    Globals.logEventAnalyticsError(getString(R.string.analytics_telemedicina_agendou_atendimento), mActivity);
                    ShowWarningMessage messageDialog = new ShowWarningMessage(mActivity, result.Message);
                }
            }

            @Override
            public void failure(RetrofitError e) {
                Globals.logEventAnalyticsError(getString(R.string.analytics_telemedicina_agendou_atendimento), mActivity);
                mActivity.hideProgressWheel();
                // A network failure both forwards the error message to encaminhaFormularioPadrao
                // and shows it in a warning dialog.
                mActivity.encaminhaFormularioPadrao(mActivity, e.getMessage());
                ShowWarningMessage messageDialog = new ShowWarningMessage(mActivity, e.getMessage());
            }
        });
    }

    private void startIniciaAtendimento(long idAgendamento) {
        // Opens the dialog only when none is already held and the appointment id is positive.
        if (mIniciarAtendimentoFagment == null && idAgendamento > 0) {
            mIniciarAtendimentoFagment = IniciarAtendimentoDialogFragment.newInstance(false, new TelemedicinaSalaAtendimentoEntity.Sala(idAgendamento,
                    Globals.getTelemedicinaClinicaID(2)), 1, this);
            // The tag lets the fragment manager track this dialog separately from the
            // "ConsultaFragment" confirmation dialog.
            mIniciarAtendimentoFagment.show(getFragmentManager(), "iniciarAtendimentoFragment");
        }
    }

    @Override
    public void onClickIniciarAtendimentoDialog(TelemedicinaSalaAtendimentoEntity.Sala mSala) {
    }

    @Override
    public void onClickCancelarAtendimentoDialog(TelemedicinaSalaAtendimentoEntity.Sala mSala) {

    }

    @Override
    public void onClickVoltar() {
        // Sets mSair before going back so the activity can tell this exit apart; clearing the
        // dialog reference afterwards lets a later booking open a new one.
        mActivity.mSair = true;
        mActivity.onBackPressed();
        mIniciarAtendimentoFagment = null;
    }

    // Parcelable
    @Override
    public int describeContents() {
        // Returns 0, flagging no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public boolean pularTela() {
        // This screen never asks to be skipped.
        return false;
    }

    @Override
    public boolean salvarDados(boolean ignoreValitationError) {
        // Returns false whatever the flag, as this screen has no form data to save.
        return false;
    }

}

/*
 * Shows the chosen provider's name, CRM, specialty and photo, then asks the sync service for that
 * provider's schedule starting from today and marks the returned days on a calendar. The
 * calendar's range runs from the first day of the first entry's month to the last day of the last
 * entry's month. Tapping a day that matches an entry stores it on the host activity and advances
 * its view pager. State is shared through the host TelemedicinaConsultaActivity: loadView reads
 * mPrestador and writes mPrestadorHorarios, which onDateSelected later scans. loadView must run
 * after onCreateView, since it uses the views and formatter bound there.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.TelemedicinaConsultaActivity;
import br.com.ralbenia.cliente.dialog.IniciarAtendimentoDialogFragment;
import br.com.ralbenia.cliente.entity.TelemedicinaPrestadorHorariosEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.CustomFragment;
import br.com.ralbenia.cliente.layout.SelectorCalendarDecorator;
import br.com.ralbenia.cliente.layout.TelemedicinaCalendarDecorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAdjusters;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TelemedicinaDatasFragment extends CustomFragment implements IShowWarningMessageCaller, OnDateSelectedListener {

    /**
     * Host activity, cast in onCreateView; it holds the provider, the fetched schedule and the
     * chosen date that later pages read.
     */
    private TelemedicinaConsultaActivity mActivity;
    public Globals mGlobals;
    /**
     * Shared dd/MM/yyyy pattern: loadView formats today with it, and getDataMin/getDataMax parse
     * entry dates with it, so schedule dates must arrive in this exact text form.
     */
    private SimpleDateFormat mDataFormata;
    private ImageView mImgFoto;
    private TextView mTvMedico, mTvCrm, mTvEspecialidade;
    private Button mBtnAgendar;
    private MaterialCalendarView mCalendarView;
    private AlertScreenCustom mAlertScreenData, mAlertScreenHorarios;
    private IniciarAtendimentoDialogFragment mIniciarAtendimentoFagment;
    /**
     * Read from the "carteira" argument; stays null when the fragment is created without
     * arguments.
     */
    private String mCarteira;

    public TelemedicinaDatasFragment() {
    }

    /**
     * Stores the wallet in the argument bundle under the key onCreateView reads back, so Android
     * restores it when it recreates the fragment.
     */
    public static TelemedicinaDatasFragment newInstance(String carteira) {
        TelemedicinaDatasFragment fragment = new TelemedicinaDatasFragment();
        Bundle args = new Bundle();
        args.putString("carteira", carteira);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_telemedicina_datas, container, false);
        // Throws ClassCastException if the fragment is hosted by any other activity.
        mActivity = (TelemedicinaConsultaActivity) getActivity();
        // The Application object is cast to Globals because it carries mSyncService, which
        // loadView calls.
        mGlobals = (Globals) getActivity().getApplicationContext();

        mDataFormata = new SimpleDateFormat("dd/MM/yyyy");

        final Bundle bundle = getArguments();
        if (bundle != null) {
            mCarteira = bundle.getString("carteira");
        }

        init(view);

        return view;
    }

    private void init(final View view) {

        mImgFoto = (ImageView) view.findViewById(R.id.img_foto_perfil);
        mTvMedico = (TextView) view.findViewById(R.id.tv_medico);
        mTvCrm = (TextView) view.findViewById(R.id.tv_crm);
        mTvEspecialidade = (TextView) view.findViewById(R.id.tv_especialidade);

        mCalendarView = (MaterialCalendarView) view.findViewById(R.id.TeleCalendarView);

        mAlertScreenData = (AlertScreenCustom) view.findViewById(R.id.alert_screen_data);
        // Both alert texts are set once here; loadView hides the alerts and shows them again only
        // when the provider has no dates.
        mAlertScreenData.setText(getString(R.string.nao_foram_encontrados_horarios_para_o_prestador_selecionado));
        mAlertScreenHorarios = (AlertScreenCustom) view.findViewById(R.id.alert_screen_horarios);
        mAlertScreenHorarios.setText(getString(R.string.selecione_uma_data_primeiro_para_ver_horarios_disponiveis));

        mBtnAgendar = (Button) view.findViewById(R.id.btn_agendar);
        enabledAgendar();

        mBtnAgendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a provider the click does nothing. With one, the pager advances even
                // when the calendar tag is null, leaving any earlier mActivity.mDataSelecionada
                // unchanged.
                if (mActivity.mPrestador != null) {
                    String dataSelecionada = (String) mCalendarView.getTag();
                    if (dataSelecionada != null)
                        mActivity.mDataSelecionada = dataSelecionada;

                    mActivity.moveNextViewPager();
                }
            }
        });
    }

    /**
     * Parses a dd/MM/yyyy string to epoch milliseconds at midnight in the default time zone; a
     * string that fails to parse is logged and yields 0.
     */
    public long getDataMillis(String dataString) {
        long mili = 0;

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date data = format.parse(dataString);
            mili = data.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mili;
    }

    @Override
    public void loadView() {

        // Nothing is loaded or shown until the activity has a provider.
        if (mActivity.mPrestador != null) {

            mTvMedico.setText(mActivity.mPrestador.name);
            mTvCrm.setText(getString(R.string.crm) + " " + mActivity.mPrestador.crm);
            mTvEspecialidade.setText(mActivity.mPrestador.specialtyName);

            if (!TextUtils.isEmpty(mActivity.mPrestador.urlPhoto))
                Picasso.get().load(mActivity.mPrestador.urlPhoto).placeholder(R.mipmap.ic_usuario_on).into(mImgFoto);
            else
                mImgFoto.setImageDrawable(getResources().getDrawable(R.mipmap.ic_usuario_on));


            // The progress screen opened here is hidden in both the success and the failure
            // callbacks.
            mActivity.showProgressScreen();

            mAlertScreenHorarios.setVisibility(View.GONE);
            mAlertScreenData.setVisibility(View.GONE);

            // Today's date, in the shared pattern, is sent as the starting day of the schedule
            // query.
            String dataAtual = mDataFormata.format(new Date());
            String nomeProfissao = "";
            // A profession name is sent only when it is non-empty and differs from the doctor
            // profession; otherwise an empty string goes out.
            if (!TextUtils.isEmpty(mActivity.getmNomeProfissao()) && !mActivity.getmNomeProfissao().equals(mActivity.getProfissaoMedico()))
                nomeProfissao = mActivity.getmNomeProfissao();

            mGlobals.mSyncService.getTelemedicinaPrestadorHorarios(Globals.hashLogin, nomeProfissao, mActivity.mPrestador.id, dataAtual, new Callback<TelemedicinaPrestadorHorariosEntity>() {
                @Override
                public void success(TelemedicinaPrestadorHorariosEntity mPrestadorHorarios, Response response) {
                    mActivity.hideProgressWheel();

                    // Three outcomes: success fills the calendar, an invalid token re-logs in, and
                    // any other result shows the server's message.
                    if (mPrestadorHorarios.Result == Globals.RESULT_SUCCESS) {

                        if (mPrestadorHorarios.Data != null && mPrestadorHorarios.Data.size() > 0) {

                            mAlertScreenData.setVisibility(View.GONE);

                            initCalendario(mPrestadorHorarios);
                        } else {
                            // A null or empty list shows both alerts and leaves the calendar's
                            // decorators and range as they were.
                            mAlertScreenData.setVisibility(View.VISIBLE);
                            mAlertScreenHorarios.setVisibility(View.VISIBLE);
                        }

                    } else if (mPrestadorHorarios.Result == Globals.RESULT_TOKEN_INVALID) {
                        // After a successful re-login, loadView runs from the start again,
                        // repeating the header setup and the request.
                        mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                loadView();
                            }
                        });
                    } else {
                        new ShowWarningMessage(mActivity, mPrestadorHorarios.Message);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    mActivity.hideProgressWheel();

                    // On network failure the error message goes both to encaminhaFormularioPadrao
                    // and to a warning dialog.
                    mActivity.encaminhaFormularioPadrao(mActivity, retrofitError.getMessage());
                    new ShowWarningMessage(mActivity, retrofitError.getMessage());
                }
            });
        }
    }

    private void initCalendario(final TelemedicinaPrestadorHorariosEntity mPrestadorHorarios) {
        if (mPrestadorHorarios != null && mPrestadorHorarios.Data != null) {
            // The schedule is saved on the activity first because onDateSelected looks selected
            // days up there, not in this fragment.
            mActivity.mPrestadorHorarios = mPrestadorHorarios;

            // Clearing first stops repeated loads, such as the one after a re-login, from stacking
            // decorators.
            mCalendarView.removeDecorators();
            mCalendarView.addDecorators(new SelectorCalendarDecorator(getActivity()));
            mCalendarView.addDecorator(new TelemedicinaCalendarDecorator(getActivity(), mPrestadorHorarios.Data));
            // The first and last entries set the bounds. Example: a first entry on day 17 of one
            // month and a last entry on day 3 two months later give a range from day 1 of the
            // first month to the last day of the later month.
            LocalDate dateMin = getDataMin(mPrestadorHorarios.Data.get(0).date);
            LocalDate dateMax = getDataMax(mPrestadorHorarios.Data.get(mPrestadorHorarios.Data.size() - 1).date);
            mCalendarView.state().edit().setMinimumDate(dateMin).setMaximumDate(dateMax).commit();
            mCalendarView.setTitleMonths(R.array.custom_months);
            // The listener is attached only once data has arrived, so no selection is handled
            // before a successful load.
            mCalendarView.setOnDateChangedListener(this);
        }
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Deselection events are ignored.
        if (selected && date != null) {
            // Zero-padded day and month, such as day 5 of month 3 becoming "05/03/" plus the
            // four-digit year, so the exact string comparison below matches entries in the same
            // pattern.
            final String dataSelecionada = String.format("%02d/%02d/%04d", date.getDay(), date.getMonth(), date.getYear());
            boolean existeData = false;

            if (mActivity != null && mActivity.mPrestadorHorarios != null && mActivity.mPrestadorHorarios.Data != null) {
                for (TelemedicinaPrestadorHorariosEntity.Data dados : mActivity.mPrestadorHorarios.Data) {
                    if (dados.date.equals(dataSelecionada)) {
                        existeData = true;
                        mActivity.setDataSelecionada(dataSelecionada);
                        break;
                    }
                }
            }

            // A match advances the pager at once; a miss clears the activity's chosen date so an
            // earlier choice is not carried forward.
            if (existeData) {
                mActivity.moveNextViewPager();
            }
            else {
                mActivity.mDataSelecionada = null;
            }
        }
    }

    /**
     * Returns the first day of the month of the given dd/MM/yyyy date; an empty or null string
     * falls back to the first day of the current month.
     */
    private LocalDate getDataMin(String date) {
        LocalDate dataMinima = LocalDate.now().with(TemporalAdjusters.firstDayOfMonth());
        if (!TextUtils.isEmpty(date)) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mDataFormata.parse(date));
                // The day is moved to the month's first day before converting, so only the month
                // and year of the entry matter.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));

                // The parsed date sets the bound on every API level, so the range follows the
                // schedule rather than today.
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
                // The Calendar value becomes a threeten LocalDate by formatting it to text and
                // parsing it back with the same pattern.
                LocalDate dateCalendar = LocalDate.parse(mDataFormata.format(calendar.getTime()), formatter);
                dataMinima = dateCalendar.with(TemporalAdjusters.firstDayOfMonth());
            } catch (ParseException exception) {
                return LocalDate.now().with(TemporalAdjusters.lastDayOfMonth());
            }
        }
        return dataMinima;
    }

    /**
     * Returns the last day of the month of the given dd/MM/yyyy date; an empty, null or
     * unparseable string gives the last day of the current month.
     */
    private LocalDate getDataMax(String date) {
        LocalDate dataMaxima = LocalDate.now().with(TemporalAdjusters.lastDayOfMonth());
        if (!TextUtils.isEmpty(date)) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mDataFormata.parse(date));
                // getActualMaximum follows the month's real length, for example 28 or 29 for
                // February and 30 or 31 for the others.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
                LocalDate dateCalendar = LocalDate.parse(mDataFormata.format(calendar.getTime()), formatter);
                dataMaxima = dateCalendar.with(TemporalAdjusters.lastDayOfMonth());
            } catch (ParseException exception) {
                return LocalDate.now().with(TemporalAdjusters.lastDayOfMonth());
            }
        }
        return dataMaxima;
    }

    @Override
    public void onShowWarningMessage(int tipo, Object mensagem) {
        if (tipo == 99)
            NavigationDrawerFragment.onClickSair(mGlobals, mActivity, true);
    }

    @Override
    public void onShowWarningCopy(int tipo, Object mensagem) {
    }

    @Override
    public void onShowWarningShare(int tipo, Object mensagem) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void enabledAgendar() {
    }

    private void setDataSelecionada(final String data) {
    }

    @Override
    public boolean pularTela() {
        return false;
    }

    @Override
    public boolean salvarDados(boolean setCep) {
        return false;
    }
}

/*
 * Lets the user pick a consultation day on a calendar limited to the months that have available
 * times. loadView reads the provider, specialty, location and available times from the host
 * AddAgendamentosActivity, fills the header, and calls initCalendario. That method bounds the
 * calendar with getDataMin and getDataMax and marks days through the two decorators. When the user
 * taps a day, onDateSelected finds the matching entry, stores it in the activity and advances the
 * pager. That entry is what the confirmation step later reads.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.ralbenia.cliente.AddAgendamentosActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.AgendamentoPrestador;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.HorariosConsultaEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.layout.CustomFragment;
import br.com.ralbenia.cliente.layout.DayDisableDecorator;
import br.com.ralbenia.cliente.layout.SelectorCalendarDecorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAdjusters;

public class AddAgendamentoDatasFragment extends CustomFragment implements OnDateSelectedListener {

    private static final String ARG_BENEFICIARIO = "arg_beneficiario";

    /**
     * The one pattern, dd/MM/yyyy, is used both to parse the server's date strings and to rebuild
     * them as text. It is also the format that onDateSelected produces for comparison.
     */
    private SimpleDateFormat mDataFormata;
    private TextView mTvPrestador;
    private TextView mTvEspecialidade;
    private TextView mTvLocal;
    private TextView mTvPaciente;
    private MaterialCalendarView mCalendarView;
    private Globals mGlobals;
    private AddAgendamentosActivity mActivity;
    private BeneficiarioEntity mBeneficiario;

    public static AddAgendamentoDatasFragment newInstance(BeneficiarioEntity beneficiario) {
        AddAgendamentoDatasFragment fragment = new AddAgendamentoDatasFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BENEFICIARIO, beneficiario);
        fragment.setArguments(args);
        return fragment;
    }

    public AddAgendamentoDatasFragment() {
    }

    @Override
    public void onCreate(Bundle absView) {
        super.onCreate(absView);

        mGlobals = (Globals) getActivity().getApplicationContext();
        mActivity = (AddAgendamentosActivity) getActivity();
        mDataFormata = new SimpleDateFormat("dd/MM/yyyy");
        if (getArguments() != null) {
            mBeneficiario = (BeneficiarioEntity) getArguments().getSerializable(ARG_BENEFICIARIO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_agendamento_datas, container, false);
        mTvPrestador = (TextView) view.findViewById(R.id.tv_prestador);
        mTvEspecialidade = (TextView) view.findViewById(R.id.tv_especialidade);
        mTvLocal = (TextView) view.findViewById(R.id.tv_local);
        //Telemedicina
        if (mActivity.isTelemedicina()) {
            //Esconder o local da tela
            mTvLocal.setVisibility(View.GONE);
            TextView tvLocal = (TextView) view.findViewById(R.id.lbl_local);
            tvLocal.setVisibility(View.GONE);
        }
        mTvPaciente = (TextView) view.findViewById(R.id.tv_paciente);
        mCalendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        return view;
    }

    @Override
    public boolean salvarDados(boolean isSave) {
        return false;
    }

    @Override
    public boolean pularTela() {
        return false;
    }

    @Override
    public void loadView() {
        GuiaMedicoEntity.Data local = mActivity.getLocal();
        GuiaMedicoEntity.Data especialidade = mActivity.getEspecialidade();
        AgendamentoPrestador.Data prestador = mActivity.getPrestador();
        HorariosConsultaEntity horariosDisponiveis = mActivity.getHorariosDisponiveis();
        // The calendar is only built once every earlier choice and the available-times response
        // are present. As in the confirmation step, a location is required only outside
        // telemedicine.
        if (especialidade != null
                && (mActivity.isTelemedicina() || local != null)
                && prestador != null && horariosDisponiveis != null) {
            mTvPrestador.setText(prestador.nome);
            mTvEspecialidade.setText(especialidade.nome);
            mTvPaciente.setText(mBeneficiario.nome);
            if (local != null) {
                mTvLocal.setText(local.nome);
            }

            initCalendario(horariosDisponiveis);
        }
    }


    private void initCalendario(HorariosConsultaEntity horarios) {
        if (horarios != null && horarios.Data != null) {
            // Old decorators are cleared first, so calling loadView again does not stack a second
            // set on the calendar.
            mCalendarView.removeDecorators();
            mCalendarView.addDecorators(new SelectorCalendarDecorator(getActivity()));
            mCalendarView.addDecorator(new DayDisableDecorator(getActivity(), horarios.Data));
            // The range runs from the month of the first entry to the month of the last entry. An
            // entry late in a month still lets that whole month be shown.
            LocalDate datamin = getDataMin(horarios.Data.get(0).data);
            LocalDate datamax = getDataMax(horarios.Data.get(horarios.Data.size() - 1).data);
            // Both bounds are applied in one edit, which takes effect on commit.
            mCalendarView.state().edit().setMinimumDate(datamin).setMaximumDate(datamax).commit();
            mCalendarView.setTitleMonths(R.array.custom_months);
            mCalendarView.setOnDateChangedListener(this);
        }
    }

    /**
     * Returns the first day of the month of the given dd/MM/yyyy string; an empty string gives the
     * first day of the current month. The parsed value is only used on API level O and above. On
     * lower levels the current month's first day is kept.
     */
    private LocalDate getDataMin(String dataString) {
        LocalDate localDate = LocalDate.now().with(TemporalAdjusters.firstDayOfMonth());
        if (!TextUtils.isEmpty(dataString)) {
            try {
                Date data = mDataFormata.parse(dataString);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(data);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                localDate = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LocalDate.parse(mDataFormata.format(calendar.getTime()), DateTimeFormatter.ofPattern("dd/MM/yyyy")).with(TemporalAdjusters.firstDayOfMonth()) : localDate;
            } catch (ParseException e) {
                // An unparseable string falls back to the last day of the current month.
                localDate = LocalDate.now().with(TemporalAdjusters.lastDayOfMonth());
            }
        }
        return localDate;
    }

    /**
     * Returns the last day of the month of the given dd/MM/yyyy string. An empty or unparseable
     * string gives the last day of the current month.
     */
    private LocalDate getDataMax(String dataString) {
        LocalDate localDate = LocalDate.now().with(TemporalAdjusters.lastDayOfMonth());
        if (!TextUtils.isEmpty(dataString)) {
            try {
                Date data = mDataFormata.parse(dataString);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(data);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                // Uses the last day of the parsed date's month on every API level.
                localDate = LocalDate.parse(mDataFormata.format(calendar.getTime()), DateTimeFormatter.ofPattern("dd/MM/yyyy")).with(TemporalAdjusters.lastDayOfMonth());
            } catch (ParseException e) {
                localDate = LocalDate.now().with(TemporalAdjusters.lastDayOfMonth());
            }
        }
        return localDate;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Deselection events and null days are ignored.
        if (selected && date != null) {
            // Rebuilds the day as zero-padded dd/MM/yyyy, for example day 5 of month 3 becomes
            // "05/03/" followed by the four-digit year, so it matches the server's date strings
            // exactly.
            String data = String.format("%02d/%02d/%04d", date.getDay(), date.getMonth(), date.getYear());
            // The first entry with that exact date is stored and the pager moves on. A day with no
            // matching entry does nothing.
            for (HorariosConsultaEntity.Data horario : mActivity.getHorariosDisponiveis().Data) {
                if (horario.data.equals(data)) {
                    mActivity.setDataSelecionada(horario);
                    mActivity.moveNextViewPager();
                    break;
                }
            }
        }
    }
}

/*
 * Drives the appointment-search list: each row is one ITEM_PESQUISA criterion, showing a
 * customisable title and the value currently held in a single PesquisaConsultaFiltroTO. A click on
 * the date row opens a DatePickerDialog that writes straight into that filter. Clicks on the other
 * rows start an activity for result through the owning fragment, with the item's ordinal as the
 * request code, so the fragment can apply the answer to the filter and call notifyDataSetChanged.
 * The fragment reads the filter with getFiltroTO and replaces it with setFiltroTO when restoring
 * state.
 */
package br.com.lannevio.saobernardo.consulta;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.consulta.NomeMedicoActivity;
import br.com.lannevio.consulta.PesquisaConsultaFiltroTO;
import br.com.lannevio.consulta.home.ITEM_PESQUISA;
import br.com.lannevio.consulta.local.LocalConsultaActivity;
import br.com.lannevio.consulta.paciente.PacienteActivity;
import br.com.lannevio.saobernardo.especialidade.EspecialidadeConsultaSaoBernardoActivity;
import br.com.lannevio.to.EspecialidadeConsultaTO;
import br.com.lannevio.to.EspecialidadeServicoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.LocalConsultaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.tcsistemas.common.date.DataHelper;

import com.androidquery.AQuery;
import com.solusappv2.R;

import java.util.Calendar;

public class ConsultaSaoBernardoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Held as a Fragment, not an Activity, so startActivityForResult delivers results to the
     * fragment's onActivityResult; getActivity() supplies the Context for views, dialogs and
     * intents.
     */
    private final Fragment context;
    private final ITEM_PESQUISA itens[];
    private FragmentManager fragmentManager;
    /**
     * Starts as an empty filter; the fragment may swap in a restored one before the list is drawn.
     */
    private PesquisaConsultaFiltroTO filtroTO = new PesquisaConsultaFiltroTO();
    private final AnalyticsHelper analyticsHelper;
    private final CustomizacaoCliente customizacaoCliente;

    /**
     * Starts true and is set false only when the picker is opened, so onDateSet applies just the
     * first call after each opening and ignores any later one.
     */
    private boolean dateSetted = true;

    public ConsultaSaoBernardoAdapter(Fragment context, ITEM_PESQUISA itens[], FragmentManager fragmentManager) {
        this.context = context;
        this.itens = itens;
        this.fragmentManager = fragmentManager;
        analyticsHelper = new AnalyticsHelper(context.getActivity());
        customizacaoCliente = new CustomizacaoCliente(context.getActivity());

    }

    @Override
    public int getCount() {
        return itens.length;
    }

    @Override
    public ITEM_PESQUISA getItem(int position) {
        return itens[position];
    }

    @Override
    public long getItemId(int position) {
        // Rows are a fixed array, so the position is a stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ITEM_PESQUISA item = getItem(position);

        View rowView = convertView;
        String stDescricao2 = null;
        String stTitulo = null;
        // Inflates a row only when there is no recycled view to reuse; a reused view gets both
        // texts overwritten below.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.ly_item_input_2_linhas, null);
        }

        AQuery aQuery = new AQuery(rowView);

        switch (item) {
            case DATA:
                stTitulo = customizacaoCliente.getTxReferenciaAgendamento();
                Calendar diaSeguinte = Calendar.getInstance();
                // Calendar.getInstance() is the current moment, so a stored date earlier than now
                // is moved up to now before display, e.g. a filter restored a day later shows
                // today. This relies on getData() never being null.
                if (filtroTO.getData().before(diaSeguinte.getTime())) {
                    filtroTO.setData(diaSeguinte.getTime());
                }
                stDescricao2 = DataHelper.format(filtroTO.getData());
                break;
            case ESPECIALIDADE:
                stTitulo = customizacaoCliente.getTxEspecialidadeAgendamento();
                EspecialidadeConsultaTO especialidadeConsultaTO = filtroTO.getEspecialidadeConsultaTO();
                if (especialidadeConsultaTO != null) {
                    // When a service was chosen as well, its procedure id is copied onto the
                    // specialty and the row reads "specialty (service)".
                    EspecialidadeServicoTO especialidadeServicoTO = filtroTO.getEspecialidadeServicoTO();
                    if (especialidadeServicoTO != null) {
                        especialidadeConsultaTO.setIdProcedimento(especialidadeServicoTO.getProcId());
                        stDescricao2 = especialidadeConsultaTO.getDescricao() + " (" + especialidadeServicoTO.getDescricao() + ")";
                    } else {
                        stDescricao2 = especialidadeConsultaTO.getDescricao();
                    }
                }
                break;
            case LOCAL:
                stTitulo = customizacaoCliente.getTxLocalAgendamento();
                LocalConsultaTO localConsultaTO = filtroTO.getLocalConsultaTO();
                if (localConsultaTO != null) {
                    stDescricao2 = localConsultaTO.getDescricao();
                }
                ;
                break;
            case NOME:
                stTitulo = customizacaoCliente.getTxNomePrestadorAgendamento();
                stDescricao2 = filtroTO.getNome();
                break;
            case PACIENTE:
                stTitulo = customizacaoCliente.getTxPacienteAgendamento();
                GrupoFamiliaTO grupoFamiliaTO = filtroTO.getPacienteTO();
                if (grupoFamiliaTO != null) {
                    stDescricao2 = grupoFamiliaTO.getNome();
                }
                break;
        }

        // stDescricao2 stays null for any criterion not yet chosen, so the second line shows no
        // value.
        aQuery.id(R.id.textview1).text(stTitulo);
        aQuery.id(R.id.textview2).text(stDescricao2);

        if (customizacaoCliente.getFontColorTheme() != null) {
            // AQuery acts on the view selected last, so only textview2 gets the theme colour; the
            // title keeps the layout's colour.
            aQuery.textColor(customizacaoCliente.getFontColorTheme());
        }

        return rowView;
    }

    final DatePickerDialog.OnDateSetListener onDateSetlistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Ignores any call made when no picker opening is pending (see dateSetted).
            if (dateSetted) return;
            Calendar calendar = Calendar.getInstance();
            // Only year, month and day are replaced, so the stored time of day is the moment of
            // selection. Month is zero-based, as the picker supplies it.
            calendar.set(year, monthOfYear, dayOfMonth);
            filtroTO.setData(calendar.getTime());
            dateSetted = true;
            // Redraws the rows so the date row shows the new value, after getView's move-to-now
            // check.
            notifyDataSetChanged();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ITEM_PESQUISA item = getItem(position);

        switch (item) {
            case DATA:
                analyticsHelper.trackButton("Alterar data disponivel", AnalyticsHelper.CategoriaTracker.CONSULTAS);

                // Arms the guard so the next onDateSet is accepted once.
                dateSetted = false;

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(filtroTO.getData());
                // Captured once per opening and used as the lower bound of the picker.
                final Calendar today = Calendar.getInstance();
                final int minDate = today.get(Calendar.DAY_OF_MONTH);
                final int minMonth = today.get(Calendar.MONTH);
                final int minYear = today.get(Calendar.YEAR);
                DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(), onDateSetlistener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)) {

                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // On platform versions below 11, DatePicker has no setMinDate. This
                        // override snaps any date not later than the captured moment back to
                        // today; newer versions fall through to the default handling.
                        if (Build.VERSION.SDK_INT < 11) {
                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.set(year, monthOfYear, dayOfMonth);

                            if (calendar1.after(today)) {
                                view.updateDate(year, monthOfYear, dayOfMonth);
                            } else {
                                view.updateDate(minYear, minMonth, minDate);
                            }
                        } else {
                            super.onDateChanged(view, year, monthOfYear, dayOfMonth);
                        }
                    }
                };
                // From version 11 on, the picker itself refuses dates before the current moment.
                if (Build.VERSION.SDK_INT >= 11) {
                    datePickerDialog.getDatePicker().setMinDate(today.getTimeInMillis());
                }
                datePickerDialog.show();

                break;
            case ESPECIALIDADE:
                // A specialty can only be searched once a patient is chosen.
                if (filtroTO.getPacienteTO() == null) {
                    AlertAndroid.showConfirmDialog(context.getActivity(), R.string.informe_paciente);
                } else {
                    // The child screen is opened only when isOnlineWithPopup returns true.
                    boolean isOnline = FragmentExtended.isOnlineWithPopup(context.getActivity(), fragmentManager);
                    if (isOnline) {
                        Intent intent = new Intent(context.getActivity(), EspecialidadeConsultaSaoBernardoActivity.class);
                        intent.putExtra("GrupoFamiliaTOParam", (Parcelable) filtroTO.getPacienteTO());
                        intent.putExtra("filtroPesquisaConsultaTO", filtroTO);
                        // The request code is the enum ordinal; the fragment turns it back with
                        // ITEM_PESQUISA.values()[requestCode], so both sides depend on the same
                        // enum order.
                        context.startActivityForResult(intent, item.ordinal());
                    }
                }
                break;
            case LOCAL:

                // A location needs both a patient and a specialty first, matching the fragment
                // clearing the location whenever either changes.
                if (filtroTO.getPacienteTO() == null || filtroTO.getEspecialidadeConsultaTO() == null) {
                    AlertAndroid.showConfirmDialog(context.getActivity(), R.string.informe_paciente_especialidade);
                } else {
                    boolean isOnline = FragmentExtended.isOnlineWithPopup(context.getActivity(), fragmentManager);
                    if (isOnline) {
                        Intent intent = new Intent(context.getActivity(), LocalConsultaActivity.class);
                        intent.putExtra("GrupoFamiliaTOParam", (Parcelable) filtroTO.getPacienteTO());
                        intent.putExtra("filtroPesquisaConsultaTO", filtroTO);
                        context.startActivityForResult(intent, item.ordinal());
                    }
                }
                break;
            case NOME:
                // The name row has no prerequisites and no connectivity check; the current name is
                // passed so the next screen can show it for editing.
                Intent intent = new Intent(context.getActivity(), NomeMedicoActivity.class);
                intent.putExtra("nome", filtroTO.getNome());
                context.startActivityForResult(intent, item.ordinal());
                break;
            case PACIENTE:

                // The operator code from the client customisation decides which extras go to the
                // patient screen; only SMILE adds any.
                OperadoraTP operadora = OperadoraTP.parseByCodigo(customizacaoCliente.getIdOperadora());

                intent = new Intent(context.getActivity(), PacienteActivity.class);

                switch (operadora) {
                    case SMILE:
                        // The web-service flag travels as the string "1" or "0", not as a boolean.
                        String paramUtilizaWSPaciente = customizacaoCliente.getUtilizaWSPacienteAgendamento() ? "1" : "0";
                        intent.putExtra(PacienteActivity.PARAM_PACIENTE_WS, paramUtilizaWSPaciente);
                        // The date is sent as text in yyyy-MM-dd form, e.g. 5 March 2024 becomes
                        // "2024-03-05".
                        intent.putExtra(PacienteActivity.PARAM_DATA, DataHelper.format(getFiltroTO().getData(), "yyyy-MM-dd"));
                        break;
                }

                context.startActivityForResult(intent, item.ordinal());

                break;
        }
    }

    public PesquisaConsultaFiltroTO getFiltroTO() {
        return filtroTO;
    }

    /**
     * Replaces the filter without notifying the list; the fragment calls it before setAdapter, so
     * the first draw already uses it.
     */
    public void setFiltroTO(PesquisaConsultaFiltroTO filtroTO) {
        this.filtroTO = filtroTO;
    }


}

/*
 * Supplies ListView rows for a patient's appointment history, each showing date, time, doctor,
 * specialty, type, place, address and status, plus cancel and confirm buttons. getView reuses
 * inflated rows through a RecordHolder stored in the view tag, then rebinds every field from the
 * item at that position. Button clicks pass the tagged appointment and a flag (true for cancel,
 * false for confirm) to IHistoricoAgendamentoAdapterCaller. setData replaces the whole list, and
 * updataHistorico patches the status fields of one matching appointment, and both redraw the list.
 */
package br.com.ralbenia.cliente.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.HistoricoAgendamentoEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AgendamentosAdapter extends ArrayAdapter<HistoricoAgendamentoEntity.Data> {

    private final BeneficiarioEntity mPaciente;
    private IHistoricoAgendamentoAdapterCaller mCaller;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HistoricoAgendamentoEntity.Data> mData;
    /**
     * One formatter is shared by the whole adapter; the constructor and returnData each apply
     * their own pattern to it, so its pattern changes after the first call to returnData.
     */
    private SimpleDateFormat mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();

    public AgendamentosAdapter(Context context, List<HistoricoAgendamentoEntity.Data> data, BeneficiarioEntity paciente, IHistoricoAgendamentoAdapterCaller caller) {
        super(context, R.layout.layout_list_historico_agendamento, data);

        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");
        mData = data;
        mCaller = caller;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPaciente = paciente;

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public HistoricoAgendamentoEntity.Data getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // The holder pattern avoids repeated findViewById calls: a new row stores its holder as
        // the tag, a recycled row reads it back.
        HistoricoAgendamentoEntity.Data data = getItem(pos);
        RecordHolder holder = null;

        if (view == null) {
            view = mInflater.inflate(R.layout.layout_list_historico_agendamento, parent, false);

            holder = new RecordHolder();
            holder.data = (TextView) view.findViewById(R.id.txt_data);
            holder.hora = (TextView) view.findViewById(R.id.txt_hora);
            holder.medico = (TextView) view.findViewById(R.id.txt_medico);
            holder.especialidade = (TextView) view.findViewById(R.id.txt_especialidade);
            holder.tipoAtendimento = (TextView) view.findViewById(R.id.txt_tipo_atendimento);
            holder.local = (TextView) view.findViewById(R.id.txt_local);
            holder.endereco = (TextView) view.findViewById(R.id.txt_endereco);
            holder.status = (TextView) view.findViewById(R.id.txt_status);
            holder.cancelar = (Button) view.findViewById(R.id.btn_cancelar);
            holder.confirmar = (Button) view.findViewById(R.id.btn_confirmar);

            view.setTag(holder);
        } else {
            holder = (RecordHolder) view.getTag();
        }

        holder.data.setText(returnData(data.horarioAtendimentoText));
        // The shift text wins when present; otherwise the time part is taken from the date-time
        // string, so "05/03/2021 14:30" shows "14:30hs".
        holder.hora.setText(!TextUtils.isEmpty(data.turno) ? data.turno : getHora(data.horarioAtendimentoText) + "hs");

        if (!TextUtils.isEmpty(data.nome)) {
            setText(holder.medico, mContext.getString(R.string.dr_dra) + " " + data.nome);
            holder.medico.setVisibility(View.VISIBLE);
        } else
            holder.medico.setVisibility(View.GONE);

        setText(holder.especialidade, data.especialidadeNome);
        setText(holder.tipoAtendimento, data.tipoAtendimento);
        setText(holder.local, data.local);
        setText(holder.endereco, data.endereco);
        setText(holder.status, data.statusTexto);

        // Each button carries its appointment as a tag, so the listener reads the right item even
        // after the row is recycled.
        holder.cancelar.setTag(data);
        holder.cancelar.setVisibility( data.podeCancelar == 1 ? View.VISIBLE : View.GONE);
        holder.cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCaller.onClick((HistoricoAgendamentoEntity.Data) view.getTag(), true);
            }
        });

        holder.confirmar.setTag(data);
        holder.confirmar.setVisibility(View.GONE);
        holder.confirmar.setVisibility( data.podeConfirmar == 1 ? View.VISIBLE : View.GONE);

        holder.confirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCaller.onClick((HistoricoAgendamentoEntity.Data) view.getTag(), false);
            }
        });

        // With only cancel allowed the cancel button is centred; with both allowed it is pinned
        // left next to confirm. Other combinations leave the layout rules as the recycled view
        // last had them.
        if(data.podeCancelar == 1 && data.podeConfirmar == 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.cancelar.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            holder.cancelar.setLayoutParams(layoutParams);
        }
        else if(data.podeCancelar == 1 && data.podeConfirmar == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.cancelar.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.cancelar.setLayoutParams(layoutParams);
        }
        return view;
    }

    /**
     * Returns the text after the first space, or "" when there is none, e.g. "05/03/2021" gives
     * "".
     */
    private String getHora(String data) {
        String[] dateTime = data.split(" ");
        if (dateTime != null && dateTime.length > 1)
            return dateTime[1];

        return "";
    }

    /**
     * Parses "dd/MM/yyyy hh:mm" and rewrites it as two-digit day, short month name in the device
     * locale and year, e.g. "05/03/2021 10:30" becomes "05", the short month name, "2021". An
     * unparseable string yields "".
     */
    public String returnData(String dataHora) {
        mFormatDate.applyPattern("dd/MM/yyyy hh:mm");
        try {
            Date date = mFormatDate.parse(dataHora);

            Calendar c = Calendar.getInstance();
            c.setTime(date);

            return String.format("%02d %s %d", c.get(Calendar.DAY_OF_MONTH), c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()), c.get(Calendar.YEAR));
        } catch (ParseException e) {
            return "";
        }

    }

    /**
     * Shows the view with the text when it is non-empty, and hides it otherwise so empty fields
     * take no space.
     */
    public void setText(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public List<HistoricoAgendamentoEntity.Data> getData() {
        return mData;
    }

    /**
     * A null list is ignored; otherwise the current list is cleared and refilled in place.
     */
    public void setData(List<HistoricoAgendamentoEntity.Data> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies status text, status id and both permission flags from the given appointment onto the
     * first entry with the same agendaId; the list is redrawn even when no entry matched.
     */
    public void updataHistorico(HistoricoAgendamentoEntity.Data data) {
        for (HistoricoAgendamentoEntity.Data historico : mData) {
            if (historico.agendaId == data.agendaId) {
                historico.statusTexto = data.statusTexto;
                historico.statusId = data.statusId;
                historico.podeConfirmar = data.podeConfirmar;
                historico.podeCancelar = data.podeCancelar;
                break;
            }
        }
        notifyDataSetChanged();
    }

    static class RecordHolder {
        public TextView data;
        public TextView hora;
        public TextView medico;
        public TextView especialidade;
        public TextView tipoAtendimento;
        public TextView local;
        public TextView endereco;
        public TextView status;
        public Button cancelar;
        public Button confirmar;
    }
}

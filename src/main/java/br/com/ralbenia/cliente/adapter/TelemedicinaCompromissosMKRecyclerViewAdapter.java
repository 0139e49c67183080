/*
 * Shows a list of telemedicine appointments in a RecyclerView, one inflated row per Data item, and
 * hands every user action back to a caller interface. Each holder looks up its views once and
 * starts with the optional buttons hidden; onBindViewHolder then fills the texts and decides, flag
 * by flag, which buttons appear. Every button and status view gets the bound Data as its tag, and
 * its listener reads that tag back when clicked, so the callback receives the item the row
 * currently shows. The doctor-status block is driven by setStatusMedico, which picks label,
 * description and colour, together with visibility helpers it shares with onBindViewHolder. One
 * SimpleDateFormat per adapter is shared by all bind calls and re-patterned by returnData.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.TelemedicinaCompromissoEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TelemedicinaCompromissosMKRecyclerViewAdapter extends RecyclerView.Adapter<TelemedicinaCompromissosMKRecyclerViewAdapter.MyViewHolder> {
    /**
     * The list passed to the constructor is kept as the same reference; setData clears and refills
     * this list in place and getData returns it, so the owner and the adapter see the same
     * contents.
     */
    private List<TelemedicinaCompromissoEntity.Data> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private ITelemedicinaCompromissoCaller mCaller;
    /**
     * Set up by the constructors with a 24-hour pattern, but returnData switches it to a 12-hour
     * "hh" pattern on every call, and that pattern stays for any later use.
     */
    private SimpleDateFormat mFormatDate;
    private boolean mReagendar;

    /**
     * Holds the views of one row. The constructor starts the address, every action button and the
     * rating field hidden, and each bind shows the ones the item needs; the address view is never
     * made visible by this adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView data;
        public TextView hora;
        public TextView paciente;
        public TextView medico;
        public TextView local;
        public TextView status;
        public TextView anexar_arquivos;
        public TextView tipo_atendimento;
        public ImageView ic_tipo_atendimento;
        public LinearLayout ll_status;
        public LinearLayout ll_botoes;
        public TextView statusMedicoTitle;
        public TextView statusMedico;
        public TextView statusMedicoDescricao;
        public View colorStatusMedico;
        public TextView endereco;
        public Button cancelar;
        public Button acessar;
        public Button confirmar;
        public Button checkin;
        public Button reagendar;
        public Button reenviar_prescricao;
        public Button avaliar;
        public RelativeLayout campo_avaliacao;
        public ImageView icone_avaliacao;
        public TextView score_avaliacao;

        public MyViewHolder(View itemView) {
            super(itemView);

            data = itemView.findViewById(R.id.txt_data);
            hora = itemView.findViewById(R.id.txt_hora);
            paciente = itemView.findViewById(R.id.txt_paciente);
            medico = itemView.findViewById(R.id.txt_medico);
            local = itemView.findViewById(R.id.txt_local);
            status = itemView.findViewById(R.id.txt_status);
            anexar_arquivos = itemView.findViewById(R.id.tv_anexar_arquivo);
            tipo_atendimento = itemView.findViewById(R.id.txt_tipo_atendimento);
            ic_tipo_atendimento = itemView.findViewById(R.id.ic_tipo_atendimento);
            ll_status = itemView.findViewById(R.id.ll_status);
            ll_botoes = itemView.findViewById(R.id.ll_botoes_consulta);
            statusMedicoTitle = itemView.findViewById(R.id.txt_status_medico_title);
            statusMedico = itemView.findViewById(R.id.txt_status_medico);
            statusMedicoDescricao = itemView.findViewById(R.id.txt_descricao_status_medico);
            colorStatusMedico = itemView.findViewById(R.id.status_color);
            endereco = itemView.findViewById(R.id.txt_endereco);
            endereco.setVisibility(View.GONE);

            cancelar = itemView.findViewById(R.id.btn_cancelar);
            cancelar.setVisibility(View.GONE);

            acessar = itemView.findViewById(R.id.btn_acessar);
            acessar.setVisibility(View.GONE);

            confirmar = itemView.findViewById(R.id.btn_confirmar);
            confirmar.setVisibility(View.GONE);

            checkin = itemView.findViewById(R.id.btn_checkin);
            checkin.setVisibility(View.GONE);

            reagendar = itemView.findViewById(R.id.btn_reagendar);
            reagendar.setVisibility(View.GONE);

            reenviar_prescricao = itemView.findViewById(R.id.btn_reenviar_prescricao);
            reenviar_prescricao.setVisibility(View.GONE);

            avaliar = itemView.findViewById(R.id.btn_avaliar);
            avaliar.setVisibility(View.GONE);

            campo_avaliacao = itemView.findViewById(R.id.campo_avaliacao);
            campo_avaliacao.setVisibility(View.GONE);

            icone_avaliacao = itemView.findViewById(R.id.campo_avaliacao_icone);
            score_avaliacao = itemView.findViewById(R.id.campo_avaliacao_score);
            // The whole row is clickable, with the holder itself as listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Looks up the tv_medico view inside the clicked row and forwards its tag to
            // mCaller.onClick; if that view is absent or carries no Data tag, the click does
            // nothing.
            TextView medico = (TextView)view.findViewById(R.id.tv_medico);
            if (medico != null) {
                TelemedicinaCompromissoEntity.Data data = (TelemedicinaCompromissoEntity.Data)medico.getTag();
                if (data != null) {
                    mCaller.onClick(data);
                }
            }
        }
    }

    /**
     * Callbacks the host implements; each receives the Data of the row whose control was tapped.
     * onClickCancel serves two buttons: cancelar passes false and reagendar passes true.
     */
    public interface ITelemedicinaCompromissoCaller {
        void onClick(TelemedicinaCompromissoEntity.Data data);
        void onClickCancel(TelemedicinaCompromissoEntity.Data data, boolean reagendar);
        void onClickConfirmar(TelemedicinaCompromissoEntity.Data data);
        void onClickCheckin(TelemedicinaCompromissoEntity.Data data);
        void onClickAnexar(TelemedicinaCompromissoEntity.Data data);
        void onClickReenviarPrescricoes(TelemedicinaCompromissoEntity.Data data);
        void onClickAbrirAvaliacao(TelemedicinaCompromissoEntity.Data data);
    }

    public TelemedicinaCompromissosMKRecyclerViewAdapter(Context context, List<TelemedicinaCompromissoEntity.Data> data, ITelemedicinaCompromissoCaller caller) {
        mData = data;
        mContext = context;
        mCaller = caller;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mReagendar = false;

        // The cast is what allows applyPattern, which replaces the locale default pattern returned
        // by getInstance.
        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");
    }

    /**
     * Same as the first constructor except that the reagendar flag comes from the argument instead
     * of being false.
     */
    public TelemedicinaCompromissosMKRecyclerViewAdapter(Context context, List<TelemedicinaCompromissoEntity.Data> data, ITelemedicinaCompromissoCaller caller, boolean reagendar) {
        mData = data;
        mContext = context;
        mCaller = caller;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mReagendar = reagendar;

        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");
    }

    @Override
    public TelemedicinaCompromissosMKRecyclerViewAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved against it.
        View view = mInflater.inflate(R.layout.layout_list_historico_telemedicina_mk, parent, false);

        return new TelemedicinaCompromissosMKRecyclerViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TelemedicinaCompromissosMKRecyclerViewAdapter.MyViewHolder holder, int position) {
        TelemedicinaCompromissoEntity.Data data = mData.get(position);

        // A null item or appointment leaves the holder untouched, so a recycled row keeps whatever
        // was bound to it last.
        if ((holder == null) || (data == null) || (data.appointment == null)) {
            return;
        }

        holder.data.setText(returnData(data.appointment.appointmentDate));
        // getHora keeps the part after the first space: for "x 09:30" the row reads "09:30hs", and
        // a value without a space shows only "hs".
        holder.hora.setText(getHora(data.appointment.appointmentDate) + "hs");
        holder.paciente.setText(data.appointment.patientName);
        holder.medico.setText(data.appointment.doctorName);
        holder.local.setText(data.appointment.doctorSpecialty);

        holder.status.setText(data.appointment.status);
        setBackgroundStatus(holder.ll_status, data.appointment.status);

        holder.tipo_atendimento.setText(data.appointment.appointmentType);
        // Case-insensitive match on "eletivo" picks the calendar icon; every other type, null
        // included, gets the tele_pa drawable.
        if ("eletivo".equalsIgnoreCase(data.appointment.appointmentType)) {
            holder.ic_tipo_atendimento.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_calendario));
        } else {
            holder.ic_tipo_atendimento.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tele_pa));
        }

        // The tag carries the item so the listener, re-created on every bind, reads the current
        // item from the clicked view instead of an older one.
        holder.cancelar.setTag(data);
        holder.cancelar.setVisibility(data.appointment.exibirCancelar ? View.VISIBLE : View.GONE);
        holder.cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelemedicinaCompromissoEntity.Data data = (TelemedicinaCompromissoEntity.Data)view.getTag();
                mCaller.onClickCancel(data, false);
            }
        });

        holder.confirmar.setTag(data);
        holder.confirmar.setVisibility(data.appointment.exibirConfirmar ? View.VISIBLE : View.GONE);
        holder.confirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelemedicinaCompromissoEntity.Data data = (TelemedicinaCompromissoEntity.Data)view.getTag();
                mCaller.onClickConfirmar(data);
            }
        });

        holder.checkin.setTag(data);
        holder.checkin.setVisibility(data.appointment.exibirCheckIn ? View.VISIBLE : View.GONE);
        holder.checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelemedicinaCompromissoEntity.Data data = (TelemedicinaCompromissoEntity.Data)view.getTag();
                mCaller.onClickCheckin(data);
            }
        });

        holder.acessar.setTag(data);
        holder.acessar.setText(R.string.retornar);
        // Shown only when exibirAcessar is set and the doctor status allows entry; when
        // statusMedico is present, setAcessarVisibility further down replaces this with
        // exibirAcessar alone.
        holder.acessar.setVisibility(data.appointment.exibirAcessar && data.statusMedico != null && data.statusMedico.Data.permiteEntrada ? View.VISIBLE : View.GONE);
        holder.acessar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelemedicinaCompromissoEntity.Data data = (TelemedicinaCompromissoEntity.Data)view.getTag();
                mCaller.onClick(data);
            }
        });

		// Rescheduling goes through the cancel callback, told apart by the true flag.
		holder.reagendar.setTag(data);
		holder.reagendar.setText(mContext.getString(R.string.reagendar_consulta));
		holder.reagendar.setVisibility(data.appointment.exibirReagendar ? View.VISIBLE : View.GONE);
		holder.reagendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TelemedicinaCompromissoEntity.Data data = (TelemedicinaCompromissoEntity.Data)view.getTag();
				mCaller.onClickCancel(data, true);
			}
		});

        holder.anexar_arquivos.setTag(data);
        // The attach-files link appears only when the appointment status equals the pendente
        // string, ignoring case.
        holder.anexar_arquivos.setVisibility(data.appointment.status.equalsIgnoreCase(mContext.getString(R.string.pendente)) ? View.VISIBLE : View.GONE);
        holder.anexar_arquivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelemedicinaCompromissoEntity.Data data = (TelemedicinaCompromissoEntity.Data) view.getTag();
                mCaller.onClickAnexar(data);
            }
        });

        holder.reenviar_prescricao.setTag(data);
        // Resending prescriptions is offered when at least one prescription exists; a null or
        // empty list hides the button.
        holder.reenviar_prescricao.setVisibility(data.appointment.prescriptions != null && data.appointment.prescriptions.size() > 0 ? View.VISIBLE : View.GONE);
        holder.reenviar_prescricao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelemedicinaCompromissoEntity.Data data = (TelemedicinaCompromissoEntity.Data) view.getTag();
                mCaller.onClickReenviarPrescricoes(data);
            }
        });

        holder.avaliar.setTag(data);
        // NPSPendente is both the button label and its switch: a null or empty text hides the
        // button.
        holder.avaliar.setText(data.appointment.NPSPendente);
        holder.avaliar.setVisibility(!TextUtils.isEmpty(data.appointment.NPSPendente) ? View.VISIBLE : View.GONE);
        holder.avaliar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelemedicinaCompromissoEntity.Data data = (TelemedicinaCompromissoEntity.Data) view.getTag();
                mCaller.onClickAbrirAvaliacao(data);
            }
        });

        // The rating field shows only for an answered NPS, with the score from resposta and a face
        // chosen by icone: satisfied maps to the great face, sad to the bad one, and unsatisfied
        // or any other value to the good one.
        if ((data.appointment.NPS != null) && "respondido".equalsIgnoreCase(data.appointment.NPS.status)) {
            holder.score_avaliacao.setText(data.appointment.NPS.resposta);
            switch (data.appointment.NPS.icone) {
                case "satisfied":
                    holder.icone_avaliacao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.vd_face_great));
                    break;
                case "unsatisfied":
                    holder.icone_avaliacao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.vd_face_good));
                    break;
                case "sad":
                    holder.icone_avaliacao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.vd_face_bad));
                    break;
                default:
                    holder.icone_avaliacao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.vd_face_good));
                    break;
            }
            holder.campo_avaliacao.setVisibility(View.VISIBLE);
        } else {
            holder.campo_avaliacao.setVisibility(View.GONE);
        }

        // These tags let later status updates reach the bound item from the views themselves.
        holder.statusMedico.setTag(data);
        holder.colorStatusMedico.setTag(data);
        holder.statusMedicoDescricao.setTag(data);

        // With a doctor status the rows are shown first and setStatusMedico may hide them again;
        // without one, both the status rows and the description with its colour dot are hidden.
        if (data.statusMedico != null) {
            setStatusMedicoVisibility(holder, View.VISIBLE);
            setStatusMedico(holder, data);
            setAcessarVisibility(holder, data.appointment.exibirAcessar ? View.VISIBLE : View.GONE);
        } else {
            setStatusMedicoVisibility(holder, View.GONE);
            setStatusMedicoDescricaoVisibility(holder, View.GONE);
        }
    }

    /**
     * Picks the doctor-status label, description and colour mainly from statusMedico.Data.status;
     * appointmentStatus only decides between the two in-attendance cases. Checks run in order
     * online, offline, then the two em_atendimento branches, each compared case-insensitively with
     * a string resource, and anything else hides the block. descricoes is read by branch: index 2
     * for online, 0 when the appointment is atendendo, 1 otherwise, so the list must be long
     * enough for the branch taken.
     */
    public void setStatusMedico(final MyViewHolder holder, TelemedicinaCompromissoEntity.Data data) {
        // Any missing piece hides the status rows and returns without changing their text or
        // colour.
        if ((data == null) || (data.appointment == null) || (data.appointment.appointmentStatus == null) || (data.statusMedico == null) || (data.statusMedico.Data == null) || (data.statusMedico.Data.status == null) || (data.statusMedico.Data.descricoes == null)) {
            setStatusMedicoVisibility(holder, View.GONE);
            setStatusMedicoDescricaoVisibility(holder, View.GONE);
            return;
        }

        if (data.statusMedico.Data.status.equalsIgnoreCase(mContext.getString(R.string.online_))) {
            holder.statusMedico.setText(mContext.getString(R.string.online_));
            holder.statusMedicoDescricao.setText(data.statusMedico.Data.descricoes.get(2));
            setStatusMedicoDescricaoVisibility(holder, View.VISIBLE);
            setColorStatusMedico(holder, mContext.getString(R.string.green));
        } else if (data.statusMedico.Data.status.equalsIgnoreCase(mContext.getString(R.string.offline_))) {
            holder.statusMedico.setText(mContext.getString(R.string.offline_));
            // Offline hides the description and the colour dot together, leaving only the label in
            // red.
            setStatusMedicoDescricaoVisibility(holder, View.GONE);
            setColorStatusMedico(holder, mContext.getString(R.string.red));
        } else if (data.appointment.appointmentStatus.equalsIgnoreCase(mContext.getString(R.string.atendendo_)) && data.statusMedico.Data.status.equalsIgnoreCase(mContext.getString(R.string.em_atendimento_))) {
            holder.statusMedico.setText(mContext.getString(R.string.aguardando_));
            holder.statusMedicoDescricao.setText(data.statusMedico.Data.descricoes.get(0));
            setStatusMedicoDescricaoVisibility(holder, View.VISIBLE);
            setColorStatusMedico(holder, mContext.getString(R.string.primary));
        } else if (!data.appointment.appointmentStatus.equalsIgnoreCase(mContext.getString(R.string.atendendo_)) && data.statusMedico.Data.status.equalsIgnoreCase(mContext.getString(R.string.em_atendimento_))) {
            holder.statusMedico.setText(mContext.getString(R.string.em_atendimento_));
            holder.statusMedicoDescricao.setText(data.statusMedico.Data.descricoes.get(1));
            setStatusMedicoDescricaoVisibility(holder, View.VISIBLE);
            setColorStatusMedico(holder, mContext.getString(R.string.primary));
        } else {
            setStatusMedicoVisibility(holder, View.GONE);
            setStatusMedicoDescricaoVisibility(holder, View.GONE);
        }
    }

    /**
     * Maps a colour key, compared with the red, green and primary strings, to a colour resource
     * and applies it both as the dot tint and as the label text colour; an unknown key leaves both
     * unchanged.
     */
    public void setColorStatusMedico(MyViewHolder holder, final String value) {
        // red, green ou primary
        if (value.equalsIgnoreCase(mContext.getString(R.string.red))) {
            int color = mContext.getResources().getColor(R.color.background_color_red);
            holder.colorStatusMedico.setBackgroundTintList(ColorStateList.valueOf(color));
            holder.statusMedico.setTextColor(color);
        } else if (value.equalsIgnoreCase(mContext.getString(R.string.green))) {
            int color = mContext.getResources().getColor(R.color.background_color_green);
            holder.colorStatusMedico.setBackgroundTintList(ColorStateList.valueOf(color));
            holder.statusMedico.setTextColor(color);
        } else if (value.equalsIgnoreCase(mContext.getString(R.string.primary))) {
            int color = mContext.getResources().getColor(R.color.color_primary);
            holder.colorStatusMedico.setBackgroundTintList(ColorStateList.valueOf(color));
            holder.statusMedico.setTextColor(color);
        }
    }

    /**
     * Title and status label always change together; a holder missing either view is skipped
     * entirely.
     */
    public void setStatusMedicoVisibility(MyViewHolder holder, int visibility) {
        if ((holder == null) || (holder.statusMedico == null) || (holder.statusMedicoTitle == null)) {
            return;
        }

        holder.statusMedicoTitle.setVisibility(visibility);
        holder.statusMedico.setVisibility(visibility);
    }

    /**
     * The colour dot and the description are paired, so hiding the description also hides the dot.
     */
    public void setStatusMedicoDescricaoVisibility(MyViewHolder holder, int visibility) {
        if ((holder == null) || (holder.colorStatusMedico == null) || (holder.statusMedicoDescricao == null)) {
            return;
        }

        holder.colorStatusMedico.setVisibility(visibility);
        holder.statusMedicoDescricao.setVisibility(visibility);
    }

    public void setAcessarVisibility(MyViewHolder holder, int visibility) {
        if ((holder == null) || (holder.acessar == null)) {
            return;
        }

        holder.acessar.setVisibility(visibility);
    }

    /**
     * Sets the badge background for pendente, either of the two concluido strings, or cancelado;
     * any other status leaves the background as it was, which on a recycled row is the previous
     * item's.
     */
    private void setBackgroundStatus(LinearLayout ll, String status) {
        if (status.equalsIgnoreCase(mContext.getString(R.string.pendente_))) {
            ll.setBackground(mContext.getResources().getDrawable(R.drawable.shape_button_primary_normal));
        } else if (status.equalsIgnoreCase(mContext.getString(R.string.concluido_)) || status.equalsIgnoreCase(mContext.getString(R.string._concluido_))) {
            ll.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_green));
        } else if (status.equalsIgnoreCase(mContext.getString(R.string.cancelado_))) {
            ll.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_red));
        }
    }

    /**
     * split always returns an array, so only the length check matters; a value with no space
     * yields an empty string.
     */
    private String getHora(final String data) {
        String[] array = data.split(" ");
        if ((array != null) && (array.length > 1)) {
            return array[1];
        }

        return "";
    }

    /**
     * Parses the appointment text with the shared formatter and rebuilds it as day, short month
     * name in the default locale and year, separated by spaces; text that does not parse gives an
     * empty string, so the date view is blank.
     */
    public String returnData(final String data) {
        // This changes the shared formatter, so the pattern set in the constructors only holds
        // until the first bind.
        mFormatDate.applyPattern("dd/MM/yyyy hh:mm");
        try {
            Date date = mFormatDate.parse(data);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // %02d pads the day, so day 5 prints as "05"; the month name comes from Calendar in
            // the device locale.
            return String.format("%02d %s %d", calendar.get(Calendar.DAY_OF_MONTH), calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()), calendar.get(Calendar.YEAR));
        } catch (ParseException e) {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    public List<TelemedicinaCompromissoEntity.Data> getData() {
        return mData;
    }

    /**
     * A null argument is ignored with no refresh; otherwise the kept list is refilled and every
     * row is redrawn.
     */
    public void setData(List<TelemedicinaCompromissoEntity.Data> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public TelemedicinaCompromissoEntity.Data getItem(int position) {
        // Out-of-range positions, negative ones included, return null instead of throwing.
        if ((position < 0) || (position >= mData.size())) {
            return null;
        }

        return mData.get(position);
    }
}

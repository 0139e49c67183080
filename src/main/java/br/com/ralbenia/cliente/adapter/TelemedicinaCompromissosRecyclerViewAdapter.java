/*
 * Shows telemedicine appointments as a list, one row per appointment, and sends button taps back
 * through ITelemedicinaCompromissoCaller. onBindViewHolder fills each row's text from the item's
 * appointment and colors the status box with setBackgroundStatus. It shows or hides each button
 * from the status and the prescription list. Each button carries its row's Data as its view tag,
 * and its listener reads that tag back when tapped. setData replaces the contents of the list
 * given to the constructor, and the views read from that list.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.TelemedicinaCompromissoEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TelemedicinaCompromissosRecyclerViewAdapter extends RecyclerView.Adapter<TelemedicinaCompromissosRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<TelemedicinaCompromissoEntity.Data> mData;
    private ITelemedicinaCompromissoCaller mCaller;
    /**
     * Shared date parser. returnData sets its own pattern on every call, so the pattern set in the
     * constructor is replaced before the first parse.
     */
    private SimpleDateFormat mFormatDate;

    public TelemedicinaCompromissosRecyclerViewAdapter(Context context,
                                                       List<TelemedicinaCompromissoEntity.Data> data,
                                                       ITelemedicinaCompromissoCaller caller) {
        this.mData = data;
        this.mContext = context;
        this.mCaller = caller;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.layout_list_historico_telemedicina, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // appointment, appointmentDate and status must be non-null for every item, since each one
        // is dereferenced below without a check.
        TelemedicinaCompromissoEntity.Data data = mData.get(i);

        // For an appointmentDate of "05/03/2021 09:15", the date view gets "05 Mar 2021" in an
        // English default locale. The time view gets "09:15hs", because getHora takes the text
        // after the first space.
        myViewHolder.data.setText(returnData(data.appointment.appointmentDate));
        myViewHolder.hora.setText(getHora(data.appointment.appointmentDate) + "hs");
        myViewHolder.paciente.setText(data.appointment.patientName);
        myViewHolder.medico.setText(data.appointment.doctorName);
        myViewHolder.local.setText(data.appointment.doctorSpecialty);
        myViewHolder.status.setText(data.appointment.status);
        setBackgroundStatus(myViewHolder.ll_status, data.appointment.status);

        //---> botão cancelar
        myViewHolder.cancelar.setTag(data);
        // Visibility is set on every bind, both ways, because holders are reused. A hidden or
        // shown state left over from an earlier row would otherwise stay on this one.
        myViewHolder.cancelar.setVisibility(data.appointment.status.equalsIgnoreCase(mContext.getString(R.string.pendente)) ? View.VISIBLE : View.GONE);
        myViewHolder.cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read when the tap happens, not captured when the listener is made, so
                // the callback gets whatever item is bound to this holder at that moment.
                mCaller.onClickCancel((TelemedicinaCompromissoEntity.Data) v.getTag());
            }
        });

        myViewHolder.confirmar.setTag(data);
        myViewHolder.confirmar.setText(mContext.getString(R.string.acessar_consulta));
        myViewHolder.confirmar.setVisibility(data.appointment.status.equalsIgnoreCase(mContext.getString(R.string.pendente)) ? View.VISIBLE : View.GONE);
        myViewHolder.confirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCaller.onClick((TelemedicinaCompromissoEntity.Data) v.getTag());
            }
        });


        //---> botão anexar arquivos
        myViewHolder.anexar_arquivos.setTag(data);
        myViewHolder.anexar_arquivos.setVisibility(data.appointment.status.equalsIgnoreCase(mContext.getString(R.string.pendente)) ? View.VISIBLE : View.GONE);
        myViewHolder.anexar_arquivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCaller.onClickAnexar((TelemedicinaCompromissoEntity.Data) v.getTag());
            }
        });

        //---> botão reenviar prescrição
        myViewHolder.reenviar_prescricao.setTag(data);
        // Resending prescriptions depends on the prescriptions list, not on the status. The button
        // shows only when that list is non-null and has at least one entry.
        myViewHolder.reenviar_prescricao.setVisibility((data.appointment.prescriptions == null || data.appointment.prescriptions.size()<= 0) ? View.GONE : View.VISIBLE);
        myViewHolder.reenviar_prescricao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCaller.onClickReenviarPrescricoes((TelemedicinaCompromissoEntity.Data) v.getTag());
            }
        });

    }

    /**
     * Matches the status against string resources, ignoring case. Pending gets the primary shape,
     * either of the two concluded strings gets green, and cancelled gets red. Any other status
     * sets no background, so the view keeps whatever background it already had.
     */
    private void setBackgroundStatus(LinearLayout ll_status, String status) {

        if (status.equalsIgnoreCase(mContext.getString(R.string.pendente)) ) {
            ll_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_button_primary_normal));
        }

        else if (status.equalsIgnoreCase(mContext.getString(R.string.concluido_)) ||
                status.equalsIgnoreCase(mContext.getString(R.string._concluido_))) {
            ll_status.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_green));
        }

        else if (status.equalsIgnoreCase(mContext.getString(R.string.cancelado_)) ) {
            ll_status.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_red));
        }

    }

    /**
     * Returns the second space-separated token: "05/03/2021 09:15" gives "09:15". With no space
     * the result is "", so the row shows just "hs".
     */
    private String getHora(String data) {
        String[] dataSilpt = data.split(" ");
        if (dataSilpt != null && dataSilpt.length > 1) {
            return dataSilpt[1];
        } else {

            return "";
        }
    }

    /**
     * Parses with "dd/MM/yyyy hh:mm" and rebuilds the date as two-digit day, short month name in
     * the default locale, and year. Any ParseException gives "" instead of an exception.
     */
    public String returnData(String data) {

        mFormatDate.applyPattern("dd/MM/yyyy hh:mm");
        Date date;
        try {
            date = mFormatDate.parse(data);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return String.format("%02d %s %d", calendar.get(Calendar.DAY_OF_MONTH), calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()), calendar.get(Calendar.YEAR));
        } catch (ParseException e) {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null argument is ignored and the rows stay as they are. Otherwise the held list is cleared
     * and then refilled. Because clear runs before addAll, the argument must be a different list
     * from the one held, or the result is empty.
     */
    public void setData(List<TelemedicinaCompromissoEntity.Data> data) {
        if (data != null) {
            this.mData.clear();
            this.mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null instead of throwing when the position is outside the list.
     */
    public TelemedicinaCompromissoEntity.Data getItem(int position) {

        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }

        return null;
    }

    /**
     * Caches the row's views once per inflated layout. The address view and all three Buttons
     * start hidden until a bind decides their visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        public TextView paciente;
        public TextView data;
        public TextView medico;
        public TextView local;
        public TextView status;
        public TextView anexar_arquivos;
        public LinearLayout ll_status;
        public TextView endereco;
        public TextView hora;
        public Button confirmar;
        public Button cancelar;
        public Button reenviar_prescricao;

        public MyViewHolder(View view) {
            super(view);

            data = view.findViewById(R.id.txt_data);
            hora =  view.findViewById(R.id.txt_hora);
            paciente =  view.findViewById(R.id.txt_paciente);
            medico = view.findViewById(R.id.txt_medico);
            local =  view.findViewById(R.id.txt_local);
            status = view.findViewById(R.id.txt_status);
            anexar_arquivos = view.findViewById(R.id.tv_anexar_arquivo);
            ll_status = view.findViewById(R.id.ll_status);
            endereco = view.findViewById(R.id.txt_endereco);
            endereco.setVisibility(View.GONE);
            cancelar = view.findViewById(R.id.btn_cancelar);
            cancelar.setVisibility(View.GONE);
            confirmar = view.findViewById(R.id.btn_confirmar);
            confirmar.setVisibility(View.GONE);
            reenviar_prescricao = view.findViewById(R.id.btn_reenviar_prescricao);
            reenviar_prescricao.setVisibility(View.GONE);

            view.setOnClickListener(this);
        }

        /**
         * A tap on the row itself calls onClick only if the row has a view with id tv_medico that
         * carries a Data tag. Otherwise the tap does nothing.
         */
        @Override
        public void onClick(View v) {

            TextView tv_medico = v.findViewById(R.id.tv_medico);

            if (tv_medico != null) {

                TelemedicinaCompromissoEntity.Data data = (TelemedicinaCompromissoEntity.Data) tv_medico.getTag();

                if (data != null) {
                    mCaller.onClick(data);

                }
            }

        }
    }

    /**
     * Callbacks for the row's actions. onClick is used by both the confirm button and the row tap.
     */
    public interface ITelemedicinaCompromissoCaller {

        void onClick(TelemedicinaCompromissoEntity.Data data);
        void onClickCancel(TelemedicinaCompromissoEntity.Data data);
        void onClickAnexar(TelemedicinaCompromissoEntity.Data data);
        void onClickReenviarPrescricoes(TelemedicinaCompromissoEntity.Data data);

    }

}

/*
 * Binds each record of a list to a card in a RecyclerView showing day, time, name, place, patient
 * and check-in code, and draws the code as a QR image. The patient text is fixed for the whole
 * adapter, while the other fields come from each record. Tapping the small QR image toggles a
 * larger copy and switches its label between two strings. Tapping anywhere else on the card hands
 * the record to IHistoricoAgendamentoAdapterCaller. The views the QR click needs are stored as
 * tags on the image at bind time, so the click handler works from the clicked view alone.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.HistoricoAgendamentoEntity;
import br.com.ralbenia.cliente.helper.FileHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CheckinAgendamentoRecyclerViewAdapter  extends RecyclerView.Adapter<CheckinAgendamentoRecyclerViewAdapter.MyViewHolder> {

    private List<HistoricoAgendamentoEntity.Data> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private IHistoricoAgendamentoAdapterCaller mCaller;
    private final String mPaciente;
    /**
     * Shared formatter. returnData resets its pattern on every call, so the constructor's pattern
     * is replaced at first use.
     */
    private SimpleDateFormat mFormatDate;

    public CheckinAgendamentoRecyclerViewAdapter(Context context, String paciente, List<HistoricoAgendamentoEntity.Data> data, IHistoricoAgendamentoAdapterCaller caller)
    {
        this.mData = data;
        this.mCaller = caller;
        this.mContext = context;
        this.mPaciente =  paciente;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.layout_list_checkin_agendamento, viewGroup, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CheckinAgendamentoRecyclerViewAdapter.MyViewHolder myViewHolder, final int i) {
        HistoricoAgendamentoEntity.Data record = mData.get(i);

        myViewHolder.tvData.setText(returnData(record.horarioAtendimentoText));
        // The time is the text after the first space of horarioAtendimentoText with "hs" appended;
        // for example, "<date> 09:15" shows "09:15hs".
        myViewHolder.tvHora.setText(getHora(record.horarioAtendimentoText) + "hs");

        myViewHolder.tvMedico.setTag(record);
        myViewHolder.tvMedico.setText(mContext.getString(R.string.dr_dra) + " " + record.nome);

        // This field is hidden on every bind.
        myViewHolder.tvEspecialidade.setVisibility(View.GONE);

        myViewHolder.tvLocal.setText(record.local);
        myViewHolder.tvPaciente.setText(mPaciente);
        myViewHolder.tvCodigo.setText(record.qrCodeCheckin);
        // The code, the enlarged image and its label are stored on the small image under
        // resource-id keys, and MyViewHolder.onClick reads them back from the clicked view.
        myViewHolder.imgQRCode.setTag(R.id.img_qrcode, record.qrCodeCheckin);
        myViewHolder.imgQRCode.setTag(R.id.img_qrcode_ampliado, myViewHolder.imgQRCodeAmpliado);
        myViewHolder.imgQRCode.setTag(R.id.txt_ampliar, myViewHolder.tvAmpliar);
        // Each bind collapses the enlarged image and resets the label, so a recycled holder starts
        // collapsed.
        myViewHolder.imgQRCodeAmpliado.setVisibility(View.GONE);
        myViewHolder.tvAmpliar.setText(mContext.getString(R.string.ampliar));

        setQRCode(myViewHolder.imgQRCode, record.qrCodeCheckin);
    }

    private void setQRCode(ImageView img, String code) {
        // When the helper returns null, the image keeps whatever bitmap it already had.
        Bitmap bitmap = FileHelper.getBitmap(code, 5, 800, 800);
        if(bitmap != null) {
            img.setImageBitmap(bitmap);
        }
    }

    private String getHora(String horarioAtendimentoText) {

        // Splits on single spaces and returns the second piece; with no space, the result is an
        // empty string.
        String[] strSplit = horarioAtendimentoText.split(" ");
        if(strSplit != null && strSplit.length > 1 )
        {
            return strSplit[1];
        }
        return "";
    }


    public String returnData(String data){
        // Parses a date and time, then prints the day as two digits followed by the short month
        // name in the default locale; for example, day 5 gives "05" and that name. A parse failure
        // yields an empty string.
        mFormatDate.applyPattern("dd/MM/yyyy hh:mm");
        try {
            Date date = mFormatDate.parse(data);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return String.format("%02d %s", cal.get(Calendar.DAY_OF_MONTH), cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())   );
        } catch (ParseException e) {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null list is ignored; otherwise the contents are replaced in place and the view is
     * refreshed.
     */
    public void setData(List<HistoricoAgendamentoEntity.Data> data){
        if(data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public HistoricoAgendamentoEntity.Data getItem(int index) {
        // Out-of-range indexes return null instead of throwing.
        return index >=0 && index < mData.size() ? mData.get(index) : null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvData;
        public TextView tvHora;
        public TextView tvMedico;
        public TextView tvEspecialidade;
        public TextView tvLocal;
        public TextView tvPaciente;
        public TextView tvCodigo;
        public ImageView imgQRCode;
        public ImageView imgQRCodeAmpliado;
        public TextView tvAmpliar;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvData = (TextView)itemView.findViewById(R.id.txt_data);
            tvHora = (TextView)itemView.findViewById(R.id.txt_hora);
            tvMedico = (TextView)itemView.findViewById(R.id.txt_medico);
            tvEspecialidade = (TextView)itemView.findViewById(R.id.txt_especialidade);
            tvLocal = (TextView)itemView.findViewById(R.id.txt_local);
            tvPaciente = (TextView)itemView.findViewById(R.id.txt_paciente);
            tvCodigo = (TextView)itemView.findViewById(R.id.txt_codigo);
            tvAmpliar = (TextView)itemView.findViewById(R.id.txt_ampliar);
            imgQRCode =  (ImageView)itemView.findViewById(R.id.img_qrcode);
            imgQRCodeAmpliado =  (ImageView)itemView.findViewById(R.id.img_qrcode_ampliado);

            // The small image and the whole card share this handler, and the view id tells them
            // apart.
            imgQRCode.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.img_qrcode) {
                String code = (String) v.getTag(R.id.img_qrcode);
                ImageView img = (ImageView) v.getTag(R.id.img_qrcode_ampliado);
                TextView txtAmpliar = (TextView) v.getTag(R.id.txt_ampliar);

                // Nothing happens without a code or an enlarged image view. The bitmap is
                // generated again each time the larger image is opened.
                if(!TextUtils.isEmpty(code) && img != null) {
                    if (img.getVisibility() == View.GONE) {
                        CheckinAgendamentoRecyclerViewAdapter.this.setQRCode(img, code);
                        img.setVisibility(View.VISIBLE);
                        txtAmpliar.setText(CheckinAgendamentoRecyclerViewAdapter.this.mContext.getString(R.string.recolher));
                    } else {
                        txtAmpliar.setText(CheckinAgendamentoRecyclerViewAdapter.this.mContext.getString(R.string.ampliar));
                        img.setVisibility(View.GONE);
                    }
                }
            }
            else {
                if (CheckinAgendamentoRecyclerViewAdapter.this.mCaller != null) {
                    // The record comes from the name view's tag set at bind time, and the flag
                    // passed is always false here.
                    CheckinAgendamentoRecyclerViewAdapter.this.mCaller.onClick((HistoricoAgendamentoEntity.Data) tvMedico.getTag(), false);
                }
            }
        }
    }
}

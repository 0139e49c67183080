/*
 * Shows available appointment times and tells the caller whenever a time is selected or
 * deselected. A tap clears the selection on every entry whose horarioDisponivelText differs from
 * the tapped one. It then toggles the tapped entry, reports it with its new state and redraws all
 * rows. Binding picks colors from each entry's selecionado flag. For the ORDEM_CHEGADA attendance
 * type it also shows the shift and prefixes the time with a label.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.HorariosConsultaEntity;

import java.util.List;

public class HorariosConsultaAdapter extends RecyclerView.Adapter<HorariosConsultaAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private List<HorariosConsultaEntity.Data.Horarios> mData;
    private Context mContext;
    private IHorariosConsultaCaller mCaller;
    /**
     * Attendance type fixed at construction; it decides whether the shift and prefix label are
     * shown.
     */
    private final String mTipoAtendimento;

    /**
     * HorariosConsultaAdapter constructor.
     *
     * @param context         application context.
     * @param data            horarios list.
     * @param tipoAtendimento tipo de atendimento.
     * @param caller          listener for horario clicks.
     */
    public HorariosConsultaAdapter(Context context, List<HorariosConsultaEntity.Data.Horarios> data, String tipoAtendimento, IHorariosConsultaCaller caller) {
        this.mData = data;
        this.mContext = context;
        this.mCaller = caller;
        this.mTipoAtendimento = tipoAtendimento;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * This custom ViewHolder defines the items
     * that are displayed in each object in the list.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_horario, tv_turno;
        public LinearLayout ll_horario;

        /**
         * Creates a new custom view holder to hold the view to display in the RecyclerView.
         *
         * @param itemView The view inflated
         *                 in onCreateViewHolder
         */
        public MyViewHolder(final View itemView) {

            super(itemView);

            this.tv_horario = (TextView) itemView.findViewById(R.id.tv_horario);
            this.tv_turno = (TextView) itemView.findViewById(R.id.tv_turno);
            this.ll_horario = (LinearLayout) itemView.findViewById(R.id.ll_horario);

            // The holder itself handles taps anywhere on the row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tapped entry is found through the tag that onBindViewHolder sets on tv_horario.
            final TextView horario_text = (TextView) v.findViewById(R.id.tv_horario);
            if (horario_text != null) {
                final HorariosConsultaEntity.Data.Horarios horas = (HorariosConsultaEntity.Data.Horarios) horario_text.getTag();
                if (horas != null) {
                    for (HorariosConsultaEntity.Data.Horarios item : mData) {
                        // Compares by text, so entries with the same text as the tapped one keep
                        // their flag. Example: with A selected, tapping B clears A and selects B;
                        // tapping B again leaves nothing selected.
                        if (!horas.horarioDisponivelText.equals(item.horarioDisponivelText)) {
                            item.selecionado = false;
                        }
                    }
                    horas.selecionado = !horas.selecionado;

                    if (mCaller != null) {
                        mCaller.onClickHorario(horas, horas.selecionado);
                    }
                }
            }

            // Every row is redrawn because other rows' colors may have changed as well.
            notifyDataSetChanged();

        }
    }

    /**
     * Extends Parcelable so a caller can be passed through a Bundle or Intent.
     */
    public interface IHorariosConsultaCaller extends Parcelable {
        void onClickHorario(HorariosConsultaEntity.Data.Horarios horario, boolean selecionado);
    }

    @Override
    public HorariosConsultaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.layout_list_horario, parent, false);

        return new HorariosConsultaAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        HorariosConsultaEntity.Data.Horarios modelo = mData.get(position);

        holder.tv_horario.setTag(modelo);

        // isEmpty guards against a null type before equals is called.
        if (!TextUtils.isEmpty(mTipoAtendimento) && mTipoAtendimento.equals(HorariosConsultaEntity.ORDEM_CHEGADA)) {
            holder.tv_turno.setText(modelo.turno_texto);
            holder.tv_horario.setText(mContext.getString(R.string.a_partir_de) + " " + returnHora(modelo.horarioDisponivelText));
            holder.tv_turno.setVisibility(View.VISIBLE);
        } else {
            holder.tv_horario.setText(returnHora(modelo.horarioDisponivelText));
            holder.tv_turno.setVisibility(View.GONE);
        }

        holder.ll_horario.setTag(false);

        // Selected rows use the primary color with white text; others are white with grey text.
        // Both branches set every color, since holders are recycled.
        if (modelo.selecionado) {
            holder.ll_horario.setBackgroundColor(mContext.getResources().getColor(R.color.color_primary));
            holder.tv_horario.setTextColor(mContext.getResources().getColor(R.color.background_color_white));
            holder.tv_turno.setTextColor(mContext.getResources().getColor(R.color.background_color_white));
        } else {
            holder.ll_horario.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_white));
            holder.tv_horario.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
            holder.tv_turno.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        }

    }

    /**
     * Returns the second space-separated token, e.g. "day 14:30" gives "14:30". Text without a
     * space gives "". The argument must not be null.
     */
    public static String returnHora(String horarioString) {
        String[] horario = horarioString.split(" ");
        if (horario != null && horario.length > 1) {
            return horario[1];
        } else {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null list is ignored; otherwise the same list object is cleared and refilled.
     */
    public void setData(List<HorariosConsultaEntity.Data.Horarios> modelList) {
        if (modelList != null) {
            this.mData.clear();
            this.mData.addAll(modelList);
            notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    public HorariosConsultaEntity.Data.Horarios getItem(int position) {

        if ((position >= 0) && (position < mData.size())) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Returns the text of the first selected entry in list order, or null when the list is empty
     * or nothing is selected.
     */
    public String getHorarioSelecionado() {
        if (mData != null && mData.size() > 0) {
            for (HorariosConsultaEntity.Data.Horarios item : mData) {
                if (item.selecionado) {
                    return item.horarioDisponivelText;
                }
            }
        }
        return null;
    }
}

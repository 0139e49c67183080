/*
 * Shows pending evaluations as cards in a RecyclerView, each with place, professional, service
 * date and an optional coloured status button. Every bind stores the evaluation in the [Avaliar]
 * button's tag. The holder's single click listener reads that tag back and passes it to
 * INpsAvaliacaoPendenteCaller, so a recycled card reports the item it was last bound to. setData
 * empties and refills the list object given to the constructor instead of replacing it, so the
 * caller's list changes too.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.NpsAvaliacoesPendentesEntity;
import br.com.ralbenia.cliente.entity.TokenOdontoPendenteEntity;
import br.com.ralbenia.cliente.helper.Globals;

import java.util.List;

public class NpsAvaliacaoPendenteAdapter extends RecyclerView.Adapter<NpsAvaliacaoPendenteAdapter.MyViewHolder> {

    /**
     * Kept by reference: setData clears and refills this same list, and getItemCount and
     * onBindViewHolder read it directly.
     */
    private List<NpsAvaliacoesPendentesEntity.Avaliacao> mData;
    private INpsAvaliacaoPendenteCaller mCaller;
    private LayoutInflater mInflater;
    private Context mContext;

    public interface INpsAvaliacaoPendenteCaller {
        void onClickAvaliar(NpsAvaliacoesPendentesEntity.Avaliacao avaliacao);  // Chamado quando o usuário pressiona o botão [Avaliar]
    }

    /**
     * One holder is created per inflated card and reused for many positions. For that reason it
     * only looks up views and sets the click listener, and all item data is applied in
     * onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout rl_card;
        public TextView lbl_local, tv_local, lbl_profissional, tv_profissional, lbl_dt_atendimento, tv_dt_atendimento;
        public Button btn_avaliar, btn_status;

        public MyViewHolder(View view) {
            super(view);

            rl_card = view.findViewById(R.id.rl_card);
            lbl_local = view.findViewById(R.id.lbl_local);
            tv_local = view.findViewById(R.id.tv_local);
            lbl_profissional = view.findViewById(R.id.lbl_profissional);
            tv_profissional = view.findViewById(R.id.tv_profissional);
            lbl_dt_atendimento = view.findViewById(R.id.lbl_dt_atendimento);
            tv_dt_atendimento = view.findViewById(R.id.tv_dt_atendimento);
            btn_status = view.findViewById(R.id.btn_status);
            btn_avaliar = view.findViewById(R.id.btn_avaliar_atendimento);
            // Only the [Avaliar] button is clickable; the card itself gets no listener.
            btn_avaliar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Notifica o usuário da seleção do botão [Avaliar]
            if (mCaller != null) {
                // The tag is set in onBindViewHolder before the card can be clicked, so the cast
                // gets the evaluation currently shown on this card.
                mCaller.onClickAvaliar((NpsAvaliacoesPendentesEntity.Avaliacao) v.getTag());
            }
        }
    }


    // Construtor
    public NpsAvaliacaoPendenteAdapter(Context context, List<NpsAvaliacoesPendentesEntity.Avaliacao> data, INpsAvaliacaoPendenteCaller caller) {
        mData = data;
        mCaller = caller;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = mInflater.inflate(R.layout.layout_list_nps_avaliacao_pendente, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NpsAvaliacaoPendenteAdapter.MyViewHolder holder, int position) {
        NpsAvaliacoesPendentesEntity.Avaliacao data = mData.get(position);
        // Each label/value pair is filled through the helper in TokenOdontoPendenteEntity, which
        // receives both the label view and the value view of the pair.
        TokenOdontoPendenteEntity.setNomeValor(holder.lbl_local, holder.tv_local, data.local);
        TokenOdontoPendenteEntity.setNomeValor(holder.lbl_profissional, holder.tv_profissional, data.profissional);
        TokenOdontoPendenteEntity.setNomeValor(holder.lbl_dt_atendimento, holder.tv_dt_atendimento, data.dtAtendimento);

        holder.btn_avaliar.setTag(data);

        // Status is optional: without it the button is set to GONE, so it takes no space in the
        // card.
        if (data.status != null) {
            // status.valor is read as a colour string by Color.parseColor, for example "#FF0000"
            // for red. When valor is null or empty, the grey colour resource is used instead, and
            // the green drawable is passed as the button background.
            Globals.setColorView(mContext, holder.btn_status, !TextUtils.isEmpty(data.status.valor)? Color.parseColor(data.status.valor) : mContext.getResources().getColor(R.color.background_color_grey),R.drawable.background_button_green);
            holder.btn_status.setText(data.status.nome);
            // VISIBLE must be set again here because a recycled holder may have been hidden while
            // bound to an item without status.
            holder.btn_status.setVisibility(View.VISIBLE);
        } else {
            holder.btn_status.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null list is ignored and the current items stay. An empty list clears the adapter.
     */
    public void setData(List<NpsAvaliacoesPendentesEntity.Avaliacao> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for any position outside 0..size-1, for example -1 or size(), instead of
     * throwing.
     */
    public NpsAvaliacoesPendentesEntity.Avaliacao getItem(int position) {
        if (position >= 0 && position < mData.size()) return mData.get(position);
        return null;
    }


}

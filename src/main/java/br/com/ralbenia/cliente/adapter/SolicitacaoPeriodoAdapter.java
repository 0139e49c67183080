/*
 * Lists selectable periods as cards, of which at most one is marked selected. The selection is
 * tracked by adapter position in checkedPosition, with -1 meaning none. Tapping a different card
 * stores its position and requests a full redraw. During that redraw the selected row gets the
 * selected background and check mark and reports its entity to the caller. All other rows, and all
 * rows when nothing is selected, get the disabled background with the mark hidden.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.SolicitacaoPeriodoEntity;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.List;

public class SolicitacaoPeriodoAdapter extends RecyclerView.Adapter<SolicitacaoPeriodoAdapter.ViewHolder> {
    private List<SolicitacaoPeriodoEntity> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    private IPeriodoCaller mCaller;
    /**
     * Adapter position of the selected card, or -1 for none; it is compared with the position
     * passed to onBindViewHolder.
     */
    private int checkedPosition = -1;
    private Typeface oldTypeface;
    private ColorStateList oldColors;

    // data is passed into the constructor
    public SolicitacaoPeriodoAdapter(Context context, List<SolicitacaoPeriodoEntity> data,
                                     IPeriodoCaller caller) {
        mData = data;
        mContext = context;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCaller = caller;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_solicitacao_periodo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    //return the item aka beans
    public SolicitacaoPeriodoEntity getItem(int position) {
        // Returns null only when no list is held; otherwise List.get applies its usual index
        // rules.
        return mData != null ? mData.get(position) : null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout cardView;
        public TextViewCustom periodo;
        public View confirmado;

        ViewHolder(View view){
            super(view);
            cardView = view.findViewById(R.id.card_view);
            periodo = view.findViewById(R.id.tv_periodo);
            confirmado = view.findViewById(R.id.confirmado);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SolicitacaoPeriodoEntity solicitacao = getItem(position);

        holder.periodo.setText(solicitacao.nome);
        // Stored so the selected branch below can hand the same entity back to the caller.
        holder.periodo.setTag(solicitacao);

        if(checkedPosition != -1) {
            // The caller is notified from binding, not from the tap. onClick therefore fires each
            // time the selected row is bound, including when it scrolls back into view or after
            // setData.
            if(checkedPosition == position) {
                holder.cardView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_card_selected_round));
                holder.confirmado.setVisibility(View.VISIBLE);
                // avisa alteracao na selecao
                mCaller.onClick((SolicitacaoPeriodoEntity)holder.periodo.getTag());
            } else{
                holder.cardView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_card_disable_round));
                holder.confirmado.setVisibility(View.GONE);
            }
        } else {
            holder.cardView.setBackground(mContext.getDrawable(R.drawable.shape_card_disable_round));
            holder.confirmado.setVisibility(View.GONE);
        }

        // The listener captures the position this row had when bound; a new listener replaces it
        // on every bind.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card that is already selected changes nothing and triggers no
                // redraw.
                if (checkedPosition != position) {
                    // notifyDataSetChanged only requests a rebind, which runs in a later layout
                    // pass. The rebind therefore sees the checkedPosition assigned on the next
                    // line, even though the assignment comes after the call.
                    notifyDataSetChanged();
                    checkedPosition = position;
                }
            }
        });
    }

    public void setData(List<SolicitacaoPeriodoEntity> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);

            notifyDataSetChanged();
        }
    }

    public List<SolicitacaoPeriodoEntity> getData() {
        return mData;
    }

    /**
     * Does not redraw, so the new selection shows only on the next bind. Setting it before the
     * list is first laid out makes the first bind show the selection and notify the caller.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    public interface IPeriodoCaller {
        void onClick(SolicitacaoPeriodoEntity data);
    }

}

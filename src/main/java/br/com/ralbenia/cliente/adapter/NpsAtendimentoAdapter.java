/*
 * Shows a filterable list of attendance records, each with place, professional, date, an optional
 * colored status button and an optional rating face with a comment icon. The adapter keeps two
 * lists: mData, which the RecyclerView displays, and mClone, a shallow copy of the full set that
 * the filter searches. The constructor and setData rebuild mClone, and publishResults swaps mData
 * for the matched list. When a caller is set, tapping the comment icon hands it the record stored
 * as the icon's tag in onBindViewHolder.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.NpsAtendimentoEntity;
import br.com.ralbenia.cliente.entity.TokenOdontoPendenteEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.Validacao;

import java.util.ArrayList;
import java.util.List;

public class NpsAtendimentoAdapter extends RecyclerView.Adapter<NpsAtendimentoAdapter.MyViewHolder> implements Filterable {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Rows currently displayed. It starts as the caller's own list, is replaced by the filter's
     * result list on each publish, and is cleared and refilled in place by setData.
     */
    private List<NpsAtendimentoEntity.Atendimento> mData;
    /**
     * Shallow copy of the full set: a new list holding the same record objects. The filter
     * searches this one, so a narrowed mData never shrinks later searches.
     */
    private List<NpsAtendimentoEntity.Atendimento> mClone;
    private INpsAtendimentoCaller mCaller;

    public NpsAtendimentoAdapter(Context pContext, List<NpsAtendimentoEntity.Atendimento> pData, INpsAtendimentoCaller pCaller) {
        mData = pData;
        mCaller = pCaller;
        mContext = pContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast requires pData to be a non-null ArrayList at runtime; any other List type
        // throws ClassCastException here.
        mClone = (List<NpsAtendimentoEntity.Atendimento>) ((ArrayList<NpsAtendimentoEntity.Atendimento>) mData).clone();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.layout_list_nps_atendimentos, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        NpsAtendimentoEntity.Atendimento lAtendimento = mData.get(position);

        TokenOdontoPendenteEntity.setNomeValor(holder.lbl_local, holder.tv_local, lAtendimento.local);
        TokenOdontoPendenteEntity.setNomeValor(holder.lbl_profissional, holder.tv_profissional, lAtendimento.profissional);
        TokenOdontoPendenteEntity.setNomeValor(holder.lbl_dt_atendimento, holder.tv_dt_atendimento, lAtendimento.dtAtendimento);

        if (lAtendimento.status != null) {
            // An empty status value falls back to the grey resource. A non-empty one goes through
            // Color.parseColor, which accepts strings such as "#RRGGBB" and throws
            // IllegalArgumentException for anything it cannot parse.
            int colorStatus = !TextUtils.isEmpty(lAtendimento.status.valor) ? Color.parseColor(lAtendimento.status.valor) : mContext.getResources().getColor(R.color.background_color_grey);
            Globals.setColorView(mContext, holder.btn_status, colorStatus, R.drawable.background_button_green);
            holder.btn_status.setText(lAtendimento.status.nome);
            holder.btn_status.setVisibility(View.VISIBLE);
        } else {
            holder.btn_status.setVisibility(View.GONE);
        }

        // The tag is set on every bind, even when the icon ends up hidden, so onClick reads the
        // record this holder shows now.
        holder.img_comment.setTag(lAtendimento);

        // Face and comment views are set on every bind, so a recycled holder does not keep the
        // state of its previous record; without avaliacao the rating and both icons are hidden.
        if (lAtendimento.avaliacao != null) {
            TokenOdontoPendenteEntity.setNomeValor(holder.lbl_nota, holder.tv_nota, lAtendimento.avaliacao);

            // The face and comment icon appear only when the rating value is numeric; a
            // non-numeric rating keeps the setNomeValor output above but hides both icons.
            if (Validacao.isNumeric(lAtendimento.avaliacao.valor)) {
                holder.img_face.setImageDrawable(mContext.getResources().getDrawable(lAtendimento.getFace()));
                holder.img_face.setVisibility(View.VISIBLE);
                // The comment icon, and so its click, is shown only for rated records whose
                // comment is not empty.
                holder.img_comment.setVisibility(TextUtils.isEmpty(lAtendimento.avaliacao.comentario) ? View.GONE : View.VISIBLE);
            } else {
                holder.img_face.setVisibility(View.GONE);
                holder.img_comment.setVisibility(View.GONE);
            }
        } else {
            TokenOdontoPendenteEntity.setNomeValor(holder.lbl_nota, holder.tv_nota, null);
            holder.img_face.setVisibility(View.GONE);
            holder.img_comment.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null list is ignored. Otherwise the contents are copied into whatever list mData refers to
     * at that moment, which may be the caller's original list or a filter result. mClone is then
     * rebuilt from it, so later searches cover the new data.
     */
    public void setData(List<NpsAtendimentoEntity.Atendimento> pData) {
        if (pData != null) {
            mData.clear();
            mData.addAll(pData);
            mClone = (List<NpsAtendimentoEntity.Atendimento>) ((ArrayList<NpsAtendimentoEntity.Atendimento>) mData).clone();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null rather than throwing for a position outside mData, which after filtering refers
     * to the narrowed list.
     */
    public NpsAtendimentoEntity.Atendimento getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    // An empty query publishes mClone itself, so mData and mClone then refer to
                    // the same list object until the next setData or non-empty search.
                    mData = (ArrayList<NpsAtendimentoEntity.Atendimento>) results.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lower-casing the query here and both fields below makes the match
                // case-insensitive, and a null constraint counts as empty. Example: the query
                // "ANA" becomes "ana" and is compared with the lower-cased local and profissional
                // values.
                String lConstraint = constraint == null ? "" : constraint.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                // A blank query such as "   " restores every record instead of matching against
                // spaces.
                if (TextUtils.isEmpty(lConstraint.trim())) {
                    filterResults.values = mClone;
                    filterResults.count = mClone.size();
                } else {
                    List<NpsAtendimentoEntity.Atendimento> filterData = new ArrayList<>();
                    for (NpsAtendimentoEntity.Atendimento lAtendimento : mClone) {
                        // Each record in mClone needs non-null local and profissional objects with
                        // non-null valor; otherwise toLowerCase throws NullPointerException.
                        String lLocalAtendimento = lAtendimento.local.valor;
                        String lProfissional = lAtendimento.profissional.valor;
                        // A record is kept if either field matches, and kept records stay in
                        // mClone order.
                        if (Validacao.contains(lLocalAtendimento.toLowerCase(), lConstraint) || Validacao.contains(lProfissional.toLowerCase(), lConstraint)) {
                            filterData.add(lAtendimento);
                        }
                    }
                    filterResults.values = filterData;
                    filterResults.count = filterData.size();
                }
                return filterResults;
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((NpsAtendimentoEntity.Atendimento) resultValue).idAtendimento;
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout rl_card;
        public TextView lbl_local;
        public TextView tv_local;
        public TextView lbl_profissional;
        public TextView tv_profissional;
        public TextView lbl_dt_atendimento;
        public TextView tv_dt_atendimento;
        public Button btn_status;
        public TextView lbl_nota;
        public TextView tv_nota;
        public ImageView img_face;
        public ImageView img_comment;

        public MyViewHolder(View view) {
            super(view);
            rl_card = (RelativeLayout) view.findViewById(R.id.rl_card);
            lbl_local = (TextView) view.findViewById(R.id.lbl_local);
            tv_local = (TextView) view.findViewById(R.id.tv_local);
            lbl_profissional = (TextView) view.findViewById(R.id.lbl_profissional);
            tv_profissional = (TextView) view.findViewById(R.id.tv_profissional);
            lbl_dt_atendimento = (TextView) view.findViewById(R.id.lbl_dt_atendimento);
            tv_dt_atendimento = (TextView) view.findViewById(R.id.tv_dt_atendimento);
            btn_status = (Button) view.findViewById(R.id.btn_status);
            lbl_nota = (TextView) view.findViewById(R.id.lbl_nota);
            tv_nota = (TextView) view.findViewById(R.id.tv_nota);
            img_face = (ImageView) view.findViewById(R.id.img_face);
            img_comment = (ImageView) view.findViewById(R.id.img_comment);
            img_comment.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mCaller != null)
                mCaller.onClickComment((NpsAtendimentoEntity.Atendimento) view.getTag());
        }
    }

    /**
     * Interface de callBack.
     * Implementada por quem usa este adapter
     */
    public interface INpsAtendimentoCaller {
        void onClickComment(NpsAtendimentoEntity.Atendimento pAtendimento);
    }
}

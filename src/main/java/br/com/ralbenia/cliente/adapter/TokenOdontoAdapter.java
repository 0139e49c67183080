/*
 * Shows TokenOdontoPendenteEntity.Token items in a RecyclerView, one card per item, and reports
 * taps on a card's copy icon to an ITokenOdontoCaller. onCreateViewHolder inflates a card, and
 * MyViewHolder looks up its views and attaches itself once as the copy icon's click listener.
 * onBindViewHolder then fills the views and stores the current item as the icon's tag, which
 * MyViewHolder.onClick reads back. The adapter keeps the list it was built with by reference, so
 * setData and getItemCount both work on that same list object.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.TokenOdontoPendenteEntity;

import java.util.List;

public class TokenOdontoAdapter  extends RecyclerView.Adapter<TokenOdontoAdapter.MyViewHolder> {

    /**
     * Callback for the copy icon; it receives the token bound to the tapped card, which is taken
     * from the icon's tag.
     */
    public interface ITokenOdontoCaller {
        public void onClickCopy(TokenOdontoPendenteEntity.Token item);
    }

    private List<TokenOdontoPendenteEntity.Token> mData = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ITokenOdontoCaller mCaller = null;

    public TokenOdontoAdapter(Context context,  List<TokenOdontoPendenteEntity.Token> data, ITokenOdontoCaller caller) {
        super();

        mData = data;
        mCaller = caller;
        mContext = context;
        // The inflater is obtained once here and reused for every card in onCreateViewHolder.
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_token_odonto, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TokenOdontoPendenteEntity.Token item = mData.get(position);

        // Holders are reused across positions, so the tag is rewritten on every bind; this keeps
        // onClick pointing at the token now shown, not at one from an earlier position.
        holder.img_copy.setTag(item);
        holder.tv_token.setText(item.token);
        TokenOdontoPendenteEntity.setNomeValor(holder.lbl_local, holder.tv_local, item.local);
        TokenOdontoPendenteEntity.setNomeValor(holder.lbl_profissional, holder.tv_profissional, item.profissional);
        TokenOdontoPendenteEntity.setNomeValor(holder.lbl_validade, holder.tv_validade, item.validade);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null argument is ignored and the current cards stay. Otherwise the stored list's contents
     * are replaced in place and the whole view is redrawn.
     */
    public void setData(List<TokenOdontoPendenteEntity.Token> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Bounds-checked lookup: with 3 items, positions 0 to 2 return a token, while -1 or 3 return
     * null instead of throwing.
     */
    public TokenOdontoPendenteEntity.Token getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        else {
            return null;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public RelativeLayout rl_card;
        public ImageView img_copy;
        public TextView tv_token;

        public TextView lbl_local;
        public TextView lbl_profissional;
        public TextView lbl_validade;

        public TextView tv_local;
        public TextView tv_profissional;
        public TextView tv_validade;

        public MyViewHolder(View itemView) {
            super(itemView);

            rl_card = (RelativeLayout)itemView.findViewById(R.id.rl_card);
            img_copy = (ImageView)itemView.findViewById(R.id.img_copy);
            img_copy.setOnClickListener(this);
            tv_token = (TextView)itemView.findViewById(R.id.tv_token);

            lbl_local = (TextView)itemView.findViewById(R.id.lbl_local);
            lbl_profissional = (TextView)itemView.findViewById(R.id.lbl_profissional);
            lbl_validade = (TextView)itemView.findViewById(R.id.lbl_validade);

            tv_local = (TextView)itemView.findViewById(R.id.tv_local);
            tv_profissional = (TextView)itemView.findViewById(R.id.tv_profissional);
            tv_validade = (TextView)itemView.findViewById(R.id.tv_validade);
        }

        @Override
        public void onClick(View v) {
            if (mCaller != null) {
                mCaller.onClickCopy((TokenOdontoPendenteEntity.Token) v.getTag());
            }
        }

    }
}

package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.NotificacoesEntity;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.List;

/**
 * List adapter for notifications; each row shows the alert text, its date, and read/unread styling
 * taken from the item's lido flag.
 */
public class NotificacoesAdapter extends ArrayAdapter<NotificacoesEntity.Data> implements Filterable {
    private Context mContext;
    private INotificacoesCaller mCaller;
    private LayoutInflater mInflater;
    private List<NotificacoesEntity.Data> mData;

    public NotificacoesAdapter(Context pContext, List<NotificacoesEntity.Data> pData, INotificacoesCaller pCaller) {
        super(pContext, R.layout.layout_list_notificacoes, pData);
        // The same list is handed to the superclass and kept here, so setData changes the list
        // both of them read.
        mData = pData;
        mCaller = pCaller;
        mContext = pContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Fails if the list passed in was null, though getItem and getNotificacoesNaoLidas check
        // for null.
        return mData.size();
    }

    @Override
    public NotificacoesEntity.Data getItem(int position) {
        if (mData != null)
            return mData.get(position);
        else
            return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        //region Bloco da variavel de entidade
        final NotificacoesEntity.Data lNotificacao = getItem(position);
        RecordHolder holder;
        //endregion
        if (view == null) {
            //region Bloco de Inicializacao da View
            view = mInflater.inflate(R.layout.layout_list_notificacoes, parent, false);
            holder = new RecordHolder();
            holder.notificacao_alerta = (TextViewCustom) view.findViewById(R.id.notificacao_alerta);
            holder.notificacao_data_alerta = (TextView) view.findViewById(R.id.notificacao_data_alerta);
            holder.image_nao_lida = (ImageView) view.findViewById(R.id.image_nao_lida);

            // Listeners are set once per inflated view and find the row's item through the holder
            // tag, so a recycled view always acts on the item bound last.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //Bloco de variavel de entidade.
                    RecordHolder tagHolder = (RecordHolder) v.getTag();
                    if (tagHolder != null) {
                        NotificacoesEntity.Data lNotificacao = (NotificacoesEntity.Data) tagHolder.notificacao_alerta.getTag();
                        mCaller.onClickLida(lNotificacao);
                    }
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RecordHolder tagHolder = (RecordHolder) v.getTag();
                    if (tagHolder != null) {
                        NotificacoesEntity.Data lNotificacao = (NotificacoesEntity.Data) tagHolder.notificacao_alerta.getTag();
                        mCaller.onClickNaoLida(lNotificacao);
                    }
                    // Returning true consumes the long press, so no normal click follows on release.
                    return true;
                }
            });

            view.setTag(holder);
        } else {
            //region Bloco de Inicializacao do Holder
            holder = (RecordHolder) view.getTag();
            //endregion
        }

        // Must be set before the listeners fire; they read the current item from this tag.
        holder.notificacao_alerta.setTag(lNotificacao);
        holder.notificacao_alerta.setText(lNotificacao.alerta);
        // Unread items get style 1 and read items style 0, matching the colour chosen below.
        holder.notificacao_alerta.setTypeface((lNotificacao.lido) ? 0 : 1);
        holder.notificacao_alerta.setTextColor(mContext.getResources().getColor((lNotificacao.lido) ? R.color.text_color_grey_litle : R.color.color_primary));

        holder.notificacao_data_alerta.setText(lNotificacao.dtAlerta);
        return view;
    }

    static class RecordHolder {
        public ImageView image_nao_lida;
        public TextViewCustom notificacao_alerta;
        public TextView notificacao_data_alerta;
    }

    public void setData(List<NotificacoesEntity.Data> pData) {
        if (pData != null) {
            // Clears and refills the shared list instead of replacing it, so the superclass keeps
            // seeing the same reference; a null argument is ignored.
            mData.clear();
            mData.addAll(pData);
            notifyDataSetChanged();
        }
    }

    /**
     * Counts items whose lido flag is false; returns 0 when the list is null or empty.
     */
    public int getNotificacoesNaoLidas() {
        int lCount = 0;

        if (mData != null) {
            for (NotificacoesEntity.Data lNotificacao : mData) {
                if (!lNotificacao.lido) {
                    lCount++;
                }
            }
        }

        return lCount;
    }
}

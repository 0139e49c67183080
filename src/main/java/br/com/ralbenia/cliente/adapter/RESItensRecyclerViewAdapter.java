/*
 * Shows a RecyclerView list in which each row can have an icon, a title, a subtitle, a marker for
 * nested items and a block of title/value lines. The icon is found at run time as a drawable named
 * from the item's id, and rows without one hide the icon. Background colours alternate by
 * position. Each bind stores the item in the row's tag. The holder's click listener reads the tag
 * and passes the item to IRESItensRecyclerViewCaller, skipping the call when the tag or the caller
 * is null. setData refills the constructor's list in place.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.RESItemEntity;

import java.util.List;

public class RESItensRecyclerViewAdapter extends RecyclerView.Adapter<RESItensRecyclerViewAdapter.ViewHolder> {
    private List<RESItemEntity> mData;
    private LayoutInflater mInflater;
    private IRESItensRecyclerViewCaller mCaller;
    private final Context mContext;

    public interface IRESItensRecyclerViewCaller {
        void onClick(RESItemEntity resItem);  // Chamado quando o usuário pressiona o intem da listagem ...
    }

    /**
     * Created once per inflated row. It looks up the views and registers itself as the row's click
     * listener, and the item itself arrives later through the tag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View row;
        ImageView icone, img_left;
        TextView titulo, sub_titulo;
        LinearLayout ll_valores;

        ViewHolder(View itemView) {
            super(itemView);
            row = itemView;
            icone = row.findViewById(R.id.img_icone);
            titulo = row.findViewById(R.id.txt_titulo);
            sub_titulo = row.findViewById(R.id.txt_sub_titulo);
            img_left = row.findViewById(R.id.img_left);
            ll_valores = row.findViewById(R.id.ll_valores);

            // Notifica ao Usuário quando o Item da Lista For Selecionado ...
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Notifica o usuário
            if (mCaller != null) {
                // The tag is set in onBindViewHolder. A null tag, for a row not yet bound, is
                // silently ignored.
                RESItemEntity data = (RESItemEntity) v.getTag();
                if (data != null) {
                    mCaller.onClick(data);
                }
            }
        }
    }

    // Construtor
    public RESItensRecyclerViewAdapter(Context context, List<RESItemEntity> data, IRESItensRecyclerViewCaller caller) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mCaller = caller;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.layout_list_res_itens, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        RESItemEntity data = mData.get(position);
        // setText hides empty texts, so a row without a subtitle shows only the title.
        setText(holder.titulo, data.titulo);
        setText(holder.sub_titulo, data.subtitulo);
        // Notifica ao Usuário quando o Item da Lista For Selecionado ...
        holder.row.setTag(data);
        // The icon is resolved again on each bind because a recycled row may still show the
        // previous item's icon.
        getIcone(holder.icone, data.id);
        holder.img_left.setVisibility(data.itens != null && data.itens.size() > 0 ? View.VISIBLE : View.GONE);    // Indica que existe uma lista de itens
        // Zebra effect: position 0 is white, 1 uses background_list_secondary, 2 is white again,
        // and so on.
        holder.row.setBackgroundColor(mContext.getResources().getColor(position % 2 == 0 ? android.R.color.white : R.color.background_list_secondary));  // Faz o efeito zebrado na lista ...
        fillLayout(holder.ll_valores, data.valores);
    }


    /**
     * Adds one inflated title/value view per entry of valores to the container.
     */
    private void fillLayout(LinearLayout container, List<RESItemEntity.RESValores> valores) {
        // Clearing first stops a recycled row from keeping the previous item's value lines.
        container.removeAllViews();
        // A null valores leaves the container empty.
        if (valores != null) {
            View v;
            for (RESItemEntity.RESValores valor : valores) {
                v = mInflater.inflate(R.layout.layout_list_res_valores, null, false);
                ((TextView) v.findViewById(R.id.txt_titulo)).setText(valor.titulo);
                ((TextView) v.findViewById(R.id.txt_valor)).setText(valor.valor);
                container.addView(v);
            }
        }
    }

    // Se o Texto estiver preenchido, preenche o TextView e mostra o texto, senão, oculta o TextView da tela ...
    public void setText(TextView view, String text) {
        // TextUtils.isEmpty is true for both null and "", and both cases hide the view.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else view.setVisibility(View.GONE);
    }

    // Busca o drawable "ic_res_<id>"; se não existir, oculta o ícone
    private void getIcone(ImageView img, String id) {
        // For example, id "7" gives "ic_res_7", and a null id gives "ic_res_null".
        String sicone = "ic_res_" + id;
        // getIdentifier returns 0 when no drawable with that name exists in the app package, so 0
        // means no icon.
        int icone = mContext.getResources().getIdentifier("drawable/" + sicone, null, mContext.getPackageName());
        if (icone > 0) {
            img.setImageResource(icone);
            img.setVisibility(View.VISIBLE);
        } else img.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Package-private and unchecked: a position outside the list throws IndexOutOfBoundsException
     * from List.get.
     */
    RESItemEntity getItem(int position) {
        return mData.get(position);
    }

    public void setData(List<RESItemEntity> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            this.notifyDataSetChanged();
        }
    }
}

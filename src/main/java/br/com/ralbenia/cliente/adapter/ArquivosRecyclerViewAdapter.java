/*
 * Lists file attachments by name, with a formatted size when the size is positive, in one of two
 * modes chosen at construction. In edit mode each row shows a delete action; otherwise a file with
 * no local path shows a download icon, and a file with a path makes the whole row clickable. Every
 * action reads the file from the clicked view's tag and passes it to the caller's single method
 * onExcluiArquivo. setData replaces the list contents in place and redraws all rows.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.ArquivoEntity;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.List;

public class ArquivosRecyclerViewAdapter extends RecyclerView.Adapter<ArquivosRecyclerViewAdapter.ViewHolder> {

    private List<ArquivoEntity> mData;
    private IArquivosRecyclerViewAdapter mCaller;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * True shows the delete action on each row, false switches to download or open behaviour; set
     * from the edit argument.
     */
    private boolean delete = true;

    public ArquivosRecyclerViewAdapter(Context context, List<ArquivoEntity> data, boolean edit, IArquivosRecyclerViewAdapter caller) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mCaller = caller;
        mContext = context;
        delete = edit;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_row_arquivos, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ArquivoEntity arquivo = mData.get(position);
        // Only a positive size is shown, e.g. a name with size 2048 becomes the name followed by
        // the formatted size in parentheses.
        if(arquivo.tamanho > 0) {
            holder.arquivo.setText(arquivo.nome + " (" +FileHelper.FormatStringSize(arquivo.tamanho)+")");
        }
        else
            holder.arquivo.setText(arquivo.nome);

        // A recycled holder may still carry the row-wide listener and file from a previous row
        // that had a path, so both are reset before the mode branch runs.
        holder.clArquivo.setOnClickListener(null);
        holder.clArquivo.setTag(null);
        if(delete) {
            holder.ivDownload.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setTag(arquivo);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The file is read from the tag at click time, so the listener stays correct
                    // if the holder is rebound.
                    ArquivoEntity arquivo = (ArquivoEntity) holder.delete.getTag();
                    mCaller.onExcluiArquivo(arquivo);
                }
            });
        }
        else {
            holder.delete.setVisibility(View.GONE);
            // A null or empty path selects the download icon; any non-empty path makes the whole
            // row the click target instead.
            if(arquivo.path == null || arquivo.path.length() <= 0) {
                holder.ivDownload.setVisibility(View.VISIBLE);
                holder.ivDownload.setTag(arquivo);
                holder.ivDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArquivoEntity arquivo = (ArquivoEntity) holder.ivDownload.getTag();
                        mCaller.onExcluiArquivo(arquivo);
                    }
                });
            }
            else {
                holder.ivDownload.setVisibility(View.GONE);
                holder.clArquivo.setTag(arquivo);
                holder.clArquivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArquivoEntity arquivo = (ArquivoEntity) holder.clArquivo.getTag();
                        mCaller.onExcluiArquivo(arquivo);
                    }
                });
            }
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * No bounds check: an out-of-range id throws from the list.
     */
    ArquivoEntity getItem(int id) {
        return mData.get(id);
    }

    /**
     * Ignores null, otherwise clears and refills the list given to the constructor before
     * redrawing.
     */
    public void setData(List<ArquivoEntity> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clArquivo;
        TextViewCustom arquivo;
        TextViewCustom delete;
        ImageView ivDownload;

        ViewHolder(View itemView) {
            super(itemView);
            clArquivo = itemView.findViewById(R.id.cl_arquivo);
            arquivo = (TextViewCustom) itemView.findViewById(R.id.tv_arquivo);
            delete = (TextViewCustom) itemView.findViewById(R.id.tv_delete);
            ivDownload = itemView.findViewById(R.id.iv_download);
        }
    }

    /**
     * The single callback through which every row action in both modes reports its file.
     */
    public interface IArquivosRecyclerViewAdapter {
        public void onExcluiArquivo(ArquivoEntity arquivo);
    }
}

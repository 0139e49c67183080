/*
 * Lists plans served with endless paging. While more pages remain, the last entry is a placeholder
 * whose progress flag is true; its row shows a progress bar and asks the caller for the next page.
 * setData appends each page it receives, replacing that placeholder, and records the page number
 * used for the next request. Tapping a row's PDF download text hands the bound item to the
 * caller's onClickLink.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.GuiaPlanosAtendidosEntity;

import java.util.List;

public class GuiaPlanosAtendidosAdapter extends ArrayAdapter<GuiaPlanosAtendidosEntity.Data.PlanosAtendidos> {

    private LayoutInflater mInflater;
    private List<GuiaPlanosAtendidosEntity.Data.PlanosAtendidos> mData;
    private IGuiaPlanosAtendidosCaller mCaller;
    private Context mContext;
    /**
     * Page number from the last setData call; the placeholder row requests mPage + 1.
     */
    private int mPage;

    public GuiaPlanosAtendidosAdapter(Context context, List<GuiaPlanosAtendidosEntity.Data.PlanosAtendidos> data, IGuiaPlanosAtendidosCaller caller) {
        // ArrayAdapter is given the same list object as mData, so changes made through setData are
        // what both see.
        super(context, R.layout.layout_list_guia_planos_atendidos, data);
        this.mData = data;
        this.mCaller = caller;
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GuiaPlanosAtendidosEntity.Data.PlanosAtendidos getItem(int position) {
        if (mData != null) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        RecordHolder holder;

        final GuiaPlanosAtendidosEntity.Data.PlanosAtendidos item = getItem(position);

        // A view is inflated and its holder built only when none can be reused; later binds read
        // the holder back from the view tag.
        if (itemView == null) {

            itemView = mInflater.inflate(R.layout.layout_list_guia_planos_atendidos, parent, false);

            holder = new RecordHolder();

            holder.ll_campos = (LinearLayout) itemView.findViewById(R.id.ll_campos);
            holder.txt_nome = (TextView) itemView.findViewById(R.id.txt_nome);
            holder.txt_tipo_contratacao = (TextView) itemView.findViewById(R.id.txt_tipo_contratacao);
            holder.txt_registro = (TextView) itemView.findViewById(R.id.txt_registro);
            holder.txt_sit_ans = (TextView) itemView.findViewById(R.id.txt_sit_ans);
            holder.txt_baixar_pdf = (TextView) itemView.findViewById(R.id.txt_baixar_pdf);
            holder.progress_bar = (ProgressBar) itemView.findViewById(R.id.progress_bar);

            // Registered once per inflated view; it reads the item from the button's tag at tap
            // time, so it reports whichever item was bound last.
            holder.txt_baixar_pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    mCaller.onClickLink((GuiaPlanosAtendidosEntity.Data.PlanosAtendidos) view.getTag());
                }
            });

            itemView.setTag(holder);

        } else {
            holder = (RecordHolder) itemView.getTag();
        }

        // Placeholder row: the plan fields are hidden and only the progress bar shows.
        if (item.progress) {
            holder.ll_campos.setVisibility(View.GONE);
            // A newly inflated bar, or one hidden by a data row, is not yet visible, so this is
            // the bind that requests the next page. Rebinding a view whose bar is already showing
            // does not repeat the request. Example: after setData with page 2, the placeholder
            // calls newPage(3).
            if(holder.progress_bar.getVisibility() != View.VISIBLE) {
                mCaller.newPage(mPage + 1);
            }
            holder.progress_bar.setVisibility(View.VISIBLE);
        } else {
            holder.ll_campos.setVisibility(View.VISIBLE);
            // Hiding the bar here also lets the request fire again if this view is later reused
            // for a placeholder.
            holder.progress_bar.setVisibility(View.GONE);
            holder.txt_nome.setText(item.guiaMedicoPlano.nomePlano);
            holder.txt_registro.setText(item.guiaMedicoPlano.numRegistroAns);
            holder.txt_tipo_contratacao.setText(item.descClassificacaoAns);
            holder.txt_sit_ans.setText(item.descSituacaoAns);

            // The download text is shown, and the item attached as its tag, only when the plan has
            // a PDF link.
            if(!TextUtils.isEmpty(item.linkPdf)) {
                holder.txt_baixar_pdf.setTag(item);
                holder.txt_baixar_pdf.setVisibility(View.VISIBLE);
            } else {
                holder.txt_baixar_pdf.setVisibility(View.GONE);
            }
        }

        return itemView;
    }

    static class RecordHolder {
        public LinearLayout ll_campos;
        public TextView txt_nome;
        public TextView txt_registro;
        public TextView txt_tipo_contratacao;
        public TextView txt_sit_ans;
        public TextView txt_baixar_pdf;
        public ProgressBar progress_bar;
    }

    /**
     * Each call removes the trailing placeholder if the list is not empty. It then appends the
     * page plus a new placeholder, or, on the last page, only the page. modelList is
     * modified by the added placeholder. A null list leaves everything unchanged, including mPage.
     */
    public void setData(int page, boolean lastPage, List<GuiaPlanosAtendidosEntity.Data.PlanosAtendidos> modelList) {
        if (modelList != null) {
            // Set before the list changes, so the next placeholder bind asks for the page after
            // this one.
            this.mPage = page;
            if(!lastPage) {
                if(this.mData.size() > 0) {
                    this.mData.remove(this.mData.size() - 1);
                }
                modelList.add(modelList.size(), new GuiaPlanosAtendidosEntity.Data.PlanosAtendidos(true));
                this.mData.addAll(modelList);
            } else {
                if(this.mData.size() > 0) {
                    this.mData.remove(this.mData.size() - 1);
                }
                this.mData.addAll(modelList);
            }
            // Redraws the list, which binds the new placeholder, if any, and so may trigger the
            // next page request.
            notifyDataSetChanged();
        }
    }

}

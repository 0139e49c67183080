/*
 * Backs a RecyclerView in which every provider entry from mData is bound the same way, always with
 * nomePrestador and a visible CRM line. onCreateViewHolder inflates the row. MyViewHolder looks up
 * its views once and handles taps, reporting only the adapter position to
 * IGuiaConsultaRecyclerViewCaller, and getItem lets the caller turn that position back into an
 * item. mData is the list passed to the constructor, and setData refills it in place, so the
 * caller's list stays the adapter's list.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.GuiaConsultaEntity;

import java.util.ArrayList;
import java.util.List;

public class GuiaConsultaRecyclerViewAdapter extends RecyclerView.Adapter<GuiaConsultaRecyclerViewAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private List<GuiaConsultaEntity.Data> mData;
    private IGuiaConsultaRecyclerViewCaller mCaller;
    private Context mContext;

    public GuiaConsultaRecyclerViewAdapter(Context context, List<GuiaConsultaEntity.Data> data, IGuiaConsultaRecyclerViewCaller caller) {
        mData = data;
        mCaller = caller;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.layout_list_guia_consulta, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // There is no bounds check here. RecyclerView passes positions below getItemCount, which
        // reads this same list.
        GuiaConsultaEntity.Data data = mData.get(position);

        // The item is stored on the name view's tag, but clicks in this adapter are reported by
        // position and do not use this tag.
        holder.nome.setTag(data);
        holder.nome.setText(data.nomePrestador);
        holder.especialidade.setText(data.especialidades);
        holder.bairro.setText(data.bairro);
        holder.cidade_uf.setText(data.municipio + " / " + data.uf);
        holder.crm.setVisibility(View.VISIBLE);
        holder.crm.setText(mContext.getString(R.string.crm) + " " + data.crm);
        // Badges are rebuilt on each bind because holders are reused across items.
        createListQualificacao(data.qualificacoes, holder.containerQualificacao);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Refills the list passed to the constructor in place and ignores a null argument. The
     * argument is copied before clear, so passing that same list keeps its items.
     */
    public void setData(List<GuiaConsultaEntity.Data> mData) {
        if (mData != null) {
            List<GuiaConsultaEntity.Data> copy = new ArrayList<>(mData);
            this.mData.clear();
            this.mData.addAll(copy);
            notifyDataSetChanged();
        }
    }

    private void createListQualificacao(List<GuiaConsultaEntity.Qualificacoes> qualificacoes, LinearLayout containeQualificacao) {

        // The container is cleared first so that badges from the item a reused holder showed
        // before do not pile up.
        containeQualificacao.removeAllViews();

        if (qualificacoes != null && qualificacoes.size() > 0) {

            containeQualificacao.setVisibility(View.VISIBLE);


            for (int count = 0; count < qualificacoes.size(); count++) {

                GuiaConsultaEntity.Qualificacoes qualificacao = qualificacoes.get(count);

                LinearLayout linLayout = (LinearLayout) mInflater.inflate(R.layout.layout_qualificacao, null, false);
                ImageView img = linLayout.findViewById(R.id.img_qualificacao);

                // The match is case-sensitive and covers nine codes. Any other code keeps the
                // default image from layout_qualificacao.
                if (qualificacao.tipo.equals("A"))         img.setImageResource(R.drawable.ic_qualificacao_a);
                else if (qualificacao.tipo.equals("D"))    img.setImageResource(R.drawable.ic_qualificacao_d);
                else if (qualificacao.tipo.equals("E"))    img.setImageResource(R.drawable.ic_qualificacao_e);
                else if (qualificacao.tipo.equals("G"))    img.setImageResource(R.drawable.ic_qualificacao_g);
                else if (qualificacao.tipo.equals("I"))    img.setImageResource(R.drawable.ic_qualificacao_i);
                else if (qualificacao.tipo.equals("N"))    img.setImageResource(R.drawable.ic_qualificacao_n);
                else if (qualificacao.tipo.equals("P"))    img.setImageResource(R.drawable.ic_qualificacao_p);
                else if (qualificacao.tipo.equals("Q"))    img.setImageResource(R.drawable.ic_qualificacao_q);
                else if (qualificacao.tipo.equals("R"))    img.setImageResource(R.drawable.ic_qualificacao_r);

                containeQualificacao.addView(linLayout);
            }
        } else {
            containeQualificacao.setVisibility(View.GONE);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nome;

        public View divider;

        public TextView crm;

        public TextView especialidade;

        public ImageView emergencia;

        public TextView bairro;

        public TextView cidade_uf;

        public ImageView favorito;
        public LinearLayout containerQualificacao;

        public MyViewHolder(View view) {
            super(view);

            nome = view.findViewById(R.id.detalhes_nome);
            especialidade = view.findViewById(R.id.detalhes_especialidade);
            favorito = (ImageButton) view.findViewById(R.id.image_favorito);
            bairro = view.findViewById(R.id.detalhes_bairro);
            emergencia = view.findViewById(R.id.image_emergencia);
            cidade_uf = view.findViewById(R.id.detalhes_cidade_uf);
            crm = view.findViewById(R.id.detalhes_crm);
            containerQualificacao = view.findViewById(R.id.container_qualificacao);

            // The divider is forced visible for every row of this list.
            divider = view.findViewById(R.id.divider_list);
            divider.setVisibility(View.VISIBLE);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v){
            if(mCaller != null) {
                // getPosition gives the holder's current position, which the caller can resolve
                // with getItem. Taps do nothing when no caller was supplied.
                mCaller.onClickGuia(getPosition());
            }
        }
    }

    /**
     * Returns null instead of throwing for an index outside 0..size-1, for example -1 when a
     * holder has no position.
     */
    public GuiaConsultaEntity.Data getItem(int index) {
        if (index <0 || index >= mData.size()) {
            return null;
        }
        return mData.get(index);
    }
}

/*
 * Binds the providers returned by a search into RecyclerView rows. Each row shows the provider's
 * name, the searched specialty, an address built from its parts and the availability text. The
 * place and specialty of the search belong to the adapter rather than to each item, so setData
 * replaces them together with the list. The adapter handles no taps itself: a row tap goes to the
 * caller's onClickGuia and each telemedicine button goes to onClickTelemedicina, so the
 * IAddAgendamentoCaller decides what opens.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.AgendamentoPrestador;

import java.util.List;

/**
 * Providers found for the chosen specialty and place. A tap on a row opens the provider's free
 * slots; each telemedicine navigation of a provider gets its own button.
 */
public class AddAgendamentoRecyclerViewAdapter extends RecyclerView.Adapter<AddAgendamentoRecyclerViewAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    /**
     * setData clears and refills this same list object, so the list given to the constructor must
     * be non-null and must accept clear and addAll. getItemCount reads its size directly.
     */
    private List<AgendamentoPrestador.Data> mData;
    private IAddAgendamentoCaller mCaller;
    /**
     * Used as the address of any provider whose address parts are all empty.
     */
    private String mLocal;
    private String mEspecialidade;

    public AddAgendamentoRecyclerViewAdapter(Context context, String local, String especialidade, List<AgendamentoPrestador.Data> data, IAddAgendamentoCaller caller) {
        mInflater = LayoutInflater.from(context);
        mLocal = local;
        mEspecialidade = especialidade;
        mData = data;
        mCaller = caller;
    }

    /**
     * Refills the list in place; a null list is ignored.
     */
    public void setData(List<AgendamentoPrestador.Data> data, String local, String especialidade) {
        mLocal = local;
        mEspecialidade = especialidade;
        // The identity check matters: if the caller passes the adapter's own list, clearing it
        // first would empty the source before addAll copies it, and no rows would remain. A null
        // list keeps the old rows but still updates place and specialty and redraws.
        if (data != null && data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.layout_list_add_agendamento_prestador, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final AgendamentoPrestador.Data data = mData.get(position);

        holder.nome.setText(data.nome);
        holder.especialidade.setText(mEspecialidade);
        // The address parts that came, e.g. "Rua A, 10 - Centro - São Paulo/SP"; with none, the
        // place chosen in the search.
        String endereco = "";
        // The city part is built first, adding "/uf" only when uf is present, so a uf without
        // municipio is dropped. For example, endereco "Av. B, 5", an empty bairro, municipio
        // "Recife" and uf "PE" give "Av. B, 5 - Recife/PE".
        for (String parte : new String[]{data.endereco, data.bairro, TextUtils.isEmpty(data.municipio) ? null : data.municipio + (TextUtils.isEmpty(data.uf) ? "" : "/" + data.uf)}) {
            if (!TextUtils.isEmpty(parte)) endereco += (endereco.isEmpty() ? "" : " - ") + parte;
        }
        setTexto(holder.endereco, endereco.isEmpty() ? mLocal : endereco);
        setTexto(holder.horarios, data.horarioDisponibilidadeText);

        // data is final for this bind, so the listener captures this row's provider. When the
        // holder is recycled, the next bind replaces the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCaller.onClickGuia(data);
            }
        });

        // Holders are recycled, so the previous provider's buttons must be removed before this
        // one's are added, or buttons would pile up across binds.
        holder.telemedicina.removeAllViews();
        if (data.navigationsTelemedicina != null) {
            for (final AgendamentoPrestador.Data.NavigationsTelemedicina navegacao : data.navigationsTelemedicina) {
                Button button = new Button(holder.itemView.getContext());
                button.setText(navegacao.name);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCaller.onClickTelemedicina(navegacao);
                    }
                });
                holder.telemedicina.addView(button);
            }
        }
        // The container is hidden when the navigation list is null or empty.
        holder.telemedicina.setVisibility(holder.telemedicina.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Null or empty text hides the view, so a row does not keep blank space for a missing address
     * or schedule.
     */
    private void setTexto(TextView textView, String texto) {
        textView.setText(texto);
        textView.setVisibility(TextUtils.isEmpty(texto) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nome, especialidade, endereco, horarios;
        public LinearLayout telemedicina;

        public MyViewHolder(View view) {
            super(view);
            nome = view.findViewById(R.id.tv_prestador_nome);
            especialidade = view.findViewById(R.id.tv_prestador_especialidade);
            endereco = view.findViewById(R.id.tv_prestador_endereco);
            horarios = view.findViewById(R.id.tv_prestador_horarios);
            telemedicina = view.findViewById(R.id.ll_prestador_telemedicina);
        }
    }

    public interface IAddAgendamentoCaller {
        void onClickGuia(AgendamentoPrestador.Data medico);

        void onClickTelemedicina(AgendamentoPrestador.Data.NavigationsTelemedicina data);
    }
}

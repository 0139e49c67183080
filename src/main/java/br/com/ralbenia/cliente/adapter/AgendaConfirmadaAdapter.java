/*
 * Builds, inside a given LinearLayout, one clickable row per appointment whose status id is 1 or
 * 2, without using a list or recycler view. loadView empties the container and rebuilds all rows
 * from mData, and setData refills mData and calls loadView again. Each row carries its appointment
 * as a tag, and a click hands that appointment to IAgendaConfirmadaCaller.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.HistoricoAgendamentoEntity;

import java.util.List;

public class AgendaConfirmadaAdapter {
    public Context mContext;
    public LayoutInflater mInflater;
    public List<HistoricoAgendamentoEntity.Data> mData;
    private IAgendaConfirmadaCaller mCaller;
    public LinearLayout mContainer;

    public AgendaConfirmadaAdapter(Context context, List<HistoricoAgendamentoEntity.Data> data, LinearLayout mContainer, IAgendaConfirmadaCaller caller) {
        mContext = context;
        mData = data;
        mCaller = caller;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContainer = mContainer;
    }

    public void loadView() {
        // Without a container there is nothing to draw into, so the call returns before touching
        // the data.
        if(mContainer == null)
            return;

        mContainer.removeAllViews();
        if(mData != null && mData.size() > 0) {
            int index = 0;
            for(HistoricoAgendamentoEntity.Data data : mData) {
                // only status 1 and 2 are listed
                if(!TextUtils.isEmpty(data.statusId) && (Integer.valueOf(data.statusId) == 1 || Integer.valueOf(data.statusId) == 2)) {
                    // The index is incremented before the divider check runs, and is compared with
                    // the size of the whole unfiltered list; with three listed items the rows get
                    // dividers true, true, false, because the third check is 3 < 3.
                    mContainer.addView(addLayout(index++, data, index < mData.size()));
                }
            }
        }
    }

    /**
     * Inflates one row with doctor name and appointment time; the divider under the row is shown
     * or hidden by the flag.
     */
    private View addLayout(int pos, HistoricoAgendamentoEntity.Data data, boolean divider) {
        View view = mInflater.inflate(R.layout.layout_list_agenda_confirmada, null, false);

        if (data != null) {
            TextView txt_nome_medico = (TextView) view.findViewById(R.id.txt_nome_medico);
            TextView txt_data_consulta = (TextView) view.findViewById(R.id.txt_data_consulta);

            txt_nome_medico.setText(data.nome);
            txt_data_consulta.setText(data.horarioAtendimentoText);
            if(divider)
                view.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
            else
                view.findViewById(R.id.view_divider).setVisibility(View.GONE);
        }

        // The tag is set even when data is null, in which case the click hands null to the caller.
        view.setTag(data);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCaller != null) {
                    mCaller.onClickAgenda((HistoricoAgendamentoEntity.Data) view.getTag());
                }
            }
        });

        return view;
    }

    /**
     * Mutates the list passed to the constructor in place, then rebuilds every row.
     */
    public void setData(List<HistoricoAgendamentoEntity.Data> data) {
        mData.clear();
        mData.addAll(data);
        loadView();
    }
}

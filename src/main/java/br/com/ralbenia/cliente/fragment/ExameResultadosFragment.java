/*
 * Shows one exam result from the Exames passed to newInstance. Location, date, description,
 * material, method, equipment and notes are each hidden when empty, and analyte rows appear in a
 * RecyclerView. When the exam has no analytes but has both a result and a reference, init builds a
 * single analyte from them so it shows in the same list. The separate divider view and the list's
 * item dividers are dropped when there is little to separate.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.AnalitoRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.ExamesGuiaEntity;

import java.util.ArrayList;

public class ExameResultadosFragment extends Fragment {

    private ExamesGuiaEntity.Data.Exames mExame;
    private AnalitoRecyclerViewAdapter mAdapter;
    private RecyclerView mRvList;

    public ExameResultadosFragment() {
        // Required empty public constructor
    }

    public static ExameResultadosFragment newInstance(ExamesGuiaEntity.Data.Exames exame) {
        ExameResultadosFragment fragment = new ExameResultadosFragment();
        Bundle args = new Bundle();

        args.putSerializable("exame", exame);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_exame_resultados, container, false);
        Bundle arguments = getArguments();
        // Without arguments mExame stays null, and init leaves the whole inflated layout as it is.
        if (arguments != null) {
            mExame = (ExamesGuiaEntity.Data.Exames) arguments.getSerializable("exame");
        }

        init(v);

        return v;
    }

    private void init(View v) {
        if (mExame != null) {
            // Location and date hide only their TextView, while the fields below hide their
            // enclosing LinearLayout.
            if (!TextUtils.isEmpty(mExame.localExecucao)) {
                ((TextView) v.findViewById(R.id.tv_local)).setText(mExame.localExecucao);
            } else {
                ((TextView) v.findViewById(R.id.tv_local)).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mExame.dtAtendimento)) {
                ((TextView) v.findViewById(R.id.tv_data)).setText(mExame.dtAtendimento);
            } else {
                ((TextView) v.findViewById(R.id.tv_data)).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mExame.descricao)) {
                ((TextView) v.findViewById(R.id.tv_exame)).setText(mExame.descricao);
            } else {
                ((LinearLayout) v.findViewById(R.id.ll_exame)).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mExame.material)) {
                ((TextView) v.findViewById(R.id.tv_material)).setText(mExame.material);
            } else {
                ((LinearLayout) v.findViewById(R.id.ll_material)).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mExame.metodo)) {
                ((TextView) v.findViewById(R.id.tv_metodo)).setText(mExame.metodo);
            } else {
                ((LinearLayout) v.findViewById(R.id.ll_metodo)).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mExame.equipamento)) {
                ((TextView) v.findViewById(R.id.tv_equipamento)).setText(mExame.equipamento);
            } else {
                ((LinearLayout) v.findViewById(R.id.ll_equipamento)).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mExame.observacoes)) {
                ((TextView) v.findViewById(R.id.tv_observacao)).setText(mExame.observacoes);
            } else {
                ((LinearLayout) v.findViewById(R.id.ll_observacao)).setVisibility(View.GONE);
            }

            boolean exibirDivisor = true;
            // Example: with no analitos but both resultado and referencia set, one Analito is
            // built with an empty first value, and item dividers appear only if observacoes is
            // non-empty. The list is written onto mExame itself, so the checks below see it.
            if ((mExame.analitos == null || mExame.analitos.size() == 0) &&
                    !TextUtils.isEmpty(mExame.referencia) && !TextUtils.isEmpty(mExame.resultado)) {
                exibirDivisor = !TextUtils.isEmpty(mExame.observacoes);
                mExame.analitos = new ArrayList<>();
                mExame.analitos.add(new ExamesGuiaEntity.Data.Exames.Analito("", mExame.resultado, mExame.referencia));
            }

            // The adapter starts empty and receives its rows through setData below.
            mAdapter = new AnalitoRecyclerViewAdapter(getActivity(), new ArrayList<>());
            mRvList = (RecyclerView) v.findViewById(R.id.rv_analito);
            mRvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

            if (exibirDivisor) {
                mRvList.addItemDecoration(new DividerItemDecoration(mRvList.getContext(), DividerItemDecoration.VERTICAL));
            }
            mRvList.setAdapter(mAdapter);

            // An empty analyte list hides the RecyclerView entirely.
            if (mExame.analitos != null && mExame.analitos.size() > 0) {
                mAdapter.setData(mExame.analitos);
            } else {
                mRvList.setVisibility(View.GONE);
            }

            // view_divider is hidden only when there are neither notes nor analytes.
            if (TextUtils.isEmpty(mExame.observacoes) && (mExame.analitos == null || mExame.analitos.size() == 0)) {
                v.findViewById(R.id.view_divider).setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Shows the procedimentos list of the AutorizacaoEntity.Data passed through newInstance. It uses
 * the same layout, list id and "historico" argument key as the history fragment.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.AutorizacoesProcedimentosAdapter;
import br.com.ralbenia.cliente.entity.AutorizacaoEntity;

import java.util.ArrayList;

public class AutorizacaoProcedimentosFragment extends Fragment {

    private ListView mListView;
    private LinearLayout mContainerUnder;

    private AutorizacoesProcedimentosAdapter mAdapter;

    private MainActivity mActivity;

    private AutorizacaoEntity.Data mHistoricos;

    /**
     * The Data is stored in the arguments Bundle so that it is restored with the fragment.
     * onCreateView reads it back by the same key.
     */
    public static AutorizacaoProcedimentosFragment newInstance(AutorizacaoEntity.Data param) {
        AutorizacaoProcedimentosFragment fragment = new AutorizacaoProcedimentosFragment();
        Bundle args = new Bundle();
        args.putSerializable("historico", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autorizacao_historicos, container, false);

        mHistoricos = (AutorizacaoEntity.Data) getArguments().getSerializable("historico");

        // The ListView is bound to an empty adapter at once. setData runs only when procedimentos
        // is non-null and non-empty, so otherwise the list stays empty.
        mAdapter = new AutorizacoesProcedimentosAdapter(getActivity(), new ArrayList());
        mListView = (ListView) view.findViewById(R.id.list_autorizacoes_detalhes);
        mListView.setAdapter(mAdapter);

        if (mHistoricos != null && mHistoricos.procedimentos != null && mHistoricos.procedimentos.size() > 0)
            mAdapter.setData(mHistoricos.procedimentos);

        return view;
    }
}

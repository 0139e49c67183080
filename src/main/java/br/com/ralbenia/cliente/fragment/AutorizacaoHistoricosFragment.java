/*
 * Shows the historico list of the AutorizacaoEntity.Data passed through newInstance. It reuses the
 * same layout and list id as the other authorization fragments.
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
import br.com.ralbenia.cliente.adapter.AutorizacoesHistoricoAdapter;
import br.com.ralbenia.cliente.entity.AutorizacaoEntity;

import java.util.ArrayList;

public class AutorizacaoHistoricosFragment extends Fragment {
    private ListView mListView;
    private LinearLayout mContainerUnder;

    private AutorizacoesHistoricoAdapter mAdapter;

    private MainActivity mActivity;

    private AutorizacaoEntity.Data mHistoricos;

    /**
     * The Data travels in the arguments Bundle under "historico" so that it survives the fragment
     * being recreated. onCreateView reads the same key.
     */
    public static AutorizacaoHistoricosFragment newInstance(AutorizacaoEntity.Data param) {
        AutorizacaoHistoricosFragment fragment = new AutorizacaoHistoricosFragment();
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

        // The adapter is bound with an empty list first. Only a non-null, non-empty historico list
        // replaces that list, so missing data shows an empty list.
        mAdapter = new AutorizacoesHistoricoAdapter(getActivity(), new ArrayList());
        mListView = ((ListView) view.findViewById(R.id.list_autorizacoes_detalhes));
        mListView.setAdapter(mAdapter);

        if (mHistoricos != null && mHistoricos.historico != null && mHistoricos.historico.size() > 0)
            mAdapter.setData(mHistoricos.historico);

        return view;
    }
}

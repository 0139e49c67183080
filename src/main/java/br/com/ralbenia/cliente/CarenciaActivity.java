/*
 * Shows the waiting periods of a plan from a PlanoEntity.Data passed under the "Carencia" extra,
 * with no network call; an invalid login signs the user out instead.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.CarenciaAdapter;
import br.com.ralbenia.cliente.entity.PlanoEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;

import java.util.ArrayList;

public class CarenciaActivity extends ProgressAppCompatActivity {
    private CarenciaAdapter mAdapter;
    private ListView mListView;
    private TextView mInformacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carencia, "");

        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mInformacao = findViewById(R.id.informacao);

        // Starts empty so the ListView has an adapter even when no plan is passed.
        mAdapter = new CarenciaAdapter(this, new ArrayList<>());
        mListView = findViewById(R.id.list_carencia);
        mListView.setAdapter(mAdapter);

        // Without extras or a "Carencia" value the list stays empty, and the list and info views
        // keep the visibility set by the layout.
        if (getIntent() != null && getIntent().getExtras() != null) {
            PlanoEntity.Data carencia = (PlanoEntity.Data) getIntent().getExtras()
                    .getSerializable("Carencia");

            if (carencia != null) {
                mAdapter.setData(carencia.carencias);
                mListView.setVisibility(View.VISIBLE);
                mInformacao.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

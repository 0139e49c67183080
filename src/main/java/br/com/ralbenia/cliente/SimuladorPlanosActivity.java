/*
 * Hosts the plan simulator in a single container. SimuladorFragment is added first, and
 * openSimuladorPlanoFragment replaces it with the results for a given response, pushing that
 * change on the back stack. Back pops such an entry to return to the filter. Only with an empty
 * back stack does back leave the screen through onBackPressed(true).
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;

import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.SimuladorPlanoEntity;
import br.com.ralbenia.cliente.fragment.SimuladorFragment;
import br.com.ralbenia.cliente.fragment.SimuladorPlanosFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.TitleCustom;

/**
 * Simulador de planos (2026): o filtro (SimuladorFragment) e, depois da busca, os planos
 * encontrados (SimuladorPlanosFragment), que o voltar desfaz. Aberto também sem login.
 */
public class SimuladorPlanosActivity extends ProgressAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulador_planos, getString(R.string.analytics_simulador_plano));

        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_SIMULADOR_PLANO));

        // On recreation the fragment manager has already restored the current fragment, and adding
        // again would put a second filter on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_simulador, SimuladorFragment.newInstance()).commit();
        }
    }

    /**
     * Mostra os planos que a busca do SimuladorFragment retornou.
     */
    public void openSimuladorPlanoFragment(SimuladorPlanoEntity.Response response) {
        // Each call adds one back-stack entry, which the next back press pops.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_simulador, SimuladorPlanosFragment.newInstance(response))
                .addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            onBackPressed(true);
        }
    }
}

/*
 * Shows the paid-titles history. A failed login check logs the user out and stops; otherwise the
 * title is set from the service description and a BoletosFechadosFragment fills the container.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;

import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.fragment.BoletosFechadosFragment;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.TitleCustom;

/**
 * Títulos liquidados (2002): o histórico de títulos pagos, listado por BoletosFechadosFragment, que
 * abre TitulosDetalheActivity com idTela 2002.
 */
public class TitulosLiquidadosActivity extends ProgressAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titulos, getString(R.string.analytics_historico_boleto));

        // Returning right after the logout call skips the title and fragment steps, so an invalid
        // session never gets the list.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_HISTORICO_BOLETOS));

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and replacing it here would throw away its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_titulos, BoletosFechadosFragment.newInstance("", "")).commit();
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }
}

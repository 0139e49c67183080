/*
 * Checks the login, sets the title from the service description and hosts the open-titles list in
 * container_titulos.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;

import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.fragment.BoletosAbertosFragment;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.TitleCustom;

/**
 * Segunda via de boleto (2001): os títulos em aberto, listados por BoletosAbertosFragment, que
 * abre TitulosDetalheActivity com idTela 2001.
 */
public class TitulosActivity extends ProgressAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titulos, getString(R.string.analytics_segunda_via_boleto));

        // Returning here leaves the container empty when the login check fails.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_SEGUNDA_VIA_BOLETO));

        // The fragment is added only on first creation, so after recreation the one restored by
        // the fragment manager is not replaced by a new instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_titulos, BoletosAbertosFragment.newInstance("", "")).commit();
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }
}

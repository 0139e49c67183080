package br.com.ralbenia.cliente;

import android.os.Bundle;

import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.GuiaConsultaRequestEntity;
import br.com.ralbenia.cliente.fragment.GuiaDentalFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.TitleCustom;

/**
 * Guia odontológico (2601): hospeda GuiaDentalFragment, que monta a busca e abre
 * GuiaDentalConsultaActivity. Com o extra "request" (busca rápida) o fragmento já vem com o nome
 * pesquisado e só os campos da busca rápida.
 */
public class GuiaDentalActivity extends ProgressAppCompatActivity {

    /**
     * mGuiaRapido is true exactly when the "request" extra is present.
     */
    public boolean mGuiaRapido;
    public GuiaConsultaRequestEntity mGuiaRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_dental, "");
        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_GUIA_DENTAL));

        mGuiaRequest = (GuiaConsultaRequestEntity) getIntent().getSerializableExtra("request");
        mGuiaRapido = mGuiaRequest != null;

        // Only on first creation. After recreation the fragment manager restores the fragment, and
        // replacing it would drop its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_guia_dental, GuiaDentalFragment.newInstance()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
}

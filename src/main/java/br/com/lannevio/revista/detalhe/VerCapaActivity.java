/*
 * Displays one cover image whose URL arrives in the launching intent under PARAM_URL_CAPA. AQuery
 * downloads it into the capa_revista view and shows the progress view while loading.
 */
package br.com.lannevio.revista.detalhe;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.lannevio.util.CustomizacaoCliente;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;
import com.solusappv2.R;

public class VerCapaActivity extends AppCompatActivity {

    public static final String PARAM_URL_CAPA = "VerCapaActivity.PARAM_URL_CAPA";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ver_capa_activity);

        String url = getIntent().getStringExtra(PARAM_URL_CAPA);

        // A blank or missing URL leaves the layout on screen without starting any image request.
        if (StringHelper.isBlank(url)) {
            return;
        }

        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);

        AQuery aq = new AQuery(this);


        AQuery bq = aq.id(R.id.capa_revista).progress(R.id.progress);

        // The two flags turn off AQuery's memory cache and keep the downloaded image in its file
        // cache.
        bq.image(url, false, true);

    }
}

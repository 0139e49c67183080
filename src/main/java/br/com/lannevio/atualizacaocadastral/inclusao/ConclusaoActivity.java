/*
 * Sends the form in the background and switches among the progress spinner, the content with the
 * success message, and a retry dialog. The concluido flag, kept in the instance state, decides on
 * recreation whether to show success again, offer a retry, or send for the first time. Processo
 * posts id_operadora, mshash, matricula and campos, reads the reply as a RetornoMensageriaWS, and
 * onPostExecute picks among retry, the server's critiques and success.
 */
package br.com.lannevio.atualizacaocadastral.inclusao;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.solusappv2.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Last step of the registration update: sends the fields that FormularioActivity filled (its
 * PARAM, a JSON array) for the member of GrupoFamiliaTOParam, and shows the outcome.
 */
public class ConclusaoActivity extends AppCompatActivity {

    private static final String TAG = "AtualizacaoCadastralConclusao";
    private static final String STATE_CONCLUIDO = "concluido";

    /**
     * True only after the server accepted the form; saved across recreation so that a finished
     * send is not repeated.
     */
    private boolean concluido;

    private String json;
    private GrupoFamiliaTO grupoFamiliaTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_atualizacao_conclusao);
        setTitle(R.string.atualizacao_cadastral);

        json = getIntent().getStringExtra(FormularioActivity.PARAM);
        // May be null; the request then sends an empty matricula.
        grupoFamiliaTO = getIntent().getParcelableExtra("GrupoFamiliaTOParam");

        Button button = findViewById(R.id.button_concluir);
        // The button only closes the screen, whatever the outcome.
        button.setOnClickListener(v -> finish());

        concluido = savedInstanceState != null && savedInstanceState.getBoolean(STATE_CONCLUIDO);
        if (concluido) {
            findViewById(R.id.progress).setVisibility(View.GONE);
            findViewById(R.id.content).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textview_mensagem)).setText(R.string.atualizacao_cadastral_enviada);
        } else if (savedInstanceState != null) {
            // Recreated before success: the earlier send is not resumed here, so both views are
            // hidden and the user is asked to retry instead of the form being sent again
            // unprompted.
            findViewById(R.id.progress).setVisibility(View.GONE);
            findViewById(R.id.content).setVisibility(View.GONE);
            AlertAndroid.showRetryDialog(ConclusaoActivity.this, (dialog, which) -> envia());
        } else {
            // First creation: send at once.
            envia();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CONCLUIDO, concluido);
    }

    private void envia() {
        // Each call builds a new Processo, since an AsyncTask instance can run only once.
        AsynctaskHelper.executeAsyncTask(new Processo());
    }

    class Processo extends AsyncTask<Void, String, Boolean> {

        private RetornoMensageriaWS<Object, CriticaMensageriaTO> retornoWS;

        @Override
        protected void onPreExecute() {
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
            findViewById(R.id.content).setVisibility(View.GONE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(ConclusaoActivity.this);

                Map<String, String> parameters = new HashMap<>();
                parameters.put("id_operadora", customizacaoCliente.getIdOperadora());
                parameters.put("mshash", customizacaoCliente.getMsHash());
                parameters.put("matricula", grupoFamiliaTO != null ? grupoFamiliaTO.getMatricula() : "");
                parameters.put("campos", json);

                // The base URL is joined by plain concatenation, so it must end with a slash for
                // the path to form correctly.
                String url = customizacaoCliente.getUrlAtualizacaoCadastral() + "formulario/salvar_formulario";
                // The full generic type RetornoMensageriaWS<Object, CriticaMensageriaTO> lets
                // Jackson map the critique list to CriticaMensageriaTO objects instead of plain
                // maps.
                JavaType javaType = ProcessoConfiguracao.mapper.getTypeFactory()
                        .constructParametricType(RetornoMensageriaWS.class, Object.class, CriticaMensageriaTO.class);
                retornoWS = ProcessoConfiguracao.mapper.readValue(new RequestHelper(ConclusaoActivity.this).post(TAG, url, parameters), javaType);
                // Any exception, from the request or from parsing, ends in false below; a null
                // reply counts as failure too.
                return retornoWS != null;
            } catch (Exception e) {
                LogHelper.log(e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            findViewById(R.id.progress).setVisibility(View.GONE);
            // False offers a retry; a reply whose status is false shows the server's critiques and
            // leaves the content hidden.
            if (!success) {
                AlertAndroid.showRetryDialog(ConclusaoActivity.this, (dialog, which) -> envia());
            } else if (!retornoWS.getStatus()) {
                AlertAndroid.showCriticaDialog(ConclusaoActivity.this, retornoWS.getCriticaList());
            } else {
                // Set before the content is shown, so a recreation from here restores the success
                // view.
                concluido = true;
                findViewById(R.id.content).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.textview_mensagem)).setText(R.string.atualizacao_cadastral_enviada);
            }
        }
    }
}

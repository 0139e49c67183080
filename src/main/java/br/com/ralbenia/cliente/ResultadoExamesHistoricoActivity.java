/*
 * Shows the history of a single exam that arrives already loaded in the "examesHistorico" extra,
 * so no service call is made. The title takes the exam name, a label takes the beneficiary, and
 * ExameHistoricoAdapter lists historico.exames.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.ExameHistoricoAdapter;
import br.com.ralbenia.cliente.entity.ExameHistoricoEntity;
import br.com.ralbenia.cliente.entity.ExamesGuiaEntity;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;

/**
 * Histórico de um exame (extra "examesHistorico", já carregado por ExamesFragment): um resultado
 * por atendimento, com data, local e valor de referência.
 */
public class ResultadoExamesHistoricoActivity extends ProgressAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_exames_historico, "");

        // Must be present: the next lines read its fields directly.
        ExameHistoricoEntity.Data historico = (ExameHistoricoEntity.Data) getIntent().getSerializableExtra("examesHistorico");
        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(historico.exame);
        ((TextView) findViewById(R.id.txt_beneficiario)).setText(historico.beneficiario);

        // Created with an empty list, set on the ListView, and then filled from the extra.
        ExameHistoricoAdapter adapter = new ExameHistoricoAdapter(this, new ArrayList<ExamesGuiaEntity.Data.Exames>());
        ((ListView) findViewById(R.id.list_historico)).setAdapter(adapter);
        adapter.setData(historico.exames);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
}

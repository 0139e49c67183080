/*
 * Checks the login first and signs out when it fails; otherwise it sets the title from the service
 * description and wires three buttons. The two care buttons both start SpeedtestActivity and
 * differ only in the tipoAtendimento extra. The appointments button opens the list directly,
 * without a connection test.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.TitleCustom;

/**
 * Entrada da telemedicina (2200): atendimento imediato ou consulta agendada passam pelo teste de
 * conexão (SpeedtestActivity), que segue conforme o fornecedor; "Minhas consultas" lista as
 * consultas agendadas.
 */
public class TelemedicinaActivity extends ProgressAppCompatActivity {

    /**
     * These values are sent as the tipoAtendimento extra. TelemedicinaMinhasConsultaMKActivity
     * also sends 1 to SpeedtestActivity when rescheduling, which matches ATENDIMENTO_AGENDADO, and
     * it sends 2 when entering a scheduled room, so the values must stay distinct.
     */
    private static final int ATENDIMENTO_IMEDIATO = 0;
    private static final int ATENDIMENTO_AGENDADO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telemedicina, getScreenName(DrawerLayoutEntity.ID_TELEMEDICINA));

        // The return stops the rest of setup when the login check fails, so no title or listener
        // is set up.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        ((TitleCustom) findViewById(R.id.title_telemedicina)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_TELEMEDICINA));

        findViewById(R.id.btn_telemed_imediato).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abreTesteConexao(ATENDIMENTO_IMEDIATO);
            }
        });
        findViewById(R.id.btn_telemed_agendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abreTesteConexao(ATENDIMENTO_AGENDADO);
            }
        });
        findViewById(R.id.btn_telemed_minhas_consultas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TelemedicinaActivity.this, TelemedicinaMinhasConsultaMKActivity.class));
            }
        });
    }

    /**
     * Both care buttons go through here, so immediate and scheduled care always start with the
     * connection test. The extra key must match the one SpeedtestActivity reads.
     */
    private void abreTesteConexao(int tipoAtendimento) {
        Intent intent = new Intent(this, SpeedtestActivity.class);
        intent.putExtra("tipoAtendimento", tipoAtendimento);
        startActivity(intent);
    }

    /**
     * A avaliação da consulta reabre esta tela sobre a pilha; voltar leva sempre ao início.
     */
    @Override
    public void onBackPressed() {
        onBackPressed(true, MainActivity.class);
    }
}

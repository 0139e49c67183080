/*
 * Lets the user choose which family member a service is for, then opens that service's screen with
 * the choice in the "beneficiario" extra. The idTela extra selects the path. For telemedicina the
 * list is fetched from the server and each row may carry a confirmation modal. For other services
 * the list comes from Globals.getListaBeneficiarios, with a button text chosen per service.
 * getTela maps the service to an activity class, with a second variant for the row's second
 * button, and abrirTela starts it. The telemedicina path builds its own intent, forwards extras
 * from the incoming one, and closes this screen.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import br.com.ralbenia.cliente.adapter.ISelecaoCarteiraCaller;
import br.com.ralbenia.cliente.adapter.ISelecaoCarteiraTelemedicinaCaller;
import br.com.ralbenia.cliente.adapter.SelecaoCarteiraAdapter;
import br.com.ralbenia.cliente.adapter.SelecaoCarteiraAdapterTelemedicina;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.SelecaoDependenteResponseEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowQuestionYesNo;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Escolha do beneficiário de um serviço (extra idTela) quando a família tem dependentes; segue
 * para a tela do serviço com o extra "beneficiario". Na telemedicina (2200) a lista vem do
 * servidor e os extras tipoAtendimento, agendado e telemedicina_* seguem adiante.
 */
public class SelecaoCarteiraActivity extends ProgressAppCompatActivity implements ISelecaoCarteiraCaller, ISelecaoCarteiraTelemedicinaCaller {

    /**
     * Tag of the confirmation dialog, checked in onShowQuestionYes to tell it apart from other
     * questions.
     */
    private static final int TAG_MODAL_TELEMEDICINA = 2200;

    /**
     * 0 when the "idTela" extra is missing.
     */
    private int mIdTela;
    private ListView mListView;
    private AlertScreenCustom mAlertScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecao_carteira, "");

        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mIdTela = getIntent().getIntExtra("idTela", 0);
        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, mIdTela));
        mListView = findViewById(R.id.list_carteiras);
        mAlertScreen = findViewById(R.id.alert_screen);

        // Telemedicina gets its list asynchronously; until the response arrives the ListView has
        // no adapter.
        if (mIdTela == DrawerLayoutEntity.ID_TELEMEDICINA) {
            loadDependentesTelemedicina();
        } else {
            // 2020 e 2034 têm dois botões; o primeiro leva o texto passado aqui.
            String botao = getString(mIdTela == DrawerLayoutEntity.ID_AGENDAMENTO ? R.string.minhas_consultas
                    : mIdTela == DrawerLayoutEntity.ID_AUTORIZACOES_E_SOLICITACAO ? R.string.minhas_autorizacoes : R.string.selecionar);
            mListView.setAdapter(new SelecaoCarteiraAdapter(this, Globals.getListaBeneficiarios(mIdTela), botao, mIdTela, this));
        }
    }

    private void loadDependentesTelemedicina() {
        showProgress();
        // tipoAtendimento 1 marks an elective appointment, both for this request and later in
        // abrirTelemedicina.
        boolean eletiva = getIntent().getIntExtra("tipoAtendimento", 0) == 1;
        mGlobals.mSyncService.getTelemedicinaSelecaoDependente(Globals.hashLogin, eletiva, new Callback<SelecaoDependenteResponseEntity>() {
            @Override
            public void success(SelecaoDependenteResponseEntity entity, Response response) {
                hideProgress();
                // A successful but empty list falls to the last branch: the alert screen replaces
                // the list and shows the server message.
                if (entity.Result == Globals.RESULT_SUCCESS && entity.Data != null && entity.Data.size() > 0) {
                    // The server list is copied into a new ArrayList before it is handed to the
                    // adapter.
                    mListView.setAdapter(new SelecaoCarteiraAdapterTelemedicina(SelecaoCarteiraActivity.this,
                            new ArrayList<>(entity.Data), mIdTela, SelecaoCarteiraActivity.this));
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadDependentesTelemedicina();
                        }
                    });
                } else {
                    mAlertScreen.setText(entity.Message);
                    mAlertScreen.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(SelecaoCarteiraActivity.this, error);
            }
        });
    }

    /**
     * Tela aberta pelo botão principal (segundo false) ou pelo segundo botão de 2020 e 2034.
     */
    private Class getTela(boolean segundo) {
        switch (mIdTela) {
            case DrawerLayoutEntity.ID_AUTORIZACAO:
                return AutorizacoesActivity.class;
            case DrawerLayoutEntity.ID_AUTORIZACOES_E_SOLICITACAO:
                return segundo ? SolicitacaoAutorizacaoActivity.class : AutorizacoesActivity.class;
            case DrawerLayoutEntity.ID_SOLICITACAO_SEGUNDA_VIA_CARTAO:
                return SegundaViaMotivosActivity.class;
            case DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL:
                // Carteira virtual has two screens, and a per-service config flag picks the one
                // with the QR code token tab.
                return Globals.getConfigServico(DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL, Globals.EXIBIR_ABA_QRCODE_TOKEN) ? CarteiraVirtualUnimedActivity.class : CarteiraVirtualActivity.class;
            case DrawerLayoutEntity.ID_AGENDAMENTO:
                return segundo ? AddAgendamentosActivity.class : AgendamentosActivity.class;
            case DrawerLayoutEntity.ID_SOLICITACAO_AUTORIZACAO:
                return SolicitacaoAutorizacaoActivity.class;
            case DrawerLayoutEntity.ID_CHECKIN_AGENDAMENTO:
                return CheckinAgendamentoActivity.class;
            case DrawerLayoutEntity.ID_TOKEN_NPS_ODONTO:
                return NpsAtendimentosActivity.class;
            case DrawerLayoutEntity.ID_CARTEIRA_DENTAL:
                return CarteiraDentalActivity.class;
            // Services not listed here get null, and abrirTela then opens nothing.
            default:
                return null;
        }
    }

    private void abrirTela(BeneficiarioEntity beneficiario, boolean segundo) {
        // Unlike the telemedicina path, this keeps the selection screen open, so back returns to
        // the list.
        Class tela = getTela(segundo);
        if (tela != null) {
            Intent intent = new Intent(this, tela);
            intent.putExtra("beneficiario", beneficiario);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(BeneficiarioEntity beneficiario, String imagem, String urlImagem) {
        // The image arguments from the adapter are not used; the main button always opens the
        // non-second screen.
        abrirTela(beneficiario, false);
    }

    @Override
    public void onClickCompartilhar(BeneficiarioEntity beneficiario) {
        // For services whose getTela case ignores segundo, this opens the same screen as the main
        // button.
        abrirTela(beneficiario, true);
    }

    @Override
    public void onClick(SelecaoDependenteResponseEntity.Data data) {
        // Um dependente com modal pede confirmação antes de seguir.
        if (data.modal != null) {
            // Missing yes or no buttons in the modal fall back to the sim and nao strings. The
            // dependent row is passed as data so onShowQuestionYes can resume with it.
            new ShowQuestionYesNo(this, data.modal.titulo, data.modal.descricao,
                    data.modal.botaoSim != null ? data.modal.botaoSim.descricao : getString(R.string.sim),
                    data.modal.botaoNao != null ? data.modal.botaoNao.descricao : getString(R.string.nao),
                    TAG_MODAL_TELEMEDICINA, data, this);
        } else {
            abrirTelemedicina(data);
        }
    }

    private void abrirTelemedicina(SelecaoDependenteResponseEntity.Data data) {
        Intent it = getIntent();
        int tipoAtendimento = it.getIntExtra("tipoAtendimento", 0);
        Intent intent;
        // Example: tipoAtendimento 1 opens AddAgendamentosActivity with the telemedicina flag,
        // specialty and doctor. Any other value, including the default 0, opens
        // TelemedicinaConsultaActivity with the type and the agendado flag.
        if (tipoAtendimento == 1) {
            // Consulta eletiva: agendamento em modo telemedicina.
            intent = new Intent(this, AddAgendamentosActivity.class);
            intent.putExtra("telemedicina", true);
            intent.putExtra("telemedicina_reagendar", it.getBooleanExtra("telemedicina_reagendar", false));
            intent.putExtra("telemedicina_specialty_id", it.getStringExtra("telemedicina_specialty_id"));
            // -1 is forwarded when the incoming intent has no doctor id.
            intent.putExtra("telemedicina_doctor_id", it.getLongExtra("telemedicina_doctor_id", -1));
        } else {
            intent = new Intent(this, TelemedicinaConsultaActivity.class);
            intent.putExtra("tipoAtendimento", tipoAtendimento);
            intent.putExtra("agendado", it.getBooleanExtra("agendado", false));
        }
        // Only carteira and nome from the server row are passed on, wrapped in a new
        // BeneficiarioEntity.
        intent.putExtra("beneficiario", new BeneficiarioEntity(data.carteira, data.nome));
        startActivity(intent);
        // finish removes the selection screen, so back from the telemedicina screen skips it.
        finish();
    }

    @Override
    public void onShowQuestionYes(int tag, Object data) {
        if (tag == TAG_MODAL_TELEMEDICINA) {
            abrirTelemedicina((SelecaoDependenteResponseEntity.Data) data);
        } else {
            // Other tags keep the base class handling.
            super.onShowQuestionYes(tag, data);
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }
}

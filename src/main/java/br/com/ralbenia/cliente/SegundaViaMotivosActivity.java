/*
 * Requests a second copy of the card for one beneficiary. It checks the login first and leaves
 * through onClickSair if the login is invalid. It then resolves the beneficiary and loads the list
 * of motivos into SegundaViaMotivosAdapter. The adapter reports the chosen motivo through onClick,
 * and solicitar posts it when the button is pressed. A token-invalid answer on either call
 * refreshes the login and repeats that same call, and a successful post shows a message tagged
 * TAG_SUCESSO whose dismissal closes the screen.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.ISegundaViaMotivosCaller;
import br.com.ralbenia.cliente.adapter.SegundaViaMotivosAdapter;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.PostOkEntity;
import br.com.ralbenia.cliente.entity.SegundaViaMotivoEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Segunda via do cartão (2013): o beneficiário (extra "beneficiario", o titular quando ausente)
 * escolhe o motivo e envia a solicitação.
 */
public class SegundaViaMotivosActivity extends ProgressAppCompatActivity implements ISegundaViaMotivosCaller {

    /**
     * Tag of the success message; onShowWarningMessage finishes the activity only for this tag.
     */
    private static final int TAG_SUCESSO = 1;

    private SegundaViaMotivosAdapter mAdapter;
    /**
     * Last motivo reported by the adapter. It is null until the user picks one, and solicitar
     * refuses to post while it is null.
     */
    private SegundaViaMotivoEntity.Data mMotivo;
    private BeneficiarioEntity mBeneficiario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segunda_via_motivos, getString(R.string.analytics_segunda_via_carteirinha));

        // Returning here skips all the setup below, so no field is initialized on this path.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mBeneficiario = (BeneficiarioEntity) getIntent().getSerializableExtra("beneficiario");
        // Falls back to the titular when the screen is opened without a chosen beneficiary.
        if (mBeneficiario == null) {
            mBeneficiario = Globals.getBeneficiarioTitular();
        }

        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_SOLICITACAO_SEGUNDA_VIA_CARTAO));
        ((TextView) findViewById(R.id.txt_beneficiario)).setText(mBeneficiario.nome + " - " + mBeneficiario.carteira);

        mAdapter = new SegundaViaMotivosAdapter(this, new ArrayList<SegundaViaMotivoEntity.Data>(), this);
        ((ListView) findViewById(R.id.list_motivos)).setAdapter(mAdapter);

        findViewById(R.id.button_solicitar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                solicitar();
            }
        });

        loadMotivos();
    }

    private void loadMotivos() {
        showProgress();
        mGlobals.mSyncService.segundaViaMotivos(Globals.hashLogin, new Callback<SegundaViaMotivoEntity>() {
            @Override
            public void success(SegundaViaMotivoEntity entity, Response response) {
                hideProgress();
                // Besides success and token-invalid, any other code sends the user to the default
                // form with the server message.
                if (entity.Result == Globals.RESULT_SUCCESS) {
                    mAdapter.setData(entity.Data);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadMotivos();
                        }
                    });
                } else {
                    encaminhaFormularioPadrao(SegundaViaMotivosActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                // On a network failure the default form is opened without a message.
                encaminhaFormularioPadrao(SegundaViaMotivosActivity.this);
            }
        });
    }

    @Override
    public void onClick(SegundaViaMotivoEntity.Data motivo) {
        // Only records the choice; nothing is sent until the button calls solicitar.
        mMotivo = motivo;
    }

    private void solicitar() {
        if (mMotivo == null) {
            new ShowWarningMessage(this, getString(R.string.segunda_via_selecione_motivo));
            return;
        }
        // The post uses the wheel variant of progress, while loading the motivos uses
        // showProgress.
        showProgressWheel();
        // SyncService.segundaViaCartao envia o 2º argumento como "carteira" e o 3º como "motivo".
        mGlobals.mSyncService.segundaViaCartao(Globals.hashLogin, mBeneficiario.carteira, mMotivo.motivo, new Callback<PostOkEntity>() {
            @Override
            public void success(PostOkEntity entity, Response response) {
                hideProgressWheel();
                if (entity.Result == Globals.RESULT_SUCCESS) {
                    Globals.logEventAnalyticsSucess(getString(R.string.analytics_segunda_via_carteirinha), false, SegundaViaMotivosActivity.this);
                    // Passing this activity as the listener makes dismissal reach
                    // onShowWarningMessage with TAG_SUCESSO.
                    new ShowWarningMessage(SegundaViaMotivosActivity.this, entity.Message, TAG_SUCESSO, SegundaViaMotivosActivity.this);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            // Repeats the post, reading mMotivo and mBeneficiario again at retry
                            // time.
                            solicitar();
                        }
                    });
                } else {
                    new ShowWarningMessage(SegundaViaMotivosActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(SegundaViaMotivosActivity.this, error);
            }
        });
    }

    @Override
    public void onShowWarningMessage(int tag, Object data) {
        if (tag == TAG_SUCESSO) {
            finish();
        } else {
            // Other tags keep the base class handling.
            super.onShowWarningMessage(tag, data);
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }
}

/*
 * Lets the user pick a usage-statement period and lists that month's procedures. After the login
 * check, loadPeriodos fetches the periods. initPeriodos turns them into a picker bound to the
 * period button and selects the first one. selecionaPeriodo splits the chosen id into month and
 * year for loadExtrato. Each load hides its progress wheel in both callbacks and retries itself
 * after renewing the login on a token-invalid result. A success with no data goes to setMensagem,
 * which empties the list and shows the server text.
 */
package br.com.ralbenia.cliente;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import br.com.ralbenia.cliente.adapter.ExtratoDetalhesAdapter;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.ExtratoEntity;
import br.com.ralbenia.cliente.entity.PeriodoEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.CustomPickerView;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extrato de utilização (2011): o usuário escolhe um dos períodos do servidor (id "MM/aaaa") e vê
 * os procedimentos do mês agrupados por beneficiário.
 */
public class ExtratoActivity extends ProgressAppCompatActivity {

    private ButtonCustom mBtnPeriodo;
    private ListView mListView;
    private AlertScreenCustom mInformacao;
    /**
     * Created once with an empty list; each load replaces its content through setData instead of
     * building a new adapter.
     */
    private ExtratoDetalhesAdapter mAdapter;
    private CustomPickerView mPeriodoPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extrato, getString(R.string.analytics_extrato_utilizacao));

        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(getScreenName(DrawerLayoutEntity.ID_EXTRATO_UTILIZACAO));
        mBtnPeriodo = findViewById(R.id.button_periodo);
        mInformacao = findViewById(R.id.alert_screen);
        mAdapter = new ExtratoDetalhesAdapter(this, new ArrayList<ExtratoEntity.Data.Procedimentos>());
        mListView = findViewById(R.id.list_extrato);
        mListView.setAdapter(mAdapter);

        loadPeriodos();
    }

    private void loadPeriodos() {
        showProgressWheel();
        mGlobals.mSyncService.getPeriodoExtrato(Globals.hashLogin, null, new Callback<PeriodoEntity>() {
            @Override
            public void success(PeriodoEntity entity, Response response) {
                hideProgressWheel();
                // Only a success with at least one period builds the picker; until then the period
                // button has no click listener.
                if (entity.Result == Globals.RESULT_SUCCESS && entity.Data != null && entity.Data.size() > 0) {
                    initPeriodos(entity);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadPeriodos();
                        }
                    });
                } else if (entity.Result == Globals.RESULT_SUCCESS) {
                    setMensagem(entity.Message);
                } else {
                    // Any other result goes to encaminhaFormularioPadrao with the server message;
                    // a transport failure goes there without one.
                    encaminhaFormularioPadrao(ExtratoActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                encaminhaFormularioPadrao(ExtratoActivity.this);
            }
        });
    }

    private void initPeriodos(PeriodoEntity entity) {
        // nomes and ids are parallel arrays: index i holds the label and the id of the same
        // period, and the picker hands them back as a pair.
        String[] nomes = new String[entity.Data.size()];
        String[] ids = new String[entity.Data.size()];
        for (int i = 0; i < nomes.length; i++) {
            nomes[i] = entity.Data.get(i).nome;
            ids[i] = entity.Data.get(i).id;
        }
        mPeriodoPickerView = new CustomPickerView(this, nomes, ids, getString(R.string.extrato_periodo));
        mPeriodoPickerView.build(0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picker's current label and id drive the reload; the button text changes
                // before the load starts.
                selecionaPeriodo(mPeriodoPickerView.getSelectedDisplayName(), mPeriodoPickerView.getSelectedValue());
            }
        }, null);
        mBtnPeriodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPeriodoPickerView.show();
            }
        });
        // O primeiro período da lista é carregado de início.
        selecionaPeriodo(nomes[0], ids[0]);
    }

    private void selecionaPeriodo(String nome, String id) {
        mBtnPeriodo.setText(getString(R.string.extrato_periodo) + "\n" + nome);
        // Only an id with exactly one slash starts a load. An id with no slash splits into one
        // part, so nothing is requested, although the button already shows the new name.
        String[] mesAno = id.split("/");
        if (mesAno.length == 2) {
            loadExtrato(mesAno[0], mesAno[1]);
        }
    }

    private void loadExtrato(final String mes, final String ano) {
        showProgressWheel();
        mGlobals.mSyncService.extrato(Globals.hashLogin, mes, ano, new Callback<ExtratoEntity>() {
            @Override
            public void success(ExtratoEntity entity, Response response) {
                hideProgressWheel();
                // Rows are shown only for a success with data; the information view is hidden so
                // an earlier message doesn't stay on screen.
                if (entity.Result == Globals.RESULT_SUCCESS && entity.Data != null && entity.Data.size() > 0) {
                    mAdapter.setData(entity.createList());
                    mListView.setVisibility(View.VISIBLE);
                    mInformacao.setVisibility(View.GONE);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            // The retry reuses the month and year captured by this call, not
                            // whatever the picker holds by then.
                            loadExtrato(mes, ano);
                        }
                    });
                } else if (entity.Result == Globals.RESULT_SUCCESS) {
                    setMensagem(entity.Message);
                } else {
                    // Clearing first hides both the list and the message, so the previous month's
                    // rows aren't left on screen.
                    setMensagem(null);
                    encaminhaFormularioPadrao(ExtratoActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                // A transport failure only reports the error; the list keeps the rows of the
                // previous period.
                mGlobals.showMessageService(ExtratoActivity.this, error);
            }
        });
    }

    private void setMensagem(String mensagem) {
        mAdapter.setData(new ArrayList<ExtratoEntity.Data.Procedimentos>());
        mListView.setVisibility(View.GONE);
        mInformacao.setText(mensagem);
        // A null message, as the error branch of loadExtrato passes, also hides the information
        // view, which leaves the screen empty.
        mInformacao.setVisibility(mensagem == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }
}

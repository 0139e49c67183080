/*
 * Shows the user's co-payment statement for one chosen month as a list of entries and their summed
 * total. onCreate checks the login, sets up the list and views, and then calls initPeriodo.
 * initPeriodo builds a month-year picker covering the last ten years, puts the current month on
 * the period button and loads that month at once. Each pick in the dialog reformats the button and
 * calls loadCoparticipacao, which requests that month from the sync service and fills the list and
 * total. On an invalid token it renews the login and retries, and on any other failure it routes
 * to the default form.
 */
package br.com.ralbenia.cliente;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.DemonstrativoCoparticipacaoAdapter;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.CoparticipacaoEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.PeriodoEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.CustomPickerView;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.MonthYearPicker;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("all")
public class DemonstrativoCoparticipacaoActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {

    private ButtonCustom btnPeriodo;
    private ListView mListView;
    private DemonstrativoCoparticipacaoAdapter mAdapter;
    private AlertScreenCustom mInformacao;
    private BeneficiarioEntity mBeneficiario;
    private TextView mTxtTotal;

    private MonthYearPicker mMesAno;
    private CustomPickerView mPeriodoPickerView;
    private int mIndexPeriodoSelecionado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demons_coparticipacao, getString(R.string.analytics_extrato_coparticipacao));

        TitleCustom titleCustom = (TitleCustom) findViewById(R.id.titleCustom);
        // The title is set before the login check, so it is in place even if the user is sent to
        // sign-out.
        titleCustom.setTitle(getScreenName(DrawerLayoutEntity.ID_DEMONSTRATIVO_COPARTICIPACAO));

        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }
        mBeneficiario = (BeneficiarioEntity) getIntent().getSerializableExtra("beneficiario");
        mAdapter = new DemonstrativoCoparticipacaoAdapter(this, new ArrayList<>());
        mListView = (ListView) findViewById(R.id.list_extrato_detalhes);
        mListView.setAdapter(mAdapter);
        mInformacao = (AlertScreenCustom) findViewById(R.id.alert_screen);
        mTxtTotal = (TextView) findViewById(R.id.txt_total);


        btnPeriodo = (ButtonCustom) findViewById(R.id.button_periodo);

        Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.analytics_extrato_coparticipacao), false, this);

        // Must run after the views are found, because initPeriodo writes to btnPeriodo and the
        // first load fills mAdapter, mListView, mInformacao and mTxtTotal.
        loadPeriodo();
        initBeneficiario();
    }

    private void loadPeriodo() {
        initPeriodo();
    }


    private void initPeriodo(List<PeriodoEntity.Data> data) {
    }

    private void initPeriodo() {
        btnPeriodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mMesAno is created further down in the same method, before any click can arrive.
                mMesAno.show();
            }
        });

        int anoAtual = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get a month from 1 to 12.
        int mesAtual = Calendar.getInstance().get(Calendar.MONTH) + 1;

        //Permite escolher entre os últimos 10 anos
        mMesAno = new MonthYearPicker(this, anoAtual-10, anoAtual);
        mMesAno.build(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picker's month is also zero-based and gets the same +1 before it is
                // formatted and requested.
                String periodo = formataPeriodo(mMesAno.getSelectedMonth()+1, mMesAno.getSelectedYear());
                btnPeriodo.setText(periodo);
                loadCoparticipacao(mMesAno.getSelectedMonth()+1, mMesAno.getSelectedYear());
            }
        }, null);

        String periodo = formataPeriodo(mesAtual, anoAtual);
        btnPeriodo.setText(periodo);
        loadCoparticipacao(mesAtual, anoAtual);

    }

    /**
     * Pads months below 10 with a leading zero and joins month and year with a slash, so month 3
     * starts with "03/" and month 11 starts with "11/".
     */
    private String formataPeriodo(int mes, int ano) {
        String periodoFormatado = "";
        periodoFormatado += mes < 10? "0"+mes : mes;
        periodoFormatado += "/";
        periodoFormatado += ano;

        return periodoFormatado;
    }


    private void loadCoparticipacao(int mes, int ano) {
        // A month or year of zero or less sends no request and leaves the screen as it is.
        if (mes > 0 && ano > 0) {
            showProgressWheel();
            // The month is sent with the same zero padding as the button text, and the year as
            // plain digits.
            mGlobals.mSyncService.getDemonstrativoCoparticipacao(Globals.hashLogin, (mes<10?"0":"")+mes, String.valueOf(ano), new Callback<CoparticipacaoEntity>() {
                @Override
                public void success(CoparticipacaoEntity entity, Response response) {
                    if (entity != null) {
                        if (entity.Result == Globals.RESULT_SUCCESS) {
                            if (entity.Data != null && entity.Data.size() > 0) {
                                Globals.logEventAnalyticsSucess(getString(R.string.analytics_extrato_coparticipacao_visualizou), true, DemonstrativoCoparticipacaoActivity.this);
                                setTotal(entity.Data);
                                mAdapter.setData(entity.createList());
                                mListView.setVisibility(View.VISIBLE);
                                mInformacao.setVisibility(View.GONE);
                            } else {
                                // Shows a zero total when the month has no entries.
                                setTotal(null);
                                mInformacao.setText(entity.Message);
                                mInformacao.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }
                        } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                            // Once the login is renewed, the same month and year are requested
                            // again. The wheel is still hidden below in this call, and the retry
                            // shows it again.
                            atualizaLogin(true, new IAtualizaLoginCaller() {
                                @Override
                                public void success() {
                                    loadCoparticipacao(mes, ano);
                                }
                            });
                        } else {
                            Globals.logEventAnalyticsError(getString(R.string.analytics_extrato_coparticipacao_visualizou), DemonstrativoCoparticipacaoActivity.this);
                            setTotal(null);
                            // Clears the list and the total so the previous month's entries are
                            // not left next to the error.
                            mAdapter.setData(new ArrayList<>());
                            encaminhaFormularioPadrao(DemonstrativoCoparticipacaoActivity.this, entity.Message);
                        }
                    }
                    hideProgressWheel();
                }

                @Override
                public void failure(RetrofitError error) {
                    Globals.logEventAnalyticsError(getString(R.string.analytics_extrato_coparticipacao_visualizou), DemonstrativoCoparticipacaoActivity.this);
                    hideProgressWheel();
                    encaminhaFormularioPadrao(DemonstrativoCoparticipacaoActivity.this);
                }
            });
        }
    }

    /**
     * Adds up valor over all entries, so values 12.5 and 7.5 show a formatted 20.0. A null list
     * shows a formatted zero.
     */
    private void setTotal(List<CoparticipacaoEntity.Data> data) {
        double total = 0;
        if (data != null) {
            for (CoparticipacaoEntity.Data item : data) {
                total = total + item.valor;
            }
        }
        mTxtTotal.setText(Globals.formatValor(total));
    }

    private void initBeneficiario() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onShowWarningMessage(int id, Object extra) {
        // Only a warning with id 99 signs the user out, and every other id is ignored.
        if (id == 99) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }
    }

    @Override
    public void onShowWarningCopy(int id, Object extra) {

    }

    @Override
    public void onShowWarningShare(int id, Object extra) {

    }
}

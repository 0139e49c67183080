/*
 * Lets a logged-in user choose a base year and open the income-tax PDF for that year. onCreate
 * checks the login and, below API level R, the write-storage permission, then loadAnoBase fetches
 * the list of base years. initPeriodo builds a year picker from that list and loads the first year
 * at once. loadIRPFPDF maps a picker value back to an entry id through getIdIRPF, fetches the
 * document as base64, and startActivityPDF saves and opens it. mIrpfAnoBase is shared between the
 * year load and the id lookup, and an invalid-token result refreshes the login and repeats the
 * same request.
 */
package br.com.ralbenia.cliente;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.IRPFAnoBaseEntity;
import br.com.ralbenia.cliente.entity.PDFEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.CustomPickerView;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.PdfHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShareHelper;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the warning-message callbacks so that warning result code 99 can log the user out;
 * the share and copy callbacks do nothing here.
 */
public class IRPFPDFActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {

    private LinearLayout mPDF;
    private AlertScreenCustom mInformacao;

    /**
     * Path used by the share menu action, which runs only when this holds a non-empty value.
     */
    private String mPathArquivo;

    private ButtonCustom btnAno;

    /**
     * Stays null until initPeriodo builds it from the server's year list.
     */
    private CustomPickerView mAnoPickerView;
    /**
     * Cleared at each year load and replaced by the server list; getIdIRPF searches it, so ids
     * resolve only after a successful load.
     */
    private List<IRPFAnoBaseEntity.Data> mIrpfAnoBase;
    /**
     * Passed to the picker as its preselected index and updated on each pick, while initPeriodo
     * always displays and loads the first entry.
     */
    private int mIndexAnoSelecionado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irpf_pdf, getString(R.string.analytics_irpf_pdf));

        ((TitleCustom) findViewById(R.id.titleCustom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_EXTRATO_IMPOSTO_RENDA_PF_PDF));

        // The rest of onCreate still runs after this check, so the views are wired even when the
        // user is being logged out.
        if (!mGlobals.validaLogin())
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);

        mPDF = (LinearLayout) findViewById(R.id.pdf);

        mInformacao = (AlertScreenCustom) findViewById(R.id.alert_screen);

        btnAno = (ButtonCustom) findViewById(R.id.button_competencia);
        btnAno.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Taps before the year list arrives do nothing, because the picker is still null;
                // initPeriodo later replaces this listener.
                if (mAnoPickerView != null) mAnoPickerView.show();
            }
        });

        // Envia dados para analytics
        Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.analytics_irpf_pdf), false, this);

        // From API level R on, permissoes stays null and loading starts with no permission check;
        // below it, WRITE_EXTERNAL_STORAGE must already be granted.
        String[] permissoes = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            permissoes = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (permissoes == null || Globals.checkPermission(this, permissoes))
            loadAnoBase();
        else
            Globals.requestPermissions(this, permissoes, 98);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 98: {
                String[] permissoes = null;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                    permissoes = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

                // Rechecks the live permission instead of reading grantResults; if it was denied,
                // nothing loads and the screen stays without a year list.
                if (permissoes == null || Globals.checkPermission(this, permissoes))
                    loadAnoBase();
            }
            break;
        }
    }

    private void loadAnoBase() {
        // Resetting the list means a lookup made while the request is in flight finds no id
        // instead of a stale one.
        mIrpfAnoBase = new ArrayList<>();
        showProgress();

        mGlobals.mSyncService.IRPFAnoBase(Globals.hashLogin, new Callback<IRPFAnoBaseEntity>() {
            @Override public void success(IRPFAnoBaseEntity movimento, Response response) {
                hideProgress();

                if (movimento.Result == Globals.RESULT_SUCCESS) {
                    // A successful result with no years shows the server's message and hides the
                    // PDF area in place of a picker.
                    if (movimento.Data != null && movimento.Data.size() > 0) {
                        mIrpfAnoBase = movimento.Data;
                        initPeriodo(movimento.Data);
                    }
                    else {
                        mInformacao.setText(movimento.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mPDF.setVisibility(View.GONE);
                    }
                } else if (movimento.Result == Globals.RESULT_TOKEN_INVALID) {
                    // After the login refresh succeeds, the whole year load runs again with the
                    // new token.
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override public void success() { loadAnoBase(); }
                    });
                } else
                    encaminhaFormularioPadrao(IRPFPDFActivity.this);
            }

            @Override public void failure(RetrofitError error) {
                hideProgress();
                encaminhaFormularioPadrao(IRPFPDFActivity.this);
            }
        });
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                if (!TextUtils.isEmpty(mPathArquivo)) {
                    // Envia dados para analytics
                    Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.analytics_irpf_pdf_compartilhou), false, this);

                    ShareHelper.sharePDF(this, mPathArquivo);
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onShowWarningMessage(int resultResId, Object data) {
        switch (resultResId) {
            case 99:
                NavigationDrawerFragment.onClickSair(mGlobals, this, true);
                break;
        }
    }

    @Override
    public void onShowWarningShare(int resultResId, Object data) {
    }

    @Override
    public void onShowWarningCopy(int resultResId, Object data) {
    }

    /**
     * Builds two parallel arrays: source holds display titles and sourceDated holds the values
     * used for lookup, with ano falling back to titulo. For example, entries {titulo "A", ano
     * null} and {titulo "B", ano "2022"} give source ["A","B"] and sourceDated ["A","2022"].
     */
    private void initPeriodo(List<IRPFAnoBaseEntity.Data> data) {
        if (data != null && data.size() > 0) {
            String[] source = new String[(data.size())];
            String[] sourceDated = new String[(data.size())];

            int i = 0;
            for (IRPFAnoBaseEntity.Data cobranca: data) {
                source[i] = cobranca.titulo;

                if (cobranca.ano != null)
                    sourceDated[i++] = cobranca.ano;
                else
                    sourceDated[i++] = cobranca.titulo;
            }

            // The button shows the base-year label, a line break, then the first title.
            btnAno.setText(getString(R.string.ano_base) + '\n' + source[0]);

            // Carrega o primeiro ano base por padrão
            loadIRPFPDF(sourceDated[0]);

            mAnoPickerView = new CustomPickerView(this, source, sourceDated, getString(R.string.ano_base));
            // On a pick, the index is stored for the next build, the button text is updated and
            // the PDF for the chosen value is fetched.
            mAnoPickerView.build(mIndexAnoSelecionado, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    mIndexAnoSelecionado = mAnoPickerView.getSelectedParcela();
                    btnAno.setText(getString(R.string.ano_base) + '\n' + mAnoPickerView.getSelectedDisplayName());

                    loadIRPFPDF(mAnoPickerView.getSelectedValue());
                }
            }, null);

            // Replaces the null-checking listener from onCreate, now that the picker exists.
            btnAno.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mAnoPickerView.show();
                }
            });
        }
    }

    /**
     * Scans the list linearly and compares case-insensitively against the same ano-or-titulo value
     * that initPeriodo put in the picker; the first match wins, so duplicate values resolve to the
     * earliest entry. It returns null when the list is empty or nothing matches, and ano must not
     * be null because equalsIgnoreCase is called on it.
     */
    private String getIdIRPF(String ano) {
        String id = null;
        if (mIrpfAnoBase != null && mIrpfAnoBase.size() > 0) {
            // The picker's value is the entry's ano, or its titulo when it has none (initPeriodo).
            for (IRPFAnoBaseEntity.Data item : mIrpfAnoBase) {
                if (ano.equalsIgnoreCase(item.ano != null ? item.ano : item.titulo)) {
                    id = item.id;
                    break;
                }
            }
        }

        return id;
    }

    private void loadIRPFPDF(final String ano) {
        final String id = getIdIRPF(ano);
        // An id that cannot be resolved shows a warning asking the user to pick a base year, and
        // no request is made.
        if (!TextUtils.isEmpty(id)) {
            // The PDF area is hidden and the wheel shown for the length of the request; every
            // branch below hides the wheel, except that a null result only hides it.
            mPDF.setVisibility(View.GONE);
            showProgressWheel();
            mGlobals.mSyncService.IRPFPDF(Globals.hashLogin, id, new Callback<PDFEntity>() {
                @Override
                public void success(PDFEntity result, Response response) {
                    hideProgressWheel();

                    if (result != null) {
                        if (result.Result == Globals.RESULT_SUCCESS) {

                            if (result.Data != null && result.Data.file64 != null && result.Data.file64.length() > 0) {
                                Globals.logEventAnalyticsSucess(getString(R.string.analytics_irpf_pdf_visualizou), true, IRPFPDFActivity.this);

                                // The PDF opens outside this screen, so the info text switches to
                                // the prompt to select a base year for the user's return.
                                startActivityPDF(result);

                                mInformacao.setText(getString(R.string.selecione_o_ano_base));
                                mInformacao.setVisibility(View.VISIBLE);
                            } else {
                                new ShowWarningMessage(IRPFPDFActivity.this, result.Message);
                                mInformacao.setVisibility(View.GONE);
                            }

                        } else if (result.Result == Globals.RESULT_TOKEN_INVALID) {
                            mInformacao.setVisibility(View.GONE);

                            // The retry passes the same ano, so the id is resolved again against
                            // the current list.
                            atualizaLogin(true, new IAtualizaLoginCaller() {
                                @Override
                                public void success() {
                                    loadIRPFPDF(ano);
                                }
                            });

                        } else {
                            // Any result that is neither success nor invalid token is logged as an
                            // error and sent to the standard form.
                            Globals.logEventAnalyticsError(getString(R.string.analytics_irpf_pdf_visualizou), IRPFPDFActivity.this);

                            mInformacao.setVisibility(View.GONE);
                            encaminhaFormularioPadrao(IRPFPDFActivity.this);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Globals.logEventAnalyticsError(getString(R.string.analytics_irpf_pdf_visualizou), IRPFPDFActivity.this);

                    hideProgressWheel();
                    mInformacao.setVisibility(View.GONE);
                    encaminhaFormularioPadrao(IRPFPDFActivity.this);
                }
            });
        } else {
            new ShowWarningMessage(IRPFPDFActivity.this, getString(R.string.selecione_ano_base));
        }
    }

    private void startActivityPDF(PDFEntity dataItem) {
        // Repeats the file64 check, so the method is also correct when called with an entry that
        // has no file.
        if (dataItem.Data != null && dataItem.Data.file64 != null && dataItem.Data.file64.length() > 0) {
            String arquivo;
            try {
                // Saves the base64 content under the server-supplied name; any exception hides the
                // wheel, shows its message and stops before an open is attempted.
                arquivo = FileHelper.salvaArquivoPDF(this, dataItem.Data.nome, dataItem.Data.file64);
            } catch (Exception e) {
                hideProgressWheel();
                new ShowWarningMessage(this, e.getMessage());
                return;
            }

            // An empty path from the save means nothing was opened, and the user gets an error
            // toast instead.
            if (!TextUtils.isEmpty(arquivo))
                PdfHelper.openPdfIntent(this, arquivo);
            else
                mGlobals.toastError(getString(R.string.falha_ao_salvar_aquivo));
        } else
            new ShowWarningMessage(this, dataItem.Message);
    }
}

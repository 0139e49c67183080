/*
 * Reads one title from the intent and fills the detail screen from its fields, hiding each label
 * whose value is empty. The payment line can be copied. The boleto and invoice buttons share
 * loadPDF, which picks the service, hands the file64 content to FileHelper to save, and opens
 * BoletoPDFActivity with the saved path.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.entity.PDFEntity;
import br.com.ralbenia.cliente.entity.TituloEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.CopyHelper;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Detalhe de um título (extra "Titulo"; idTela 2001 em aberto, 2002 liquidado): valores,
 * composição, linha digitável, segunda via do boleto e extrato da fatura em PDF.
 */
public class TitulosDetalheActivity extends ProgressAppCompatActivity {

    private TituloEntity.Data.Titulo mTitulo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titulos_detalhe, getString(R.string.analytics_segunda_via_boleto_visualizou_detalhes));

        mTitulo = (TituloEntity.Data.Titulo) getIntent().getSerializableExtra("Titulo");
        // A missing title is handled like a failed login check, so the rest of onCreate never sees
        // a null mTitulo.
        if (!mGlobals.validaLogin() || mTitulo == null) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(getString(R.string.titulo_detalhe_titulo, mTitulo.tituloId));

        // Each setTexto call hides its view when the value is empty, so a title without, say, an
        // updated due date shows only the fields it has.
        setTexto(R.id.txt_vencimento, R.string.titulo_detalhe_vencimento, mTitulo.dtVencimento);
        setTexto(R.id.txt_vencimento_atualizado, R.string.titulo_detalhe_vencimento_atualizado, mTitulo.dtVencimentoAtualizado);
        setTexto(R.id.txt_valor, R.string.titulo_detalhe_valor, mTitulo.valorFormatado);
        setTexto(R.id.txt_valor_atualizado, R.string.titulo_detalhe_valor_atualizado, mTitulo.valorAtualizadoFormatado);
        setTexto(R.id.txt_status, R.string.titulo_detalhe_status, mTitulo.status);

        LinearLayout llDetalhamento = findViewById(R.id.ll_detalhamento);
        if (mTitulo.detalhamento != null) {
            // Adds one plain TextView per composition item, formatted as descricao, a colon and
            // valorFormatado. A null list leaves the layout empty.
            for (TituloEntity.Data.Titulo.Detalhamento item : mTitulo.detalhamento) {
                TextView txt = new TextView(this);
                txt.setText(item.descricao + ": " + item.valorFormatado);
                llDetalhamento.addView(txt);
            }
        }

        View llLinha = findViewById(R.id.ll_linha_digitavel);
        // The copy button sits inside ll_linha_digitavel, so it only gets a listener when there is
        // a line to copy.
        if (TextUtils.isEmpty(mTitulo.linhaDigitavel)) {
            llLinha.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.txt_linha_digitavel)).setText(mTitulo.linhaDigitavel);
            findViewById(R.id.button_copiar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CopyHelper.copy(TitulosDetalheActivity.this, mTitulo.linhaDigitavel);
                }
            });
        }

        View btnBoleto = findViewById(R.id.button_boleto);
        // The boleto button is shown only when exibirBotaoSegundaVia is exactly 1, but its
        // listener is set either way. This code does not hide the invoice button.
        btnBoleto.setVisibility(mTitulo.exibirBotaoSegundaVia == 1 ? View.VISIBLE : View.GONE);
        btnBoleto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPDF(false);
            }
        });
        findViewById(R.id.button_fatura).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPDF(true);
            }
        });
    }

    /**
     * The value fills the label string's format argument. An empty or null value hides the view
     * instead of showing a bare label.
     */
    private void setTexto(int id, int label, String valor) {
        TextView txt = findViewById(id);
        if (TextUtils.isEmpty(valor)) {
            txt.setVisibility(View.GONE);
        } else {
            txt.setText(getString(label, valor));
        }
    }

    /**
     * Busca a segunda via do boleto (fatura false) ou o extrato da fatura e o abre no leitor.
     */
    private void loadPDF(final boolean fatura) {
        showProgressWheel();
        Callback<PDFEntity> callback = new Callback<PDFEntity>() {
            @Override
            public void success(PDFEntity pdf, Response response) {
                hideProgressWheel();
                // A success with no Data or an empty file64 is not opened. It falls through to the
                // warning with the server message, like every result except token-invalid.
                if (pdf.Result == Globals.RESULT_SUCCESS && pdf.Data != null && !TextUtils.isEmpty(pdf.Data.file64)) {
                    if (!fatura) {
                        // The analytics event is logged only for the boleto, not for the invoice
                        // extract.
                        Globals.logEventAnalyticsSucess(getString(R.string.analytics_segunda_via_boleto_gerou_boleto), false, TitulosDetalheActivity.this);
                    }
                    abrirPDF(pdf);
                } else if (pdf.Result == Globals.RESULT_TOKEN_INVALID) {
                    // After the login refresh, the same kind of PDF is requested again, because
                    // the fatura flag is captured.
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadPDF(fatura);
                        }
                    });
                } else {
                    new ShowWarningMessage(TitulosDetalheActivity.this, pdf.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(TitulosDetalheActivity.this, error);
            }
        };
        // Both services take the login hash, tituloId and tituloCodigo, and only the endpoint
        // differs.
        if (fatura) {
            mGlobals.mSyncService.getExtratoFaturaTituloPDF(Globals.hashLogin, mTitulo.tituloId, mTitulo.tituloCodigo, callback);
        } else {
            mGlobals.mSyncService.getSegundaViaBoletoPDF(Globals.hashLogin, mTitulo.tituloId, mTitulo.tituloCodigo, callback);
        }
    }

    private void abrirPDF(PDFEntity pdf) {
        String arquivo;
        // Any exception while saving shows the save-failure warning and returns before the viewer
        // starts.
        try {
            arquivo = FileHelper.salvaArquivoPDF(this, pdf.Data.nome, pdf.Data.file64);
        } catch (Exception e) {
            new ShowWarningMessage(this, getString(R.string.falha_ao_salvar_aquivo));
            return;
        }
        Intent intent = new Intent(this, BoletoPDFActivity.class);
        // The viewer receives the title id and the path of the saved file.
        intent.putExtra("NumTitulo", mTitulo.tituloId);
        intent.putExtra("pathFile", arquivo);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }
}
